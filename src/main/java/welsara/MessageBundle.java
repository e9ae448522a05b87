/*
 * Builds name suggestions from online players. matchNames lower-cases the last argument and each
 * online sender's name with English rules and keeps the senders whose name starts with that text.
 * It returns their names in original case, up to the limit taken from the plugin session.
 */
package welsara;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

class MessageBundle {
   // Online names starting with the last argument, capped at the configured limit
   public final List matchNames(@NotNull String[] arguments) {
      BansPlugin plugin = (BansPlugin)Services.INSTANCE.getPlugin().getComponent(BansPlugin.class);
      // Locale.ENGLISH keeps lower-casing independent of the default locale, so letters such as
      // the Turkish dotted and dotless i cannot change the result.
      String needle = ((String)ArrayUtils.last(arguments)).toLowerCase(Locale.ENGLISH);
      ArrayList matches = new ArrayList();
      int max = plugin.getSession().getCompletionLimit();
      Sender[] senders = Services.INSTANCE.getPlugin().getOnlineSenders();
      int index = 0;

      for(int senderCount = senders.length; index < senderCount; ++index) {
         Sender sender = senders[index];
         String senderName = sender.getName().toLowerCase(Locale.ENGLISH);
         // Both sides are already lower case, so the match ignores case: needle "st" matches
         // "Steve", which is added as "Steve".
         if (StringSearch.startsWith(senderName, needle, false, 2, (Object)null)) {
            // The limit is checked before adding, so with max 2 and three matches the first two
            // come back, and with max 0 the first match returns an empty list. This early return
            // also skips the debug log below.
            if (matches.size() >= max) {
               return matches;
            }

            matches.add(sender.getName());
         }
      }

      // Only a full pass over the senders logs the result, as an array string such as [Steve,
      // Stan].
      if (plugin.isDebugEnabled()) {
         plugin.logMessage((Object)Arrays.toString(matches.toArray(new String[0])));
      }

      return matches;
   }

   MessageBundle() {
   }

   /**
    * The marker is ignored; this only runs the no-argument constructor.
    */
   public MessageBundle(DefaultConstructorMarker marker) {
      this();
   }

   private static String[] strings;

   static {
      initStrings();
   }

   private static final void initStrings() {
      strings = new String[]{StringCipher.decode("", 2120984545), StringCipher.decode("", 1278314949), StringCipher.decode("", 2117350077), StringCipher.decode("", -1357467082), StringCipher.decode("", -2031929196), StringCipher.decode("", -1651915473), StringCipher.decode("", -207820735), StringCipher.decode("", 511295344), StringCipher.decode("", -1429594486), StringCipher.decode("", -173214812), StringCipher.decode("", 549345760), StringCipher.decode("", 2023268198), StringCipher.decode("", 1762662246), StringCipher.decode("", 387088565), StringCipher.decode("", 813122874), StringCipher.decode("", 1911693791), StringCipher.decode("", 1684437291), StringCipher.decode("", -416789149), StringCipher.decode("", 1712483900), StringCipher.decode("", 1032561485), StringCipher.decode("", 508265776), StringCipher.decode("", -710115759), StringCipher.decode("", -248656774), StringCipher.decode("", -97017112), StringCipher.decode("", -521108119), StringCipher.decode("", 650207255), StringCipher.decode("", 1345813109), StringCipher.decode("", -179144854), StringCipher.decode("", 1457795629), StringCipher.decode("", 773769799), StringCipher.decode("", -1397986170), StringCipher.decode("", 1572246452), StringCipher.decode("", 1542350648), StringCipher.decode("", 841981283), StringCipher.decode("", -2001817756), StringCipher.decode("", 1998924021), StringCipher.decode("", -317494272), StringCipher.decode("", 1656048422), StringCipher.decode("", -478761096), StringCipher.decode("", 979087661), StringCipher.decode("", -1065298622)};
   }
}
