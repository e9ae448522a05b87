/*
 * Runnable that creates a ClassPathLocator for the plugin and loads the location that
 * ClassPathLocator.locate returns for the BukkitPlugin class.
 */
package welsara;

final class PluginStartTask implements Runnable {
   protected final BukkitPlugin plugin;

   public void run() {
      ClassPathLocator classpathLoader = new ClassPathLocator(this.plugin);
      classpathLoader.load(ClassPathLocator.locate(BukkitPlugin.class));
   }

   PluginStartTask(BukkitPlugin plugin) {
      this.plugin = plugin;
   }
}
