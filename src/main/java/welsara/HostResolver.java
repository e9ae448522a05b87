/*
 * Looks up a host string for an address through a service that is loaded by reflection from jars
 * in a driver folder, and filters the results against name lists in the database config. The
 * constructor builds the service and a chain of three methods: lookupMethod takes an InetAddress,
 * resultMethod is called on its result, and valueMethod is called on that. It then runs one test
 * lookup. If any step of construction fails, the error is printed and the later fields stay null.
 * resolveHost checks for this and returns fallback strings. findMatch adds the config deny and
 * allow rules on top of resolveHost.
 */
package welsara;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class HostResolver {
   protected static final StaticHolder INSTANCE;
   private final LitePlugin plugin;
   /**
    * Object returned by the loaded reader's no-argument method; lookupMethod is invoked on it.
    */
   private Object service;
   private Method lookupMethod;
   private Method resultMethod;
   private Method valueMethod;
   protected static final String emptyValue;
   protected static final String emptyText;
   private static String[] strings;

   private static final void initStrings() {
      String s1 = StringDecoder.decode("", 1387444782);
      String s3 = StringDecoder.decode("", -1501556900);
      String s5 = StringDecoder.decode("", 1204999680);
      String s7 = StringDecoder.decode("", 1818146045);
      String s9 = StringDecoder.decode("", 1436835097);
      String s11 = StringDecoder.decode("", 1820231340);
      String s13 = StringDecoder.decode("", 1641131306);
      String s15 = StringDecoder.decode("", -404182348);
      String s17 = StringDecoder.decode("", 1748918529);
      String s19 = StringDecoder.decode("", 607355398);
      String s21 = StringDecoder.decode("", 142496381);
      String s23 = StringDecoder.decode("", -664454848);
      String s24 = StringDecoder.decode("", -1970516287);
      String s25 = StringDecoder.decode("", -1997059220);
      String s26 = StringDecoder.decode("", -2128835616);
      String s27 = StringDecoder.decode("", -1248976747);
      String s28 = StringDecoder.decode("", 1962787669);
      String s29 = StringDecoder.decode("", -21451028);
      String s30 = StringDecoder.decode("", -2020272236);
      String s31 = StringDecoder.decode("", -551350427);
      strings = new String[]{
         s1,
         s3,
         s5,
         s7,
         s9,
         s11,
         s13,
         s15,
         s17,
         s19,
         s21,
         s23,
         s24,
         s25,
         s26,
         s27,
         s28,
         s29,
         s30,
         s31
      };
   }

   /**
    * Reading the lazy value the first time runs resolveHost. Later reads return the cached string.
    */
   private static final String unwrap(Lazy supplier) {
      return (String)supplier.getValue();
   }

   /**
    * Returns the host when it matches a deny name, or when an allow list exists and it matches
    * none of its names. Otherwise it returns null. Example: deny list empty, allow list ["A"]:
    * host "b" is returned and host "a" gives null. If both lists are empty, the result is null and
    * no lookup is made.
    */
   public final String findMatch(@Nullable String realAddress) {
      if (realAddress == null) {
         return null;
      } else {
         DatabaseConfig config = ((BansPlugin)this.plugin.getComponent(BansPlugin.class)).getSession();
         // When lookup files are disabled in the config, the result is null without any lookup.
         if (config.isLookupFilesEnabled()) {
            // resolved at most once, only when a name list needs it
            Lazy realHost = LazyFactory.lazy(new Condition() {
               public final String get() {
                  return HostResolver.this.resolveHost(realAddress);
               }
            });
            String[] extraNames = config.getLookupDeny();
            if (extraNames.length != 0) {
               boolean matched = false;
               for (String name : config.getLookupDeny()) {
                  if (StringSearch.equalsIgnoreCase(name, unwrap(realHost), true)) {
                     matched = true;
                     break;
                  }
               }

               if (matched) {
                  return unwrap(realHost);
               }
            }

            String[] adminNames = config.getLookupAllow();
            if (adminNames.length != 0) {
               boolean noneMatched = true;
               for (String name : config.getLookupAllow()) {
                  if (StringSearch.equalsIgnoreCase(name, unwrap(realHost), true)) {
                     noneMatched = false;
                     break;
                  }
               }

               if (noneMatched) {
                  return unwrap(realHost);
               }

               // A host that is on a non-empty allow list is not reported.
               return null;
            }
         }

         return null;
      }
   }

   /**
    * Filtered form: applies the config lists through findMatch.
    */
   public final String resolve(@Nullable String realAddress) {
      return this.findMatch(realAddress);
   }

   /**
    * Unfiltered form: returns whatever resolveHost gives, including its fallback strings.
    */
   public final String lookup(@Nullable String realAddress) {
      return this.resolveHost(realAddress);
   }

   /**
    * Turns the address into an InetAddress, then calls lookupMethod, resultMethod and valueMethod
    * in turn. A null address, a missing service and a non-String final value each return their own
    * fixed string.
    */
   public final String resolveHost(@Nullable String realAddress) {
      if (realAddress == null) {
         return strings[12];
      }
      Object service = this.service;
      if (service == null) {
         return strings[13];
      }

      try {
         // For a host name rather than a literal IP, getByName can do a DNS query and throw
         // UnknownHostException; the catch below handles that.
         InetAddress address = InetAddress.getByName(realAddress);
         Method lookupMethod = this.lookupMethod;
         if (lookupMethod == null) {
            Checks.fail(strings[14]);
            // throw null runs only if Checks.fail returns. It raises a NullPointerException, which
            // the catch below reports like any other failure.
            throw null;
         }

         Object addressLookup = lookupMethod.invoke(service, address);
         Method resultMethod = this.resultMethod;
         if (resultMethod == null) {
            Checks.fail(strings[15]);
            throw null;
         }

         Object domainName = resultMethod.invoke(addressLookup);
         Method valueMethod = this.valueMethod;
         if (valueMethod == null) {
            Checks.fail(strings[16]);
            throw null;
         }

         Object value = valueMethod.invoke(domainName);
         String host = value instanceof String ? (String)value : null;
         return host == null ? strings[17] : host;
      } catch (Exception e) {
         BansPlugin.report$default((BansPlugin)this.plugin.getComponent(BansPlugin.class), e, 0, 2, null);
         return strings[18];
      }
   }

   /**
    * Each step depends on the one before it. The order is: list the jar files, build the class
    * loader, load and construct the reader, get the service, then resolve the three methods.
    */
   public HostResolver(@NotNull LitePlugin plugin, @NotNull File driverFolder, @NotNull File dataFolder) {
      this.plugin = plugin;

      try {
         // listFiles returns null if driverFolder is not a readable directory. The next check then
         // fails, and the catch block only prints the error.
         File[] files = driverFolder.listFiles((FilenameFilter)HostResolver::acceptsFile);
         Checks.checkNotNull(files);
         Collection urlList = (Collection)(new ArrayList(files.length));
         for (File file : files) {
            urlList.add(file.toURI().toURL());
         }

         Object[] array = urlList.toArray(new URL[0]);
         if (array == null) {
            throw new NullPointerException(strings[0]);
         }

         URL[] urls = (URL[])array;
         // The parent is the loader of java.sql.Driver, so classes in the jars resolve against JDK
         // classes and the jars themselves, not against the plugin's own classpath.
         URLClassLoader classLoader = new URLClassLoader(urls, Driver.class.getClassLoader());
         Class<?> driverClass = classLoader.loadClass(strings[1]);
         // The reader class must have a public constructor that takes a single File; it receives
         // dataFolder.
         Constructor<?> constructor = driverClass.getConstructor(File.class);
         Object reader = constructor.newInstance(dataFolder);
         this.service = reader.getClass().getMethod(strings[2]).invoke(reader);
         Object service = this.service;
         Checks.checkNotNull(service);
         this.lookupMethod = service.getClass().getMethod(strings[3], InetAddress.class);
         Method lookupMethod = this.lookupMethod;
         if (lookupMethod == null) {
            Checks.fail(strings[4]);
            throw null;
         }

         // resultMethod is found on the declared return type of lookupMethod, not on the runtime
         // class of a result. getMethod finds public methods only.
         this.resultMethod = lookupMethod.getReturnType().getMethod(strings[5]);
         Method resultMethod = this.resultMethod;
         if (resultMethod == null) {
            Checks.fail(strings[6]);
            throw null;
         }

         this.valueMethod = resultMethod.getReturnType().getMethod(strings[7]);
         this.plugin.getLogger().info(strings[8]);
         // Test lookup of a fixed address. A result that differs from the expected string is
         // logged as a warning, with the result followed by ')'.
         String host = this.resolveHost(strings[9]);
         if (!Checks.areEqual((Object)host, (Object)strings[10])) {
            this.plugin.getLogger().warning(strings[11] + host + ')');
         }
      } catch (Throwable e) {
         // Catching Throwable means construction never fails. The plugin still gets an instance,
         // and resolveHost falls back to its fixed strings.
         e.printStackTrace();
      }
   }

   /**
    * Accepts a file when its name ends with strings[19]; the directory argument is not used.
    */
   private static final boolean acceptsFile(File dir, String name) {
      return StringSearch.endsWith$default(name, HostResolver.strings[19], false, 2, (Object)null);
   }

   static {
      emptyText = "";
      emptyValue = "";
      // strings must be filled before any instance method or acceptsFile reads it.
      initStrings();
      INSTANCE = new StaticHolder(null);
   }
}
