package welsara;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

interface LitePlugin {
   Startable[] EMPTY_STARTABLES = new Startable[0];

   void runTask(Runnable runnable);

   void registerCommands(CommandHandler[] commands);

   void runTaskTimer(Runnable runnable, long delay, long period);

   String getVersion();

   boolean register(Startable startable);

   boolean isLoaded();

   void runTaskLater(Runnable runnable, long delay);

   byte getMode();

   Logger getLogger();

   ClassPathLocator getClassPathLocator();

   boolean isAsync();

   void runAsync(Runnable runnable);

   Startable[] getStartables();

   PluginSender[] getOnlinePlayers();

   int getPlayerCount();

   PluginSender getConsoleSender();

   long getStartTime();

   void reloadConfig();

   void unregisterCommands(CommandHandler[] commands);

   void shutdown();

   boolean registerCommand(String name, CommandHandler[] commands);

   Startable getStartable(Class startableClass);

   PluginSender toSender(Object sender);

   void runAsyncLater(Runnable runnable, long delay);

   boolean isEnabled();

   Startable[] getAllStartables();

   ResourceWriter getResourceWriter();

   ThreadPoolExecutor getExecutor();

   void runSync(Runnable runnable);

   SettingsFile getSettings();

   ResourceWriter getResourceWriter(File folder);

   PluginSender getSender(Object sender);

   String getName();

   PluginSender getDefaultSender();

   void setSettings(SettingsFile configFile);

   void init();

   Map getMetadata();

   File getDataFolder();

   void registerListener(PluginListener listener);

   ResourceWriter getDefaultResources();

   void runAsyncTimer(Runnable runnable, long delay, long period);

   void disable();

   void log(String msg);
}
