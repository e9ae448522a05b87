/*
 * Formats punishment records into player-facing text and routes it to the console, a cross-server
 * channel and permitted online players. enable must run first, because it resolves the core
 * module, error handler, message sender, theme colours, a server lock and, on platform 0, the
 * server ids that the other methods read. Templates pass through formatTemplate, which substitutes
 * placeholders in a fixed order; the formatMessage, formatNotice and kick wrappers then apply
 * per-target formatting. isBanned and hasPermission answer permission and list checks.
 * notifyPunishment schedules a delayed join check that drains the shared pendingBroadcasts list or
 * shows unseen warnings.
 */
package welsara;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.zaxxer.hikari.pool.ProxyResultSet;

import lombok.NonNull;
import lombok.SneakyThrows;

import org.jetbrains.annotations.Nullable;

/**
 * PunishmentNotifier -- Sends punishment notifications to players and console.
 *
 * Handles message formatting (placeholder substitution), permission-based
 * notification routing, cross-server broadcast, join-time punishment checks
 * and pending removal handling.
 */
final class PunishmentNotifier extends PluginModule {
    /**
     * Lower-cased names consumed by handlePendingRemoval: each name triggers one removal and is
     * then gone from the set. The concurrent backing map allows adds and removes from several
     * threads.
     */
    protected final Set skipNames = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Set in enable and dereferenced by nearly every method, so those methods fail before enable
     * has run; getTimezoneOffset alone checks it for null.
     */
    protected BansPlugin core;
    /**
     * Opens database connections for the join check and kick formatting, absorbs exceptions, and
     * supplies the endpoint name used in sendMessage.
     */
    protected ErrorHandler errorLogger;
    /**
     * The five colour fields below are assigned together by applyTheme and change only when it is
     * called again.
     */
    protected CharSequence headerColor;
    protected CharSequence bodyColor;
    protected CharSequence footerColor;
    protected CharSequence accentColor;
    protected CharSequence subtleColor;
    /**
     * Lock started by setServerLock; it is cancelled when replaced and in disable, so at most one
     * lock from this module runs at a time.
     */
    protected @Nullable ServerLock lock;
    // The server lock in force (ServerLock sets it)
    protected @Nullable ServerLock activeLock;
    /**
     * Resolved only on platform 0 by initServerIds and cleared in disable; while it is null,
     * isBanned on platform 0 always yields false.
     */
    protected @Nullable Object serverId;
    protected @Nullable Object serverName;
    /**
     * Punishment entries awaiting delivery on join; the join task iterates it while holding the
     * list's own lock and removes an entry once its notice is sent.
     */
    protected final List pendingBroadcasts = Collections.synchronizedList(new ArrayList<>());
    /**
     * Upper bound on the warning rows requested per player in the join check.
     */
    protected static final int LIST_LIMIT = 512;
    protected @NonNull MessageSender sender;
    protected final Set recentKeys = Collections.newSetFromMap(new ConcurrentHashMap<>());
    protected int counter;
    protected Set emptyNameSet = Collections.emptySet();
    /**
     * 12 h × 3,600,000 ms = 43,200,000 ms.
     */
    protected static final long HALF_DAY = 43200000L;
    /**
     * 8 h × 3,600,000 ms = 28,800,000 ms.
     */
    protected static final long EIGHT_HOURS = 28800000L;
    /**
     * Shared text table filled once by the static initializer; every strings[n] in this class
     * indexes into it.
     */
    private static String[] strings;

    /**
     * Only stores the plugin; nothing is resolved until enable runs.
     */
    public PunishmentNotifier(LitePlugin plugin) {
        super(plugin);
    }

    @Override
    public void enable() {
        this.core = (BansPlugin) this.plugin.getModule(BansPlugin.class);
        this.core.start();
        this.sender = new MessageSender(this.plugin);
        this.applyTheme(this.core.settings.getTheme());
        this.errorLogger = (ErrorHandler) this.plugin.getModule(ErrorHandler.class);
        // Keeps a lock installed earlier through setServerLock instead of replacing it with the
        // default.
        if (this.lock == null) {
            this.setServerLock(strings[47], (CharSequence) null, false);
        }
        (new StartupTask(this.plugin)).run();
        this.initServerIds();
    }

    @Override
    public void disable() {
        this.serverId = null;
        if (this.lock != null) {
            this.lock.cancel();
            this.lock = null;
        }

    }

    /**
     * Makes two independent comparisons: one chooses the header, body and footer colours, the
     * other the accent and subtle pair, and each else branch is the fallback. A null theme throws,
     * because equals is called on it.
     */
    public void applyTheme(String theme) {
        if (theme.equals(strings[21])) {
            this.headerColor = strings[22];
            this.bodyColor = strings[23];
            this.footerColor = strings[24];
        } else {
            this.headerColor = strings[25];
            this.bodyColor = strings[26];
            this.footerColor = strings[27];
        }

        if (theme.equals(strings[28])) {
            this.accentColor = strings[29];
            this.subtleColor = strings[30];
        } else {
            this.accentColor = strings[31];
            this.subtleColor = strings[32];
        }
    }

    /**
     * A null key throws before the existing lock is touched. Otherwise the old lock is cancelled
     * before the new one starts, so two locks never overlap.
     */
    public void setServerLock(@NonNull String key, @Nullable CharSequence text, boolean flag) {
        if (key == null) {
            throw new NullPointerException(strings[62]);
        } else {
            if (this.lock != null) {
                this.lock.cancel();
            }

            this.lock = new ServerLock(this.plugin, text, key, flag);
            this.lock.start();
        }
    }

