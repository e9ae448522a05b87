package welsara;

// What the running server offers.
final class ServerSoftware {
   private ServerSoftware() {
   }

   // Whether BungeeCord's chat components are on the class path (Spigot and its forks carry them).
   static boolean supportsBungeeChat() {
      try {
         Class.forName("net.md_5.bungee.api.chat.BaseComponent");
         return true;
      } catch (ClassNotFoundException | LinkageError e) {
         return false;
      }
   }
}
