package welsara;

final class PluginStartTask implements Runnable {
   protected final BukkitPlugin plugin;

   public void run() {
      ClassPathLook classpathLoader = new ClassPathLook(this.plugin);
      classpathLoader.load(ClassPathLook.locate(BukkitPlugin.class));
   }

   PluginStartTask(BukkitPlugin plugin) {
      this.plugin = plugin;
   }
}
