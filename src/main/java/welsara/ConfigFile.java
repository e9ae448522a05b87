/*
 * Keeps a YAML configuration tree in memory and syncs it with a file. withFile, also reached by
 * reload and copy, creates missing parent directories and the file, then loadFrom resets the tree
 * and parses the file as UTF-8. save and withDirectory serialize the tree to a string and write it
 * with a header. Load and save failures are stored through setError instead of being thrown, and
 * each of these operations clears the stored error first. Getters and set dereference the config
 * field, so a load must run before them.
 */
package welsara;

import com.google.common.base.Charsets;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

@ConfigVersion(
   value = 1
)
public class ConfigFile extends ResourceWriter {
   /**
    * Null until reset or a load assigns it.
    */
   private ConfigNode config;
   private static String[] messages;

   @Override
   public long getLong(String key, long defaultVal) {
      return this.config.getLong(key, defaultVal);
   }

   private static final void initMessages() {
      messages = new String[]{StringDecoder.decode("", -1965696860), StringDecoder.decode("", 17505788), StringDecoder.decode("", 594155222), StringDecoder.decode("", 1602029270), StringDecoder.decode("", 1021322877)};
   }

   @Override
   public ResourceWriter loadFrom(InputStream stream) {
      this.setError((Throwable)null);

      try {
         // reset runs first, so if parsing then throws, config keeps the tree that reset built
         // rather than the earlier contents.
         this.reset();
         this.config = this.getSerializer().load(new InputStreamReader(stream, Charsets.UTF_8));
      } catch (Exception e) {
         this.setError(e);
      }

      return this;
   }

   @Override
   public ResourceWriter save() {
      return this.withDirectory(this.getFile());
   }

   private void reset() {
      // Starts from the tree the serializer parses from messages[4], and clears any stored error.
      this.config = this.getSerializer().loadString(messages[4]);
      this.setError((Throwable)null);
   }

   @Override
   public ResourceWriter withDirectory(File file) {
      this.setError((Throwable)null);

      try {
         // Serializing into a StringWriter first means a serializer failure is caught before
         // writeWithHeader touches the file.
         StringWriter stringWriter = new StringWriter();
         this.getSerializer().save(this.config, stringWriter);
         this.writeWithHeader(file, stringWriter.toString());
      } catch (Exception e) {
         this.setError(e);
      }

      return this;
   }

   @Override
   public @Nullable ConfigSection getSection(String key) {
      ConfigNode section = this.config.getSection(key);
      return section == null ? null : new WrappedConfig(this, section);
   }

   @Override
   public boolean getBoolean(String key, boolean defaultVal) {
      return this.config.getBoolean(key, defaultVal);
   }

   @Override
   public List getList(String key) {
      return this.config.getList(key);
   }

   @Override
   public ResourceWriter copy() {
      // Re-reads the current file just as reload does, and returns this same instance rather than
      // a new object.
      this.withFile(this.getFile());
      return this;
   }

   @Override
   public boolean hasKey(String key) {
      // Goes through isSet, so a key holding null counts as absent here, while contains asks the
      // tree directly.
      return this.isSet(key);
   }

   @Override
   public ResourceWriter withFile(File file) {
      this.setError((Throwable)null);
      this.setFile(file);

      try {
         File parent = file.getParentFile();
         // A file with no parent path skips this step. A missing directory that mkdirs cannot
         // create raises an IOException, which the catch below stores.
         if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException(messages[2] + parent.getAbsolutePath());
         }

         // A missing file is created empty before it is read.
         if (!file.exists() && !file.createNewFile()) {
            throw new IOException(messages[3] + file.getAbsolutePath());
         }

         this.loadFrom(new FileInputStream(file));
      } catch (Exception e) {
         this.setError(e);
      }

      return this;
   }

   @Override
   public ResourceWriter set(String key, Object value) {
      this.config.set(key, value);
      return this;
   }

   @Override
   public ResourceWriter reload() {
      return this.withFile(this.getFile());
   }

   @Override
   public Object get(String key) {
      return this.config.get(key);
   }

   public ConfigFile(LitePlugin plugin) {
      super(plugin);
   }

   @Override
   public Collection getKeys(boolean deep) {
      return this.config.getKeys(deep);
   }

   /**
    * Every load and save goes through this method, so a subclass overriding it changes the format
    * for all of them.
    */
   public ConfigSerializer getSerializer() {
      return ConfigSerializer.of(YamlConfigParser.class);
   }

   @Override
   public int getInt(String key, int defaultVal) {
      return this.config.getInt(key, defaultVal);
   }

   @Override
   public boolean contains(String key) {
      return this.config.contains(key);
   }

   @Override
   public String getString(String key, String defaultVal) {
      try {
         return this.config.getString(key, defaultVal);
      } catch (ClassCastException e) {
         this.context.getLogger().severe(messages[0] + key + messages[1]);
         throw e;
      }
   }

   static {
      initMessages();
   }

   @Override
   public boolean isSet(String key) {
      return this.config.get(key) != null;
   }
}
