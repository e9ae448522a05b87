package welsara;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

interface LitePlugin {
   Startable[] EMPTY_STARTABLES = new Startable[0];
   Startable[] DEFAULT_COMMANDS = EMPTY_STARTABLES;

   default void runTask(Runnable runnable) {
      runAsync(runnable);
   }

   default void runTaskTimer(Runnable runnable, long delay, long period) {
      scheduleRepeating(runnable, delay, period);
   }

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

   default ClassPathLocator getClassPathLocator() {
      return getPluginBase().loader;
   }

   default void runAsync(Runnable runnable) {
      getExecutor().execute(runnable);
   }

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

   default boolean isEnabled() {
      return getPluginBase().running;
   }

   default Startable[] getAllStartables() {
      return getLoadedComponents();
   }

   default ResourceWriter getResourceWriter() {
      return getConfiguration();
   }

   default ThreadPoolExecutor getExecutor() {
      PluginBase base = getPluginBase();
      if (base.executor != null && !base.executor.isShutdown() || !base.enabled.get()) {
         return base.executor;
      }
      return base.executor = (ThreadPoolExecutor) Executors.newCachedThreadPool(
            new ThreadFactoryBuilder().setNameFormat(getName() + "-%d").build());
   }

   default void runSync(Runnable runnable) {
      runAsync(runnable);
   }

   default ResourceWriter getResourceWriter(File folder) {
      return createResourceWriter(folder);
   }

   Sender getSender(Object sender);

   String getName();

   default Sender getDefaultSender() {
      return getPluginBase().settings;
   }

   default Map getMetadata() {
      return getSenderMap();
   }

   File getDataFolder();

   default void registerListener(Listener listener) {
      registerListeners(listener);
   }

   default ResourceWriter getDefaultResources() {
      return getConfiguration();
   }

   default void runAsyncTimer(Runnable runnable, long delay, long period) {
      scheduleRepeating(runnable, delay, period);
   }

   default void disable() {
      getPluginBase().disable();
   }

   default void log(String msg) {
      getLogger().info(msg);
   }

   default void enable() {
      getPluginBase().enable();
   }

   default void setTaskProvider(TaskProvider provider) {
      getPluginBase().taskManager = provider;
   }

   default void setPlayerProvider(TaskProvider provider) {
      setTaskProvider(provider);
   }

   Sender removeSender(Object sender);

   default boolean isRunning() {
      return getPluginBase().running;
   }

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

   default void runTaskLater(Runnable runnable, long delay) {
      scheduleDelayed(runnable, delay);
   }

   default void schedule(Runnable runnable) {
      runTask(runnable);
   }

   default void schedule(Runnable runnable, long delay) {
      runTaskLater(runnable, delay);
   }

   default void runLater(Runnable runnable, long delay) {
      runTaskLater(runnable, delay);
   }

   default void submit(Runnable runnable) {
      runAsync(runnable);
   }

   default void setCommandRegistrar(CommandRegistrar registrar) {
      getPluginBase().scheduler = registrar;
   }

   default void registerCommand(CommandRegistrar registrar) {
      setCommandRegistrar(registrar);
   }

   default void registerRegistrar(CommandRegistrar registrar) {
      setCommandRegistrar(registrar);
   }

   default CommandRegistrar getCommandRegistrar() {
      return getPluginBase().scheduler;
   }

   default CommandRegistrar getCommandRegistry() {
      return getCommandRegistrar();
   }

   default CommandRegistrar getCommandManager() {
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

   default boolean loadClass(String name, Listener[] listeners) {
      return getPluginBase().loadClass(name, listeners);
   }

   default ResourceWriter createResourceWriter(File file) {
      return new ResourceWriterFactory(this).create(file);
   }

   ResourceWriter loadConfig();

   default ResourceWriter getConfiguration() {
      return getPluginBase().config;
   }

   default void saveResource(String name) {
      ResourceWriter.saveResource(getDataFolder(), name, false);
   }

   default void loadFile(String name) {
      saveResource(name);
   }

   default Sender loadSettings() {
      return getConsoleSender();
   }

   default Sender getConsole() {
      return getConsoleSender();
   }

   default Sender[] getOnlineSenders() {
      return getPluginBase().getSettingsArray();
   }

   default Sender[] getPlayers() {
      return getOnlineSenders();
   }

   default int getTaskCount() {
      return getPluginBase().getTaskCount();
   }

   default Map getSenderMap() {
      return getPluginBase().tasks;
   }

   default long getUptime() {
      return getPluginBase().getUptime();
   }

   default boolean isDisabled() {
      return getPluginBase().disabled.get();
   }

   default boolean isStopping() {
      return isDisabled();
   }

   default boolean isDisabling() {
      return isDisabled();
   }

   default String getVersionDetails() {
      return getPlatformName();
   }

   default Startable[] getComponents() {
      return getPluginBase().commands;
   }

   default Startable[] getModules() {
      return getComponents();
   }

   default Startable[] getLoadedComponents() {
      return getPluginBase().getCommands();
   }

   default Startable[] createCommands() {
      return getLoadedComponents();
   }

   default boolean startComponent(Startable component) {
      component.start();
      boolean enabled = component.isReady();
      if (enabled && component instanceof TaskProvider) {
         setTaskProvider((TaskProvider) component);
      }
      if (enabled && component instanceof CommandRegistrar) {
         setCommandRegistrar((CommandRegistrar) component);
      }
      return enabled;
   }

   default Startable getComponent(Class type) {
      return getPluginBase().getCommand(type);
   }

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

   PluginBase getPluginBase();

   default Sender wrapSender(Object sender) {
      return getSender(sender);
   }

   default List<Reloadable> getReloadables() {
      List<Reloadable> reloadables = new ArrayList<>();
      for (Startable component : getComponents()) {
         if (component instanceof Reloadable) {
            reloadables.add((Reloadable) component);
         }
      }
      return reloadables;
   }

   default boolean isShuttingDown() {
      return isStopping();
   }

   default byte getServerType() {
      return getPlatformId();
   }

   default ResourceWriter loadConfig(File file) {
      return createResourceWriter(file);
   }
}