    /**
     * Runs the task synchronously on the calling thread after both null checks.
     */
    public void sendNotification(@NonNull String key, @NonNull CharSequence text, boolean flag) {
        if (key == null) {
            throw new NullPointerException(strings[67]);
        } else if (text == null) {
            throw new NullPointerException(strings[68]);
        } else {
            (new NotificationTask(this.plugin, key, text, flag)).run();
        }
    }

    /**
     * Only the source's permission is forwarded; the source itself is not passed on as a
     * recipient.
     */
    public void broadcastFrom(@NonNull CharSequence text, @NonNull PermissionSource source) {
        if (text == null) {
            throw new NullPointerException(strings[6]);
        } else if (source == null) {
            throw new NullPointerException(strings[7]);
        } else {
            this.broadcast(text, source.getPermission());
        }
    }

    /**
     * Passes no source, so in sendMessage only the permission decides who receives the message.
     */
    public void broadcast(@NonNull CharSequence text, @Nullable String permission) {
        if (text == null) {
            throw new NullPointerException(strings[8]);
        } else {
            this.sendMessage((Sender) null, text, permission);
        }
    }

    /**
     * When broadcasting is disabled, the text is only logged at verbosity 10 or more. Otherwise
     * the message is expanded, optionally logged to the console and sent cross-server before any
     * local routing. A null permission reaches every online player; any other permission reaches
     * players who pass canUse, plus the source.
     */
    public void sendMessage(@Nullable Sender source, @NonNull CharSequence text, @Nullable String permission) {
        if (text == null) {
            throw new NullPointerException(strings[0]);
        } else {
            DatabaseConfig config = this.core.getSession();
            if (!config.isBroadcastEnabled()) {
                if (this.core.atLeast((byte) 10)) {
                    this.core.logMessage((Object) (strings[1] + text + strings[2]));
                }

            } else {
                String message = text.toString();
                // The contains check avoids querying the endpoint name when the template lacks its
                // marker.
                if (message.contains(strings[3])) {
                    Object status = this.errorLogger.getEndpointName();
                    message = StringReplacer.replace(message, strings[4], Messages.colorize(String.valueOf(status)));
                }

                if (config.logToConsole()) {
                    Chat.send(this.plugin.getConsole(), message);
                }

                // The cross-server send comes before the early return below, so even that
                // permission value is still sent to other servers and only local delivery is
                // skipped.
                CrossServer.INSTANCE.broadcast(this.plugin, message, permission);
                if (strings[5].equals(permission)) {
                    return;
                }

                boolean includeSource = source != null;
                Sender[] players = this.plugin.getOnlinePlayers();
                if (permission == null) {
                    for (Sender player : players) {
                        Chat.send(player, message);
                    }
                } else {
                    for (Sender player : players) {
                        // Identity comparison: the source gets its own message even without the
                        // permission.
                        if (this.canUse(player, permission) || includeSource && player == source) {
                            Chat.send(player, message);
                        }
                    }
                }

            }
        }
    }

    /**
     * Does nothing unless broadcasting is enabled and the target holds the required node; the
     * notice template has one value filled from the session before the punishment placeholders are
     * expanded.
     */
    public void sendIfEnabled(Sender target, Punishment punishment, DatabaseConnection database) {
        if (!this.core.getSession().isBroadcastEnabled()) {
            return;
        }

        if (target.hasPermission(strings[69])) {
            String message = this.formatMessage(punishment, target, Messages.permissionNotice.withValue(strings[70], this.core.getSession().getNoticeArgument()), database.currentTime(), database);
            Chat.send(target, message);
        }

    }

    /**
     * The permanent flag picks the template, and the database clock supplies "now", so database
     * must be non-null here even though formatTemplate tolerates null.
     */
    public @NonNull CharSequence formatPunishmentMessage(@NonNull Punishment punishment, Sender target, DatabaseConnection database) {
        if (punishment == null) {
            throw new NullPointerException(strings[34]);
        } else {
            return this.formatMessage(punishment, target, punishment.isPermanent() ? Messages.permanentMessage : Messages.temporaryMessage, database.currentTime(), database);
        }
    }

    /**
     * Formats the punishment template first, then hands the name twice, the uuid and the address
     * to the formatter for a target that need not be online.
     */
    public @NonNull CharSequence formatNotice(@NonNull Punishment punishment, @Nullable String name, @Nullable String uuid, @Nullable String address, DatabaseConnection database) {
        if (punishment == null) {
            throw new NullPointerException(strings[35]);
        } else {
            return MessageFormatter.formatWith(name, name, uuid, address, this.formatTemplate(punishment, punishment.isPermanent() ? Messages.permanentMessage : Messages.temporaryMessage, database.currentTime(), database), database);
        }
    }

    /**
     * The lambda calls toString when it runs, so a mutable CharSequence is read at run time rather
     * than at call time.
     */
    public void sendAsync(Sender target, CharSequence message) {
        this.plugin.runSync(() -> {
            this.sendOrDirect(target, message.toString());
        });
    }

    /**
     * On platform 0 with scheduled kicks enabled the kick goes through KickScheduler; in every
     * other case the target is kicked at once.
     */
    public void sendOrDirect(Sender target, String message) {
        if (this.plugin.getPlatform() == 0 && this.core.getSession().scheduleKicks()) {
            KickScheduler.INSTANCE.kick(target, message);
        } else {
            target.kick(message);
        }

    }

