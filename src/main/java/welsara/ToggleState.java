/*
 * Caches mute punishments by player UUID and holds an enabled flag and a message handler. start
 * installs a fresh CommandMessenger and schedules the cleanup task; stop empties the cache.
 * getSession decides whether a cached mute still applies to a player, address and server, and
 * removes entries that fail the check. The short methods at the end forward to the main ones under
 * other names.
 */
package welsara;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ToggleState extends Startable {
   /**
    * Only changed through setEnabled; this class never flips it by itself.
    */
   private boolean enabled;
   /**
    * Keyed by UUID objects rather than strings: putSession parses the text first, so lookups must
    * pass a UUID.
    */
   private ConcurrentHashMap sessions = new ConcurrentHashMap();
   /**
    * Null until start or setHandler runs, and getHandler fails while it is unset.
    */
   protected CommandMessenger handler;
   private static String[] encodedStrings;

   public final ConcurrentHashMap getSessions() {
      return this.sessions;
   }

   /**
    * The sender is bound to the message thread-local only while the Invocation runs and is removed
    * in finally even if it throws.
    */
   public final void dispatch(@NotNull Sender sender, @Nullable CharSequence message, @NotNull Punishment punishment) {
      MessageSender messageSender = AbstractCommand.utils;

      try {
         messageSender.local().set(sender);
         Checks.checkNotNull(message);
         new Invocation(this.plugin, punishment, message).run();
      } finally {
         messageSender.local().remove();
      }

   }

   private static final void initStrings() {
      String[] strings = new String[]{StringDecoder.decode("", -305030437), StringDecoder.decode("", -1917226374), StringDecoder.decode("", -770336853), StringDecoder.decode("", -1963580852)};
      encodedStrings = strings;
   }

   public ToggleState(@NotNull LitePlugin litePlugin) {
      super(litePlugin);
   }

   @NotNull
   public final CommandMessenger getHandler() {
      CommandMessenger handler = this.handler;
      if (handler == null) {
         Checks.fail(encodedStrings[0]);
         // throw null ends this path for the compiler whatever Checks.fail does; if it is reached,
         // it raises a NullPointerException.
         throw null;
      }

      return handler;
   }

   /**
    * Sends nothing unless the join-mute-notice option is on, and then only to senders holding the
    * second stored permission; the message marks the punishment permanent or temporary and uses
    * the connection's current time.
    */
   public final void sendNotice(@NotNull Sender sender, @NotNull Punishment punishment, @NotNull DatabaseConnection connection) {
      BansPlugin bansPlugin = (BansPlugin)this.plugin.getService(BansPlugin.class);
      PunishmentNotifier notifier = (PunishmentNotifier)this.plugin.getService(PunishmentNotifier.class);
      if (!bansPlugin.getSession().isJoinMuteNotice()) {
         return;
      } else {
         if (sender.hasPermission(encodedStrings[1])) {
            AbstractCommand.utils.send(sender, (CharSequence)notifier.formatMessage(punishment, sender, (CharSequence)(punishment.isPermanent() ? Messages.PERMANENT : Messages.TEMPORARY), connection.now(), connection));
         }

      }
   }

   public final boolean hasSession(@Nullable String uuid, @Nullable String address) {
      // Tests the cache entries against a filter built from the UUID text and the address.
      return ArrayUtils.anyMatch((Iterable)this.sessions.entrySet(), (Function)(new PlayerEntryFilter(uuid, address)));
   }

   @Override
   public void stop() {
      this.sessions.clear();
   }

   /**
    * Text that still fails UUID.fromString after normalizing is logged through the bans service
    * and not stored, so the cache stays as it was.
    */
   public final void putSession(@NotNull String uuid, @NotNull Punishment punishment) {
      try {
         ((Map)this.sessions).put(UUID.fromString(UuidParser.normalize(uuid)), punishment);
      } catch (IllegalArgumentException exception) {
         BansPlugin.logError((BansPlugin)this.plugin.getService(BansPlugin.class), (Throwable)exception, 0, 2, (Object)null);
      }

   }

   public final void removeSession(@NotNull Punishment punishment) {
      // Punishments of other types leave the cache untouched.
      if (punishment.getType() == PunishmentType.MUTE) {
         ArrayUtils.anyMatch(this.sessions.entrySet(), new SessionRemover(punishment));
      }
   }

   public final void setHandler(@NotNull CommandMessenger handler) {
      this.handler = handler;
   }

   /**
    * Builds a PunishmentRecord and runs it at once on the calling thread.
    */
   public final void runRequest(@Nullable String name, @Nullable String uuid, @Nullable String ip, @Nullable String server) {
      LitePlugin litePlugin = this.plugin;
      Checks.checkNotNull(uuid);
      new PunishmentRecord(litePlugin, name, uuid, ip, server).run();
   }

   @Override
   public void start() {
      // Each start installs a fresh handler, so getHandler works once start has run.
      this.setHandler(new CommandMessenger(this.plugin));
      ((ErrorHandler)this.plugin.getService(ErrorHandler.class)).scheduleTask((Function)SessionCleanup.INSTANCE);
   }

   /**
    * Returns null at once when the bans session equals the Messages.build result. Otherwise a
    * cached mute is returned only if it matches the UUID, address and current time and its server
    * scope fits the given server, or the endpoint name when none is given; a missing scope falls
    * back to the third stored string. An entry failing any check is logged in debug mode and
    * removed, so the next lookup misses.
    */
   @Nullable
   public final Punishment getSession(@NotNull UUID uuid, @Nullable String address, @Nullable String server) {
      BansPlugin bansPlugin = (BansPlugin)this.plugin.getService(BansPlugin.class);
      ErrorHandler errorHandler = (ErrorHandler)this.plugin.getService(ErrorHandler.class);
      if (Checks.areEqual(PluginAccessors.getSession(bansPlugin), Messages.build(bansPlugin, false, true))) {
         return null;
      } else {
         Punishment punishment = (Punishment)this.sessions.get(uuid);
         if (punishment != null) {
            if (punishment.matches(uuid.toString(), address, errorHandler.currentTime())) {
               String storedScope = punishment.getServer();
               String scope = storedScope == null ? encodedStrings[2] : storedScope;
               if (ScopeMatcher.matches(scope, server == null ? errorHandler.getEndpointName() : server)) {
                  return punishment;
               }
            }

            if (bansPlugin.isDebugEnabled()) {
               bansPlugin.logMessage(Checks.concat(encodedStrings[3], uuid));
            }

            ((Map)this.sessions).remove(uuid);
            return null;
         } else {
            return null;
         }
      }
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * Replaces the map itself; getSessions, getPending and getEntries then return the new map, and
    * maps fetched earlier no longer reflect the cache.
    */
   public final void setSessions(@NotNull ConcurrentHashMap sessions) {
      this.sessions = sessions;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   // Names that other files call for the members above: the cache of mutes (uuid to punishment), the chat lock.
   @NotNull
   public final ConcurrentHashMap getPending() {
      return this.sessions;
   }

   @NotNull
   public final ConcurrentHashMap getEntries() {
      return this.sessions;
   }

   public final void put(@NotNull String uuid, @NotNull Punishment punishment) {
      this.putSession(uuid, punishment);
   }

   @Nullable
   public final Punishment getPunishment(@NotNull UUID uuid, @Nullable String address, @Nullable String server) {
      return this.getSession(uuid, address, server);
   }

   public final boolean isRestrictionActive() {
      return this.isEnabled();
   }

   public final void sendPunishmentMessage(@NotNull Sender sender, @Nullable CharSequence message, @NotNull Punishment punishment) {
      this.dispatch(sender, message, punishment);
   }

   public final void record(@Nullable String name, @Nullable String uuid, @Nullable String ip, @Nullable String server) {
      this.runRequest(name, uuid, ip, server);
   }

   /**
    * Takes uuid before name, unlike record, and passes them to runRequest in its own order.
    */
   public final void add(@Nullable String uuid, @Nullable String name, @Nullable String ip, @Nullable String server) {
      this.runRequest(name, uuid, ip, server);
   }

   static {
      initStrings();
   }
}
