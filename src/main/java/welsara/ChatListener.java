/*
 * Bukkit listener that passes chat and commands from chat-locked or punished players to the
 * handler held by ToggleState. Both handlers look up the Sender, resolve an address through
 * BansPlugin and ask ToggleState for an active punishment keyed by id, address and the
 * ErrorHandler endpoint. dispatch then hands the event, sender, BukkitBridge lookup and punishment
 * to that handler. Chat with no lock or punishment may still lose recipients. The four
 * collaborators are fetched from the plugin once, in the constructor.
 */
package welsara;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.jetbrains.annotations.NotNull;

public final class ChatListener
implements EventListener {
	private final LitePlugin plugin;
	private final BansPlugin formatter;
	private final PunishmentNotifier chatFilter;
	private final ToggleState settings;
	private final ErrorHandler database;
	private static String[] strings;

	@EventHandler(priority=EventPriority.LOWEST, ignoreCancelled=true)
	public final void onChat(@NotNull AsyncPlayerChatEvent event) {
		try {
			Sender sender = this.plugin.getSender(event.getPlayer());
			// A chat lock applies to senders lacking the permission at strings[0]; it takes
			// precedence, so the punishment is passed as null here.
			if (this.settings.isEnabled() && !sender.hasPermission(strings[0])) {
				this.dispatch(event, sender, null);
				return;
			}
			String address = this.formatter.resolve(sender, event);
			Punishment punishment = this.settings.getSession(sender.getId(), address, this.database.getEndpointName());
			if (punishment != null) {
				this.dispatch(event, sender, punishment);
				return;
			}
			// When the name set is non-empty and the sender lacks the permission at strings[1],
			// RecipientFilter decides which recipients are dropped.
			Set names = this.chatFilter.emptyNameSet;
			if (!names.isEmpty() && !sender.hasPermission(strings[1])) {
				try {
					ArrayUtils.removeAll(event.getRecipients(), new RecipientFilter(sender, names));
				} catch (UnsupportedOperationException e) {
					// the recipient set may be unmodifiable
				}
			}
		} catch (NullPointerException e) {
			// Null pointers are rethrown while the plugin is running; during disable or shutdown
			// they are reported through BansPlugin instead.
			if (this.plugin.isEnabled() && !this.plugin.isStopping()) {
				throw e;
			}
			BansPlugin.reportError(this.formatter, e, 0, 2, null);
		}
	}

	private final void dispatch(Object event, Sender sender, Punishment punishment) {
		this.settings.getHandler().handle(event, sender, BukkitBridge.INSTANCE.lookup(event), punishment);
	}

	private static final void initStrings() {
		strings = new String[]{StringDecoder.decode("", 1964027212), StringDecoder.decode("", 1969601019), StringDecoder.decode("", -1199125345), StringDecoder.decode("", -877234427), StringDecoder.decode("", -1954330235)};
	}

	@EventHandler(priority=EventPriority.LOW, ignoreCancelled=true)
	public final void onCommand(@NotNull PlayerCommandPreprocessEvent event) {
		Sender sender = this.plugin.getSender(event.getPlayer());
		String address = this.formatter.resolve(sender, event);
		Punishment punishment = this.settings.getSession(sender.getId(), address, this.database.getEndpointName());
		// Same lock rule as onChat; the early return means commands are untouched unless a lock or
		// a punishment applies.
		boolean enabled = this.settings.isEnabled() && !sender.hasPermission(strings[0]);
		if (!enabled && punishment == null) {
			return;
		}
		// The label is the first space-separated token of the raw message and is used only to
		// detect a namespace colon.
		String label = StringSearch.split(event.getMessage(), new char[]{' '}, false, 0, 6, null).get(0);
		DatabaseConfig config = this.formatter.getSession();
		// Lowercasing with a fixed English locale keeps matching independent of the server's
		// default locale.
		String command = event.getMessage().toLowerCase(Locale.ENGLISH);
		Checks.checkNotNullExpressionValue(command, strings[2]);
		if (TextUtils.contains(command)) {
			command = TextUtils.stripPattern(command);
		}
		if (StringSearch.contains(label, ':', false, 2, null) && config.isStripCommandNamespace()) {
			command = Pattern.compile(strings[3]).matcher(command).replaceAll(strings[4]);
		}
		// A punished sender is checked against the mute prefixes even when a chat lock is also on,
		// while the exact-command lists are each checked under their own condition, so a locked
		// but unpunished sender only matches chat-lock lists.
		Iterable<String> patterns = punishment != null ? config.getMuteBlockedPrefixes() : config.getChatLockBlockedPrefixes();
		boolean matched = false;
		Iterator<String> iterator = patterns.iterator();
		while (iterator.hasNext()) {
			String pattern = iterator.next();
			if (!StringSearch.startsWith(command, pattern, false, 2, null))
				continue;
			matched = true;
			break;
		}
		if (matched || enabled && config.getChatLockBlockedCommands().contains(command) || punishment != null && config.getMuteBlockedCommands().contains(command)) {
			this.dispatch(event, sender, punishment);
		}
	}

	public ChatListener(@NotNull LitePlugin litePlugin) {
		this.plugin = litePlugin;
		this.formatter = (BansPlugin) this.plugin.getComponent(BansPlugin.class);
		this.chatFilter = (PunishmentNotifier) this.plugin.getComponent(PunishmentNotifier.class);
		this.settings = (ToggleState) this.plugin.getComponent(ToggleState.class);
		this.database = (ErrorHandler) this.plugin.getComponent(ErrorHandler.class);
	}

	static {
		ChatListener.initStrings();
	}

	public final LitePlugin getPlugin() {
		return this.plugin;
	}

	public final BansPlugin getFormatter() {
		return this.formatter;
	}

	public final ErrorHandler getDatabase() {
		return this.database;
	}

	public final ToggleState getSettings() {
		return this.settings;
	}

	public final PunishmentNotifier getChatFilter() {
		return this.chatFilter;
	}
}
