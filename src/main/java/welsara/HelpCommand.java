/*
 * Registers the plugin's commands and routes each invocation to a named subcommand. executeCommand
 * drops blank arguments, wraps the sender and takes the command's name, or the label when the
 * command or its name is null. It then looks up a matching subcommand. If none matches, the
 * arguments are remapped and sent to a fallback subcommand, or an unknown-command message is sent.
 * Permission checks happen before dispatch, and every handled path returns true. register and
 * reload both apply the no-permission message to this plugin's commands.
 */
package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Priority(
   value = 0
)
public final class HelpCommand extends BukkitCommandRegistrar {

    /**
     * Filled once in the static initializer; executeCommand reads entries 0 to 6 as messages and a
     * prefix.
     */
    private static String[] STRINGS;

    static {
        initStrings();
    }

    /**
     * Walks every command declared in the plugin description and sets the message only where the
     * owning plugin equals this registrar's plugin. A same-named command owned by another plugin
     * is left alone.
     */
    private final void overrideCommandPermissionMessages() {
        Plugin welsara = BukkitBridge.INSTANCE.getPlugin(this.plugin);
        Map commands = welsara.getDescription().getCommands();

        for (Map.Entry it : (Set<Map.Entry>) commands.entrySet()) {
            String command = (String) it.getKey();
            PluginCommand cmd = welsara.getServer().getPluginCommand(command);
            if (cmd != null && Checks.areEqual(cmd.getPlugin(), this.plugin)) {
                cmd.setPermissionMessage(Messages.NO_PERMISSION.toString());
            }
        }

    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        return this.executeCommand(sender, command, label, args);
    }

    @Override
    public void register() {
        // Order here: the BansPlugin service starts, this registrar is registered, the permission
        // messages are applied, and only then does the superclass register.
        this.plugin.get(BansPlugin.class).start();
        this.plugin.registerCommand((CommandRegistrar) this);
        this.overrideCommandPermissionMessages();
        super.register();
    }

    public HelpCommand(@NotNull LitePlugin welsara) {
        super(welsara);
    }

    public final boolean executeCommand(@NotNull CommandSender sender, @Nullable Command command, @NotNull String label, @NotNull String[] args) {
        Collection filtered = (Collection) (new ArrayList());

        for (String arg : args) {
            if (!StringSearch.isBlank((CharSequence) arg)) {
                filtered.add(arg);
            }
        }

        // toArray seeded with String[0] yields a String[], so the cast below holds; the null
        // branch throws with STRINGS[0] as its message.
        Object[] argArray = ((Collection) (List) filtered).toArray(new String[0]);
        if (argArray == null) {
            throw new NullPointerException(STRINGS[0]);
        } else {
            String[] checkedArgs = (String[]) argArray;
            Sender adaptedSender = this.plugin.wrapSender(sender);
            String commandName;
            // The command's own name is preferred over the label, so a call through an alias still
            // looks up the registered name.
            if (command == null) {
                commandName = label;
            } else {
                String name = command.getName();
                commandName = name == null ? label : name;
            }

            String nestedLabel = commandName;
            // When the name starts with STRINGS[1], the nested label loses its first
            // STRINGS[2].length() characters; the lookup below still uses the full name.
            if (StringSearch.startsWith(commandName, STRINGS[1], false, 2, null)) {
                String stripped = nestedLabel.substring(STRINGS[2].length());
                Checks.checkNotNullExpressionValue(stripped, STRINGS[3]);
                nestedLabel = stripped;
            }

            // A subcommand with a null permission is open to every sender; otherwise a sender
            // lacking it gets the no-permission message and nothing runs.
            NamedCommand subcommand = (NamedCommand) this.findCommand(commandName);
            if (subcommand != null) {
                String permission = subcommand.getPermission();
                if (permission != null && !adaptedSender.hasPermission(permission)) {
                    CharSequence message = (CharSequence) Messages.NO_PERMISSION;
                    MessageUtil.INSTANCE.send(adaptedSender, message);
                    return true;
                }

                Checks.checkNotNullExpressionValue(adaptedSender, STRINGS[4]);
                this.dispatchSubcommand(adaptedSender, checkedArgs, subcommand, nestedLabel);
                return true;
            }

            // Only the fallback path remaps arguments, using the shared message bundle and the
            // command name; the label passed on is still nestedLabel.
            String[] mappedArgs = CommandUtils.mapCommandArgs(NamedCommand.messages, commandName, checkedArgs);
            NamedCommand fallback = (NamedCommand) this.findCommand(STRINGS[5]);
            if (fallback == null) {
                CharSequence message = (CharSequence) Messages.UNKNOWN_COMMAND;
                MessageUtil.INSTANCE.send(adaptedSender, message);
                return true;
            }

            Checks.checkNotNullExpressionValue(adaptedSender, STRINGS[6]);
            this.dispatchSubcommand(adaptedSender, mappedArgs, fallback, nestedLabel);
            return true;
        }
    }

    private static final void initStrings() {
        STRINGS = new String[]{StringCipher.decrypt("", 360949910),
                StringCipher.decrypt("", 1191705234),
                StringCipher.decrypt("", -719221562),
                StringCipher.decrypt("", 942818681),
                StringCipher.decrypt("", -421740379),
                StringCipher.decrypt("", 15769894),
                StringCipher.decrypt("", 1205665491)};
    }

    /**
     * Reload only reapplies the no-permission message; it neither re-registers commands nor
     * restarts the service.
     */
    @Override
    public void reload() {
        this.overrideCommandPermissionMessages();
    }

    /**
     * Enabled commands are wrapped in a CommandTask and handed to plugin.runAsync, while disabled
     * ones call executeSafely directly on the calling thread.
     */
    private final void dispatchSubcommand(Sender sender, String[] args, NamedCommand command, String label) {
        if (command.isEnabled()) {
            this.plugin.runAsync((Runnable) (new CommandTask(sender, args, command, label)));
        } else {
            command.executeSafely(sender, args, label);
        }

    }
}
