package welsara;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

interface LitePlugin {
   Startable[] EMPTY_STARTABLES = new Startable[0];
   Startable[] DEFAULT_COMMANDS = EMPTY_STARTABLES;

   void runTask(Runnable runnable);

   void runTaskTimer(Runnable runnable, long delay, long period);

   String getVersion();

   default boolean register(Startable startable) {
      return startComponent(startable);
   }

   default boolean isLoaded() {
      return isEnabled();
   }

   default byte getMode() {
      return getPlatformId();
   }

   Logger getLogger();

   ClassPathLocator getClassPathLocator();

   void runAsync(Runnable runnable);

   default Startable[] getStartables() {
      return getComponents();
   }

   default Sender[] getOnlinePlayers() {
      return getOnlineSenders();
   }

   default int getPlayerCount() {
      return getTaskCount();
   }

   Sender getConsoleSender();

   default long getStartTime() {
      return System.currentTimeMillis() - getUptime();
   }

   default void reloadConfig() {
      loadConfig();
   }

   default void shutdown() {
      unregisterAllListeners();
   }

   default Startable getStartable(Class startableClass) {
      return getComponent(startableClass);
   }

   default Sender toSender(Object sender) {
      return getSender(sender);
   }

   default void runAsyncLater(Runnable runnable, long delay) {
      scheduleDelayed(runnable, delay);
   }

   boolean isEnabled();

   default Startable[] getAllStartables() {
      return getLoadedComponents();
   }

   default ResourceWriter getResourceWriter() {
      return getConfig();
   }

   ThreadPoolExecutor getExecutor();

   void runSync(Runnable runnable);

   default ResourceWriter getResourceWriter(File folder) {
      return createResourceWriter(folder);
   }

   Sender getSender(Object sender);

   String getName();

   Sender getDefaultSender();

   default Map getMetadata() {
      return getSenderMap();
   }

   File getDataFolder();

   default void registerListener(Listener listener) {
      registerListeners(listener);
   }

   default ResourceWriter getDefaultResources() {
      return getConfig();
   }

   default void runAsyncTimer(Runnable runnable, long delay, long period) {
      scheduleRepeating(runnable, delay, period);
   }

   void disable();

   default void log(String msg) {
      getLogger().info(msg);
   }

   void enable();

   void setTaskProvider(TaskProvider provider);

   Sender removeSender(Object sender);

   boolean isRunning();

   String getPlatformName();

   default byte getPlatform() {
      return getPlatformId();
   }

   default byte getState() {
      return getPlatformId();
   }

   byte getPlatformId();

   void scheduleRepeating(Runnable runnable, long delay, long period);

   void scheduleDelayed(Runnable runnable, long delay);

   void runTaskLater(Runnable runnable, long delay);

   default void schedule(Runnable runnable) {
      runTask(runnable);
   }

   default void submit(Runnable runnable) {
      runAsync(runnable);
   }

   void setCommandRegistrar(CommandRegistrar registrar);

   default void registerRegistrar(CommandRegistrar registrar) {
      setCommandRegistrar(registrar);
   }

   CommandRegistrar getCommandRegistrar();

   default CommandRegistrar getCommandRegistry() {
      return getCommandRegistrar();
   }

   void registerListeners(Listener... listeners);

   void unregisterListeners(Listener... listeners);

   void unregisterAllListeners();

   default void shutdownServices() {
      unregisterAllListeners();
   }

   void cancelTasks();

   default void releaseResources() {
      cancelTasks();
   }

   boolean loadClass(String name, Listener[] listeners);

   ResourceWriter createResourceWriter(File file);

   ResourceWriter loadConfig();

   ResourceWriter getConfig();

   default ResourceWriter getConfiguration() {
      return getConfig();
   }

   void saveResource(String name);

   default void loadFile(String name) {
      saveResource(name);
   }

   default Sender loadSettings() {
      return getConsoleSender();
   }

   default Sender getConsole() {
      return getConsoleSender();
   }

   Sender[] getOnlineSenders();

   default Sender[] getPlayers() {
      return getOnlineSenders();
   }

   int getTaskCount();

   Map getSenderMap();

   long getUptime();

   boolean isDisabled();

   default boolean isStopping() {
      return isDisabled();
   }

   default boolean isDisabling() {
      return isDisabled();
   }

   default String getVersionDetails() {
      return getPlatformName();
   }

   Startable[] getComponents();

   default Startable[] getModules() {
      return getComponents();
   }

   Startable[] getLoadedComponents();

   default Startable[] createCommands() {
      return getLoadedComponents();
   }

   boolean startComponent(Startable component);

   Startable getComponent(Class type);

   default Startable getModule(Class type) {
      return getComponent(type);
   }

   default Startable getService(Class type) {
      return getComponent(type);
   }

   default Startable get(Class type) {
      return getComponent(type);
   }

   default ModuleRegistry getModuleRegistry() {
      return ModuleRegistry.INSTANCE;
   }

   default ModuleRegistry getInstantiator() {
      return getModuleRegistry();
   }

   default boolean shouldLoad(Startable module) {
      return ModuleRegistry.isFor(module.getClass(), getPlatformId());
   }

   default Startable getInstance(Class type) {
      return getComponent(type);
   }

   default Sender wrap(Object sender) {
      return getSender(sender);
   }
}
