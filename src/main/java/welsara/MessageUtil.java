package welsara;

import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.entity.Player;

final class MessageUtil {
   static final MessageUtil INSTANCE = new MessageUtil();

   // Command messages go out as AbstractCommand's sender sends them.
   public void send(Sender sender, CharSequence message) {
      AbstractCommand.utils.send(sender, message);
   }

   public static boolean isBungeeAvailable() {
      try {
         Class.forName(strings[0]);
         return true;
      } catch (ClassNotFoundException e) {
         return false;
      }
   }

   public static void sendJson(Player player, String json) {
      player.spigot().sendMessage(ComponentSerializer.parse(json));
   }

   private static String[] strings;

   static {
      initStrings();
   }

   // Encrypted string table, decrypted once when the class loads.
   private static final void initStrings() {
      strings = new String[]{StringCipher.decrypt("",
              -496891044)};
   }
}