    /**
     * On other platforms both ids keep their current values, which are null unless set elsewhere.
     */
    private void initServerIds() {
        if (this.plugin.getPlatform() == 0) {
            this.serverId = ChatBridge.INSTANCE.lookupService(strings[119]);
            this.serverName = ChatBridge.INSTANCE.lookupService(strings[120]);
        }

    }

    /**
     * Returns 0 unless the core exists, timezone handling is not ignored and local time is
     * requested. Otherwise it adds the zone and DST offsets, for example 3,600,000 + 3,600,000 =
     * 7,200,000 ms.
     */
    public long getTimezoneOffset() {
        if (this.core == null) {
            return 0L;
        } else if (this.core.getSession().ignoreTimezone()) {
            return 0L;
        } else if (!this.core.getSession().useLocalTimezone()) {
            return 0L;
        } else {
            Calendar calendar = Calendar.getInstance();
            return (long) (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
        }
    }

    /**
     * -1 marks a missing time. Any other time is shifted by the offset before formatting, so
     * instant 0 with a 3,600,000 ms offset formats as one hour later.
     */
    public CharSequence formatTime(SimpleDateFormat format, long time) {
        if (time == -1L) {
            return Messages.noExpiry;
        }
        return format.format(new java.sql.Date(time + this.getTimezoneOffset()));
    }

    /**
     * Expands the punishment placeholders first, then applies target-specific formatting to the
     * result.
     */
    public String formatMessage(@NonNull Punishment punishment, @NonNull Sender target, @NonNull CharSequence template, long now, @Nullable DatabaseConnection database) {
        if (punishment == null) {
            throw new NullPointerException(strings[83]);
        } else if (target == null) {
            throw new NullPointerException(strings[84]);
        } else if (template == null) {
            throw new NullPointerException(strings[85]);
        } else {
            return MessageFormatter.formatFor(target, this.formatTemplate(punishment, template, now, database), database);
        }
    }

    /**
     * Unlike formatTemplate, this requires a database, because its clock supplies the current
     * time.
     */
    public @NonNull String formatWithoutTime(@NonNull Punishment punishment, @NonNull CharSequence template, @NonNull DatabaseConnection database) {
        if (punishment == null) {
            throw new NullPointerException(strings[86]);
        } else if (template == null) {
            throw new NullPointerException(strings[87]);
        } else if (database == null) {
            throw new NullPointerException(strings[88]);
        } else {
            return this.formatTemplate(punishment, template, database.currentTime(), database);
        }
    }

    /**
     * Substitutes placeholders one after another. Because each replace works on the previous
     * output, a value inserted early that contains a later marker is replaced as well.
     */
    public @NonNull String formatTemplate(@NonNull Punishment punishment, @NonNull CharSequence template, long now, @Nullable DatabaseConnection database) {
        if (punishment == null) {
            throw new NullPointerException(strings[89]);
        } else if (template == null) {
            throw new NullPointerException(strings[90]);
        } else if (template.length() == 0) {
            // An empty template returns the fixed table entry without reading the punishment.
            return strings[91];
        } else {
            // A missing database is only reported; formatting continues and passes null on to
            // MessageFormatter.format.
            if (database == null) {
                this.core.reportMessage(strings[92], 0);
            }

            String text = template.toString();
            boolean permanent = punishment.isPermanent();
            String uuid = punishment.getUuid();
            String type = punishment.getType().name().toLowerCase(Locale.ENGLISH);
            String executor = punishment.getExecutor();
            String remover = punishment.getRemover();
            CharSequence start = this.formatTime((SimpleDateFormat) this.core.dateFormat().get(), punishment.getTime());
            String scope = punishment.getServer();
            // A punishment without a server scope shows a fixed fallback text.
            if (scope == null) {
                scope = strings[93];
            }

            CharSequence end = permanent ? Messages.noExpiry : this.formatTime((SimpleDateFormat) this.core.dateFormat().get(), punishment.getUntil());
            // elapsed is the time since issue and remaining the time until expiry, both in ms
            // against the supplied now.
            long elapsed = now - punishment.getTime();
            long remaining = punishment.getUntil() - now;
            // Pad the remaining time for freshly issued or almost finished punishments
            if (elapsed <= 1600L) {
                // Example: with 60,000 ms left and 1,000 ms elapsed, remaining becomes 60,000 +
                // 1,000 + 450 = 61,450.
                remaining += elapsed + 450L;
            }

            // Example: 200 ms left becomes 1,199 ms.
            if (remaining < 1000L) {
                remaining += 999L;
            }

            // An expired punishment shows the expired text, and the padded remaining value is
            // discarded.
            Object remainingText = punishment.isExpired(now) ? Messages.expired : ResourceLocator.durationFormat.format(remaining);
            String result = StringReplacer.replace(text, strings[94], Messages.primaryText);
            result = StringReplacer.replace(result, strings[95], Messages.secondaryText);
            result = StringReplacer.replace(result, strings[96], remainingText);
            result = this.replacePlaceholders(result, this.resolveName(punishment.getName(), uuid), uuid);
            result = StringReplacer.replace(result, strings[97], scope);
            result = StringReplacer.replace(result, strings[98], this.toDisplay(executor));
            result = StringReplacer.replace(result, strings[99], this.toDisplay(remover));
            result = StringReplacer.replace(result, strings[100], Long.valueOf(punishment.getId()));
            result = StringReplacer.replace(result, strings[101], start);
            result = StringReplacer.replace(result, strings[102], end);
            // The start time fills two different markers.
            result = StringReplacer.replace(result, strings[103], start);
            // Total length is until minus issue time; permanent punishments show the no-expiry
            // text instead.
            result = StringReplacer.replace(result, strings[104], permanent ? Messages.noExpiry : ResourceLocator.durationFormat.format(punishment.getUntil() - punishment.getTime()));
            result = StringReplacer.replace(result, strings[105], ResourceLocator.durationFormat.format(elapsed));
            result = StringReplacer.replace(result, strings[106], punishment.getServerName());
            // Booleans go through toDisplay, so their text form can map to one of the keyword
            // messages.
            result = StringReplacer.replace(result, strings[107], this.toDisplay(Boolean.valueOf(permanent)));
            result = StringReplacer.replace(result, strings[108], this.toDisplay(Boolean.valueOf(punishment.isIpBan())));
            result = StringReplacer.replace(result, strings[109], this.toDisplay(Boolean.valueOf(punishment.isSilent())));
            result = StringReplacer.replace(result, strings[110], type);
            // The generic formatter runs before the active flag, IP lookup and reason are
            // inserted, so it never sees those values.
            result = MessageFormatter.format(result, database);
            result = StringReplacer.replace(result, strings[111], this.toDisplay(Boolean.valueOf(punishment.isActive())));
            // The IP lookup runs only when the marker is present, a cache exists and the
            // punishment has an IP; otherwise the marker stays in the output.
            if (result.contains(strings[112]) && this.core.getCache() != null) {
                String origin = punishment.getIp();
                if (origin != null) {
                    result = StringReplacer.replace(result, strings[113], this.core.getCache().lookup(origin));
                }
            }

            // The reason is inserted last, so marker-like text inside it is not expanded, though
            // colour codes in it are still applied.
            return Messages.colorize(StringReplacer.replace(result, strings[114], punishment.getReason()));
        }
    }

    /**
     * Returns the online player's display name only when display names are enabled; otherwise, or
     * when the player is offline, it returns the stored name, which may be null.
     */
    private @Nullable String resolveName(@Nullable String name, @Nullable String uuid) {
        if (this.core.getSession().useDisplayNames() && uuid != null) {
            Sender player = this.findPlayer(uuid);
            if (player != null) {
                return player.getDisplayName();
            }
        }

        return name;
    }

    /**
     * Linear scan with exact string equality, so the uuid must already be in the same form as
     * UUID.toString; callers normalize it first.
     */
    public @Nullable Sender findPlayer(@NonNull String uuid) {
        if (uuid == null) {
            throw new NullPointerException(strings[33]);
        }
        for (Sender player : this.plugin.getOnlinePlayers()) {
            if (player.getUuid().toString().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Values are compared as text after String.valueOf, so Boolean arguments arrive as their
     * string form; three specific texts map to message keywords and all others pass through.
     */
    public @Nullable CharSequence toDisplay(@Nullable Object value) {
        if (value == null) {
            return Messages.noValue;
        } else {
            String text = String.valueOf(value);
            if (text.equals(strings[115])) {
                return Messages.firstKeyword;
            }
            if (text.equals(strings[116])) {
                return Messages.secondKeyword;
            }
            if (text.equals(strings[117])) {
                return Messages.thirdKeyword;
            }
            return text;
        }
    }

    /**
     * Returns null when lookup is disabled, the name has no record, the record uuid equals
     * excludedUuid or no matching punishment exists. Every exception is logged and also yields
     * null, so callers cannot tell a failure from no match.
     */
    public @Nullable Punishment lookupPunishment(DatabaseConnection database, String name, @Nullable String excludedUuid, @Nullable String scope, PunishmentType type) {
        if (!this.core.getSession().isLookupEnabled()) {
            return null;
        } else {
            try {
                DatabaseRecord record = database.findRecord(name);
                if (record == null) {
                    return null;
                }

                String recordUuid = record.getUuid();
                this.core.logIfLevel((byte) 10, strings[39] + recordUuid);
                if (recordUuid != null && recordUuid.equals(excludedUuid)) {
                    return null;
                }

                // The search uses the uuid from the name record, not a uuid passed in by the
                // caller.
                Punishment found = database.findPunishment(recordUuid, null, type, scope, false);
                this.core.logIfLevel((byte) 10, type.getLabel() + strings[40] + found);
                if (found == null) {
                    return null;
                }

                this.plugin.getLogger().info(strings[41] + name + strings[42] + type.getKey() + strings[43]);
                return found;
            } catch (Exception e) {
                this.errorLogger.handle(e);
                return null;
            }
        }
    }

    /**
     * The isEmpty check skips lower-casing in the common case. A successful remove consumes the
     * name, so only the first matching punishment is removed on the console's behalf and later
     * calls return false.
     */
    public boolean handlePendingRemoval(DatabaseConnection database, Punishment punishment, String name) {
        if (!this.skipNames.isEmpty() && this.skipNames.remove(name.toLowerCase(Locale.ENGLISH))) {
            Sender console = this.plugin.getConsole();
            database.remove(console.getUuid(), console.getName(), strings[18], punishment, true);
            this.plugin.getLogger().info(strings[19] + name + strings[20]);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Normalizes the uuid first, because findPlayer compares strings exactly. The sync task is
     * skipped while the core is stopping, off platform 0, or when disabled in config. With
     * skipJoinCheck set, nothing is recorded or scheduled.
     */
    public void notifyPunishment(String name, @Nullable String address, String rawUuid, @Nullable String server, boolean skipJoinCheck) {
        String uuid = UuidUtil.normalize(rawUuid);
        DatabaseConfig config = this.core.getSession();
        ToggleState state = (ToggleState) this.plugin.getModule(ToggleState.class);
        boolean runSync = !this.core.isStopping() && this.plugin.getPlatform() == 0 && !config.skipSync();
        if (runSync) {
            (new SyncTask(this.plugin, name, uuid, address)).run();
        }

        if (!skipJoinCheck) {
            state.record(name, uuid, address, server);
            // The delayed task re-resolves the player, so a player who left in the meantime causes
            // no further work.
            this.plugin.runLater(() -> {
                try {
                    Sender player = this.findPlayer(uuid);
                    if (player == null) {
                        return;
                    }

                    if (player.hasPermission(strings[126])) {
                        ResourceWriter pluginWriter = this.plugin.getResourceWriter();
                        ResourceWriter coreWriter = this.core.getContext().getResourceWriter();
                        if (pluginWriter.getResult() != null) {
                            Chat.send(player, Messages.pluginNotice);
                        }

                        if (coreWriter != null && coreWriter.getResult() != null) {
                            Chat.send(player, Messages.contextNotice);
                        }
                    }

                    // One connection serves both the pending-broadcast pass and the warning pass,
                    // and the finally block closes it.
                    DatabaseConnection database = this.errorLogger.openDatabase();

                    try {
                        synchronized (this.pendingBroadcasts) {
                            Iterator iterator = this.pendingBroadcasts.iterator();

                            while (iterator.hasNext()) {
                                Punishment pending = (Punishment) iterator.next();
                                // An entry is used only if it matches this player's uuid and IP at
                                // database time.
                                if (!pending.matches(player.getUuid().toString(), player.getIp(), database.currentTime())) {
                                    continue;
                                }

                                // The active ban is looked up by the uuid and address captured at
                                // join, not from the pending entry.
                                Punishment active = database.findActive(uuid, address, PunishmentType.BAN);
                                if (active == null) {
                                    continue;
                                }

                                this.sendAsync(player, this.formatPunishmentMessage(active, player, database));
                                iterator.remove();
                                // At most one pending entry is delivered per join, and the warning
                                // pass is skipped; returning here still runs the finally block and
                                // closes the database.
                                return;
                            }
                        }

                        if (player.hasPermission(strings[127])) {
                            List<Punishment> found = database.listFor(player, PunishmentType.WARN, true, LIST_LIMIT);
                            if (found.size() == 0) {
                                return;
                            }

                            ArrayList<Punishment> unseen = new ArrayList<>(found);
                            if (unseen.isEmpty()) {
                                return;
                            }

                            // Already warned entries are dropped; if none remain, nothing is
                            // acknowledged or sent.
                            unseen.removeIf(Punishment::isWarned);
                            if (unseen.isEmpty()) {
                                return;
                            }

                            // Acknowledges before sending, so a failure while sending leaves the
                            // warnings marked as seen.
                            database.acknowledge(uuid);
                            Chat.send(player, MessageFormatter.formatFor(player, Messages.pendingHeader, database));
                            long now = database.currentTime();

                            for (Punishment entry : unseen) {
                                Chat.send(player, this.formatMessage(entry, player, Messages.pendingEntry, now, database));
                            }

                            int size = unseen.size();
                            // A count of 1 selects the singular word, any other count the plural.
                            this.plugin.getLogger().info(String.format(strings[128], player.getName(), Integer.valueOf(size), size == 1 ? strings[129] : strings[130]));
                        }
                    } finally {
                        if (database != null) {
                            database.close();
                        }

                    }
                } catch (Exception e) {
                    // Exceptions from the scheduled task are logged here and never reach the
                    // scheduler.
                    this.errorLogger.handle(e);
                }

            }, 100L);
        }
    }

    /**
     * An empty reason picks the other template. The reason is inserted into the template before
     * formatTemplate runs, which replaces its own reason marker again afterwards.
     */
    public String formatMessageFor(Punishment punishment, Sender target, long now, DatabaseConnection database) {
        String reason = punishment.getReason().toString();
        CharSequence template = reason.isEmpty() ? Messages.templateWithoutReason : Messages.templateWithReason;
        template = StringReplacer.replace(template.toString(), strings[38], reason);
        return this.formatMessage(punishment, target, template, now, database);
    }

    public String formatPlayerName(CharSequence text, Sender target) {
        return this.replacePlaceholders(text.toString(), SenderNames.nameOf(target), target.getUuid().toString());
    }

    /**
     * The uuid marker is replaced first. Chat prefix and suffix are fetched only on platform 0 for
     * a non-null uuid when the text contains one of two markers; online players are looked up by
     * their UUID and offline ones by parsing the string. A parse failure is reported and the
     * defaults are kept.
     */
    public String replacePlaceholders(String text, String name, String uuid) {
        String result = StringReplacer.replace(text, strings[71], uuid);
        String prefix = strings[72];
        String suffix = strings[73];
        if (this.plugin.getPlatform() == 0 && uuid != null && (result.contains(strings[74]) || result.contains(strings[75]))) {
            Sender player = this.findPlayer(uuid);
            if (player != null) {
                prefix = ChatBridge.INSTANCE.getPrefix(player.getUuid());
                suffix = ChatBridge.INSTANCE.getSuffix(player.getUuid());
            } else if (UuidUtil.isValid(uuid)) {
                try {
                    UUID id = UUID.fromString(uuid);
                    prefix = ChatBridge.INSTANCE.getPrefix(id);
                    suffix = ChatBridge.INSTANCE.getSuffix(id);
                } catch (IllegalArgumentException e) {
                    this.core.report(e, 0);
                }
            }
        }

        // A null or specific prefix or suffix falls back to a fixed text before colourizing.
        if (prefix == null || prefix.equals(strings[76])) {
            prefix = strings[77];
        }

        if (suffix == null || suffix.equals(strings[78])) {
            suffix = strings[79];
        }

        result = StringReplacer.replace(result, strings[80], Messages.colorize(prefix));
        result = StringReplacer.replace(result, strings[81], Messages.colorize(suffix));
        // A reset code follows the name so its formatting cannot bleed into later text.
        result = StringReplacer.replace(result, strings[82], name + ColorCodes.RESET);
        return result;
    }

    /**
     * The console is always allowed; other senders are refused outright when permissions are
     * disabled, and otherwise need the general node or the type-specific node.
     */
    public boolean hasPermission(Sender target, PunishmentType type) {
        if (target.isConsole()) {
            return true;
        } else if (!this.core.settings.usePermissions()) {
            return false;
        } else {
            boolean allowed = target.hasPermission(strings[9]) || target.hasPermission(strings[10] + type.name().toLowerCase(Locale.ENGLISH));
            if (allowed && this.core.atLeast((byte) 1)) {
                this.core.logMessage((Object) (target.getName() + strings[11]));
            }

            return allowed;
        }
    }

    /**
     * Each entry is split on the first separator only, with a limit of 2. The uuid must match
     * exactly and the name ignoring case. An entry without a separator has one part and matches
     * every punishment type.
     */
    private final boolean isListed(@NonNull String name, @NonNull String uuid, @NonNull PunishmentType type) {
        if (name == null) {
            throw new NullPointerException(strings[121]);
        } else if (uuid == null) {
            throw new NullPointerException(strings[122]);
        } else if (type == null) {
            throw new NullPointerException(strings[123]);
        } else {
            String typeKey = type.getKey();
            String[] entries = this.core.getSession().getListedEntries();

            // Entries are a name or uuid, optionally followed by a punishment type
            for (String entry : entries) {
                String[] parts = entry.split(strings[124], 2);
                if (parts[0].equals(uuid) || parts[0].equalsIgnoreCase(name)) {
                    if (parts.length == 1 || parts[1].equalsIgnoreCase(typeKey)) {
                        if (this.core.atLeast((byte) 1)) {
                            this.core.logMessage((Object) (name + strings[125]));
                        }

                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Returns false without any permission check when the state is flagged or the list is
     * disabled. A listed entry returns true; otherwise the result depends on the platform, and any
     * unknown platform calls failWith and returns false.
     */
    public boolean isBanned(@NonNull String name, @NonNull String rawUuid, @NonNull PunishmentType type) {
        if (name == null) {
            throw new NullPointerException(strings[50]);
        } else if (rawUuid == null) {
            throw new NullPointerException(strings[51]);
        } else if (type == null) {
            throw new NullPointerException(strings[52]);
        } else {
            String typeKey = type.getKey();
            String uuid = UuidUtil.normalize(rawUuid);
            if (!this.core.getState().isFlagged() && this.core.getSession().isListEnabled()) {
                if (this.isListed(name, uuid, type)) {
                    return true;
                } else {
                    if (this.core.atLeast((byte) 1)) {
                        this.core.logMessage((Object) (name + strings[54]));
                    }

                    boolean result = false;
                    switch (this.plugin.getPlatform()) {
                        case 0 -> {
                            UUID id;
                            try {
                                id = UUID.fromString(uuid);
                            } catch (IllegalArgumentException e) {
                                this.core.report(e, 0);
                                // A uuid that does not parse is reported and treated as false.
                                return false;
                            }

                            result = this.serverId != null && ChatBridge.INSTANCE.hasOfflinePermission(this.plugin, uuid, id, typeKey, this.serverId, this.core);
                        }
                        case 1, 2 -> {
                            Sender player = this.findPlayer(uuid);
                            if (player != null) {
                                result = player.hasPermission(strings[55]) || player.hasPermission(strings[56] + typeKey.toLowerCase(Locale.ENGLISH));
                            } else if (this.plugin.getPlatform() == 1) {
                                // Checks every exempt group without stopping early, then the
                                // general and type-specific offline nodes; on platform 2 an
                                // offline player stays false.
                                for (String group : this.core.getSession().getExemptGroups()) {
                                    if (OfflinePermissions.INSTANCE.inGroup(name, uuid, group)) {
                                        result = true;
                                    }
                                }

                                result = result || OfflinePermissions.INSTANCE.has(name, uuid, strings[57]) || OfflinePermissions.INSTANCE.has(name, uuid, strings[58] + typeKey);
                            }
                        }
                        default -> this.core.failWith((byte) 2, true);
                    }

                    if (this.core.atLeast((byte) 1)) {
                        this.core.logMessage((Object) (name + strings[59] + result));
                    }

                    return result;
                }
            } else {
                this.core.logIfLevel((byte) 1, strings[53]);
                return false;
            }
        }
    }

    public boolean isSenderBanned(@NonNull Sender target, @NonNull PunishmentType type) {
        if (target == null) {
            throw new NullPointerException(strings[48]);
        } else if (type == null) {
            throw new NullPointerException(strings[49]);
        } else {
            // Uses the UUID's string form, which isBanned normalizes again.
            return this.isBanned(target.getName(), target.getUuid().toString(), type);
        }
    }

    /**
     * A HikariCP proxy result set is judged by its text form; any other non-null object by its
     * class name prefix; null is false.
     */
    public boolean isNonPlayer(@Nullable Object value) {
        if (value instanceof ProxyResultSet) {
            return value.toString().contains(strings[60]);
        } else {
            return value != null && value.getClass().getName().startsWith(strings[61]);
        }
    }

    /**
     * Needs the general node or the prefixed node; two specific permissions also accept an
     * alternative node when neither is held.
     */
    public boolean canUse(Sender target, String permission) {
        boolean allowed = target.hasPermission(strings[12]) || target.hasPermission(strings[13] + permission);
        if (!allowed) {
            if (permission.equals(strings[14])) {
                allowed = target.hasPermission(strings[15]);
            } else if (permission.equals(strings[16])) {
                allowed = target.hasPermission(strings[17]);
            }
        }

        return allowed;
    }

    @SneakyThrows
    public @NonNull Date readDate(@NonNull ResultSet set, @NonNull String column) {
        if (set == null) {
            throw new NullPointerException(strings[36]);
        } else if (column == null) {
            throw new NullPointerException(strings[37]);
        } else {
            Date date;
            // Result sets that match isNonPlayer store dates as text, parsed with the shared text
            // format; others use getTimestamp.
            if (this.isNonPlayer(set)) {
                try {
                    String value = set.getString(column);
                    if (value == null || value.isEmpty()) {
                        return new Date();
                    }

                    date = ((SimpleDateFormat) DateFormats.TEXT.get()).parse(value);
                } catch (Exception e) {
                    date = new Date();
                }
            } else {
                date = set.getTimestamp(column);
            }

            if (date == null) {
                date = new Date();
            }

            return date;
        }
    }

    @SneakyThrows
    public @NonNull DatabaseRecord readPunishment(ResultSet set) {
        // Reads four columns; the uuid is normalized and the date goes through readDate.
        return new DatabaseRecord(set.getString(strings[63]), UuidUtil.normalize(set.getString(strings[64])), set.getString(strings[65]), this.readDate(set, strings[66]));
    }

    /**
     * Resolves the executor, not the punished player. A null id gives null and a special id gives
     * the configured console name. When display names are enabled, the stored executor name is
     * used; otherwise the name comes from the database record, or null if there is none.
     */
    public @Nullable String getTargetName(@NonNull DatabaseConnection database, @NonNull Punishment punishment) {
        if (database == null) {
            throw new NullPointerException(strings[44]);
        } else if (punishment == null) {
            throw new NullPointerException(strings[45]);
        } else {
            String targetId = punishment.getExecutorUuid();
            if (targetId == null) {
                return null;
            } else if (targetId.equals(strings[46])) {
                return this.core.getSession().getConsoleName();
            } else {
                String displayName = punishment.getExecutor();
                if (this.core.getSession().useDisplayNames() && displayName != null) {
                    return displayName;
                } else {
                    DatabaseRecord record = database.findRecord(targetId);
                    return record == null ? null : record.getName();
                }
            }
        }
    }

    /**
     * Returns false when there is no key or the window is 0 or less. Otherwise the first call
     * records the key and later calls report a duplicate.
     */
    public boolean isDuplicate(byte kind, @Nullable String key) {
        if (key == null) {
            return false;
        } else if (this.core.getSession().getDuplicateWindow() <= 0) {
            return false;
        } else {
            // kind + 58 is integer addition before concatenation, so kind 2 with key "abc" stores
            // "60abc".
            boolean duplicate = !this.recentKeys.add(kind + 58 + key);
            if (this.core.atLeast((byte) 10)) {
                this.core.logMessage((Object) (strings[118] + key));
            }

            return duplicate;
        }
    }

    // Names that other files call for the members above.
    public CharSequence buildMessage(Punishment punishment, CharSequence template, DatabaseConnection database) {
        // Requires a non-null database, which formatWithoutTime checks.
        return this.formatWithoutTime(punishment, template, database);
    }

    public CharSequence buildMessage(Punishment entry, String ip, String name, String uuid, ErrorHandler handler) {
        // The connection opened here is closed in the finally block after formatting. The
        // arguments are reordered: ip comes first here but is passed last.
        DatabaseConnection database = handler.openDatabase();
        try {
            return this.formatKickMessage(entry, name, uuid, ip, database);
        } finally {
            database.close();
        }
    }

    public CharSequence formatKickMessage(Punishment punishment, String name, String uuid, String address, DatabaseConnection database) {
        return this.formatNotice(punishment, name, uuid, address, database);
    }

    /**
     * True means a removal happened and the name was consumed from skipNames.
     */
    public boolean isBypassed(DatabaseConnection database, Punishment punishment, String name) {
        return this.handlePendingRemoval(database, punishment, name);
    }

    public @Nullable Punishment findPunishment(DatabaseConnection database, String name, @Nullable String excludedUuid, @Nullable String scope, PunishmentType type) {
        return this.lookupPunishment(database, name, excludedUuid, scope, type);
    }

    /**
     * With skipJoinCheck true, only the sync step can run.
     */
    public void logJoin(String name, @Nullable String address, String uuid, @Nullable String server, boolean skipJoinCheck) {
        this.notifyPunishment(name, address, uuid, server, skipJoinCheck);
    }

    public void notifyStaff(String key, CharSequence text, boolean flag) {
        this.sendNotification(key, text, flag);
    }

    public Date getTimestamp(ResultSet set, String column) {
        return this.readDate(set, column);
    }

    private static final void initStrings() {
        // Each position in this array is the index used by a strings[n] lookup, so inserting or
        // reordering entries shifts every reference.
        strings = new String[]{StringDecoder.decode("", 1952941148), StringDecoder.decode("", -891824779), StringDecoder.decode("", 2101410180), StringDecoder.decode("", -1521185615), StringDecoder.decode("", -3319213), StringDecoder.decode("", 284434124), StringDecoder.decode("", -883205930), StringDecoder.decode("", -1036776940), StringDecoder.decode("", -1513315503), StringDecoder.decode("", -1978592748), StringDecoder.decode("", -119787227), StringDecoder.decode("", -1783621227), StringDecoder.decode("", -1113447997), StringDecoder.decode("", 1944742484), StringDecoder.decode("", 1563623392), StringDecoder.decode("", 1487340719), StringDecoder.decode("", -834250056), StringDecoder.decode("", 1433709473), StringDecoder.decode("", 938907507), StringDecoder.decode("", 788803820), StringDecoder.decode("", 1175329135), StringDecoder.decode("", -1162977369), StringDecoder.decode("", -181322884), StringDecoder.decode("", -1303187095), StringDecoder.decode("", -2145479767), StringDecoder.decode("", -128601358), StringDecoder.decode("", -1532490046), StringDecoder.decode("", 466289830), StringDecoder.decode("", -1964643068), StringDecoder.decode("", -1615816411), StringDecoder.decode("", -1360151192), StringDecoder.decode("", 592045827), StringDecoder.decode("", -764429876), StringDecoder.decode("", 1867179195), StringDecoder.decode("", -793878684), StringDecoder.decode("", 1442188066), StringDecoder.decode("", -1101677660), StringDecoder.decode("", 1457036746), StringDecoder.decode("", -595451718), StringDecoder.decode("", 731159263), StringDecoder.decode("", -993393778), StringDecoder.decode("", -1412251876), StringDecoder.decode("", -505731002), StringDecoder.decode("", 2019961392), StringDecoder.decode("", -676929942), StringDecoder.decode("", 2008123685), StringDecoder.decode("", -884797480), StringDecoder.decode("", 294632235), StringDecoder.decode("", 1535459563), StringDecoder.decode("", 1888061547), StringDecoder.decode("", 2025417813), StringDecoder.decode("", 61331435), StringDecoder.decode("", -1001006199), StringDecoder.decode("", 525539877), StringDecoder.decode("", 1848767058), StringDecoder.decode("", -543255423), StringDecoder.decode("", 2051673220), StringDecoder.decode("", 611192607), StringDecoder.decode("", 681555403), StringDecoder.decode("", -1164125129), StringDecoder.decode("", 1732513184), StringDecoder.decode("", -1778569352), StringDecoder.decode("", 1355811767), StringDecoder.decode("", 1685569534), StringDecoder.decode("", -189278560), StringDecoder.decode("", 193980420), StringDecoder.decode("", -215226613), StringDecoder.decode("", -428607668), StringDecoder.decode("", 211692379), StringDecoder.decode("", 1557073619), StringDecoder.decode("", 1008778463), StringDecoder.decode("", 1618064514), StringDecoder.decode("", -1419431660), StringDecoder.decode("", -47879255), StringDecoder.decode("", -2146438315), StringDecoder.decode("", -492513662), StringDecoder.decode("", 71141154), StringDecoder.decode("", 1909196522), StringDecoder.decode("", 2065268696), StringDecoder.decode("", -2070483225), StringDecoder.decode("", -201546687), StringDecoder.decode("", 489383653), StringDecoder.decode("", -944810683), StringDecoder.decode("", -699444160), StringDecoder.decode("", 186813681), StringDecoder.decode("", -1552141555), StringDecoder.decode("", 1542517434), StringDecoder.decode("", 372168268), StringDecoder.decode("", 1996409151), StringDecoder.decode("", 2040570052), StringDecoder.decode("", -1539016516), StringDecoder.decode("", 1556277034), StringDecoder.decode("", 1967393403), StringDecoder.decode("", -766609635), StringDecoder.decode("", -1064457923), StringDecoder.decode("", -122793860), StringDecoder.decode("", -2115117502), StringDecoder.decode("", 986153657), StringDecoder.decode("", -793352221), StringDecoder.decode("", 786396405), StringDecoder.decode("", 1528136087), StringDecoder.decode("", -1301529455), StringDecoder.decode("", 836502425), StringDecoder.decode("", -1570872756), StringDecoder.decode("", 594591692), StringDecoder.decode("", -1784528475), StringDecoder.decode("", 545608952), StringDecoder.decode("", -413883295), StringDecoder.decode("", 1024814040), StringDecoder.decode("", -1531976256), StringDecoder.decode("", 2029252044), StringDecoder.decode("", -1453900591), StringDecoder.decode("", 281223590), StringDecoder.decode("", 245802588), StringDecoder.decode("", 1040911949), StringDecoder.decode("", 109966603), StringDecoder.decode("", 239773293), StringDecoder.decode("", 543471649), StringDecoder.decode("", -569107798), StringDecoder.decode("", -1484153522), StringDecoder.decode("", 1668831544), StringDecoder.decode("", -528082708), StringDecoder.decode("", -1568415636), StringDecoder.decode("", 1630067010), StringDecoder.decode("", 1935940927), StringDecoder.decode("", -1193959161), StringDecoder.decode("", -418695085), StringDecoder.decode("", 1207409792), StringDecoder.decode("", 675888346), StringDecoder.decode("", 1659310411), StringDecoder.decode("", -1912166846)};
    }

    static {
        // Runs at class load, so the table is filled before enable reads from it.
        initStrings();
    }
}
