/*
 * Routes proxy commands through a table of names and registers each one under alias sets.
 * Execution removes blank arguments and takes the command name from the part of the label after a
 * separator. It then checks the command's permission and runs it off-thread as a CommandTask.
 * Unknown names are passed, with their arguments remapped, to a fallback command. Loading starts
 * BansPlugin, loads the base commands, registers this registrar, then wraps every command and
 * eleven generated subcommands in CommandWrapper. registerCommand accepts only wrappers, and only
 * while this object is the plugin's command registry.
 */
package welsara;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every name, separator and alias below comes from the strings table by index, so changing an
 * index changes which command or alias is matched.
 */
@CommandMeta(kind = 2)
final class VelocityCommandHandler extends VelocityCommandRegistrar {
    /**
     * Built once during class initialization and used by index: 2 is the label separator, 3 is the
     * fallback command, 4 to 14 are base-command aliases, 15 to 25 are subcommand names, and 37 to
     * 58 are subcommand descriptions and aliases.
     */
    private static String[] strings;

    static {
        initStrings();
    }

    @Override
    public void execute(@NotNull Sender sender, @NotNull String label, @NotNull String[] args) {
        MessageBundle fallbackMessages = NamedCommand.fallbackMessages;
        // Drop blank arguments.
        Collection<String> nonBlank = new ArrayList<>();
        for (String arg : args) {
            if (!TextUtils.isBlank(arg)) {
                nonBlank.add(arg);
            }
        }
        String[] nonBlankArgs = nonBlank.toArray(new String[0]);
        // The command name is the part of the label after the strings[2] separator, so both
        // label-based and Command-based calls resolve through the same lookup.
        String name = TextUtils.substringAfter(label, strings[2], null, 2, null);
        NamedCommand command = (NamedCommand) this.getCommand(name);
        if (command != null) {
            boolean denied = false;
            String permission = command.getPermission();
            // A null permission means the command is open to every sender.
            if (permission != null) {
                if (!sender.hasPermission(permission)) {
                    denied = true;
                }
            }

            // A denied sender gets NO_PERMISSION and nothing is scheduled, so the command never
            // runs.
            if (denied) {
                AbstractCommand.utils.send(sender, Messages.NO_PERMISSION);
                return;
            } else {
                // The command runs through runAsync instead of on the caller's thread, and the
                // task receives only the non-blank arguments.
                this.plugin.runAsync(new CommandTask(sender, nonBlankArgs, command, name));
                return;
            }
        } else {
            // Unknown command: hand the mapped arguments to the fallback command.
            String[] mappedArgs = CommandUtils.mapCommandArgs(NamedCommand.fallbackMessages, name, nonBlankArgs);
            // The fallback command receives the arguments remapped for the unknown name, along
            // with that name, so it can tell which subcommand was typed.
            command = (NamedCommand) this.getCommand(strings[3]);
            // If the fallback command is missing, NullGuard.fail runs and then AbortException is
            // thrown, so execute ends with an exception instead of returning quietly.
            if (command == null) {
                NullGuard.fail();
                throw new AbortException();
            }
            else {
                this.plugin.runAsync(new CommandTask(sender, mappedArgs, command, name));
            }
        }
    }

    /**
     * Each entry is decoded once here; all the other methods only read the array.
     */
    private static final void initStrings() {
        strings = new String[59];
        strings[0] = StringDecoder.decode("", 2052878646);
        strings[1] = StringDecoder.decode("", 1693676542);
        strings[2] = StringDecoder.decode("", -65166440);
        strings[3] = StringDecoder.decode("", -94297531);
        strings[4] = StringDecoder.decode("", 476120641);
        strings[5] = StringDecoder.decode("", 654015922);
        strings[6] = StringDecoder.decode("", 969149671);
        strings[7] = StringDecoder.decode("", -1399781554);
        strings[8] = StringDecoder.decode("", -1339554963);
        strings[9] = StringDecoder.decode("", 1599709730);
        strings[10] = StringDecoder.decode("", -1512226152);
        strings[11] = StringDecoder.decode("", -187065342);
        strings[12] = StringDecoder.decode("", -1250146117);
        strings[13] = StringDecoder.decode("", 2076618278);
        strings[14] = StringDecoder.decode("", 837875258);
        strings[15] = StringDecoder.decode("", 884447951);
        strings[16] = StringDecoder.decode("", -1774571800);
        strings[17] = StringDecoder.decode("", -1298251375);
        strings[18] = StringDecoder.decode("", 1503444080);
        strings[19] = StringDecoder.decode("", 412520966);
        strings[20] = StringDecoder.decode("", -368055338);
        strings[21] = StringDecoder.decode("", -181569574);
        strings[22] = StringDecoder.decode("", -216571756);
        strings[23] = StringDecoder.decode("", -358742653);
        strings[24] = StringDecoder.decode("", 1160902062);
        strings[25] = StringDecoder.decode("", -1956371535);
        strings[26] = StringDecoder.decode("", 1637874826);
        strings[27] = StringDecoder.decode("", 29227348);
        strings[28] = StringDecoder.decode("", 41974957);
        strings[29] = StringDecoder.decode("", -2089827786);
        strings[30] = StringDecoder.decode("", 1173918320);
        strings[31] = StringDecoder.decode("", 677990093);
        strings[32] = StringDecoder.decode("", 504009319);
        strings[33] = StringDecoder.decode("", -1674514040);
        strings[34] = StringDecoder.decode("", -2046096361);
        strings[35] = StringDecoder.decode("", 1250340488);
        strings[36] = StringDecoder.decode("", -717002477);
        strings[37] = StringDecoder.decode("", 775720504);
        strings[38] = StringDecoder.decode("", 111763023);
        strings[39] = StringDecoder.decode("", 1426557505);
        strings[40] = StringDecoder.decode("", -1155991078);
        strings[41] = StringDecoder.decode("", -1631865811);
        strings[42] = StringDecoder.decode("", 138624623);
        strings[43] = StringDecoder.decode("", 87661739);
        strings[44] = StringDecoder.decode("", -829206164);
        strings[45] = StringDecoder.decode("", -1521713928);
        strings[46] = StringDecoder.decode("", 680324989);
        strings[47] = StringDecoder.decode("", 1150765361);
        strings[48] = StringDecoder.decode("", 1165068092);
        strings[49] = StringDecoder.decode("", 344175748);
        strings[50] = StringDecoder.decode("", -796723795);
        strings[51] = StringDecoder.decode("", 1533918974);
        strings[52] = StringDecoder.decode("", 1602223927);
        strings[53] = StringDecoder.decode("", -1521188160);
        strings[54] = StringDecoder.decode("", 23846475);
        strings[55] = StringDecoder.decode("", 1412430739);
        strings[56] = StringDecoder.decode("", 975942557);
        strings[57] = StringDecoder.decode("", 1628076158);
        strings[58] = StringDecoder.decode("", -902489619);
    }
    
    /**
     * Five names are swapped for display names (40→44, 39→45, 38→43, 41→46, 42→47), and any other
     * name is used as it is. The description is strings[37] followed by that display name.
     */
    private final void createSubcommand(String name) {
        String mapped_name;

        String format = strings[37];
        MessageBundle fallbackMessages = NamedCommand.fallbackMessages;
        if (name.equals(strings[40])) {
            mapped_name = strings[44];
        } else if (name.equals(strings[39])) {
            mapped_name = strings[45];
        } else if (name.equals(strings[38])) {
            mapped_name = strings[43];
        } else if (name.equals(strings[41])) {
            mapped_name = strings[46];
        } else if (name.equals(strings[42])) {
            mapped_name = strings[47];
        } else {
            mapped_name = name;
        }
        
        String description = format + mapped_name;
        Command sub_command = (Command) new PermissionCommand(name, description, this);
        LitePlugin plugin = this.plugin;
        MessageBundle fallbackMessages1 = NamedCommand.fallbackMessages;
        String[] identifiers;
        // Three names get fixed alias sets of three, two and two entries; every other name gets a
        // single alias, strings[58] plus the name.
        if (name.equals(strings[48])) {
            identifiers = new String[]{strings[51], strings[52], strings[53]};
        } else if (name.equals(strings[49])) {
            identifiers = new String[]{strings[56], strings[57]};
        } else if (name.equals(strings[50])) {
            identifiers = new String[]{strings[54], strings[55]};
        } else {
            identifiers = new String[]{strings[58] + name};
        }

        // The wrapper is given a new copy of the alias array, and it passes through
        // registerCommand, so the registry check applies to subcommands as well.
        this.registerCommand((Command) (new CommandWrapper(sub_command, plugin, description, (String[]) Arrays.copyOf(identifiers, identifiers.length))));
    }

    @Override
    public void execute(@NotNull Command c, @NotNull Sender sender, @NotNull String[] args) {
        // Delegates by name, so a Command object follows the same blank-filtering, permission and
        // fallback path as a typed label.
        execute(sender, c.getName(), args);
    }

    @Override
    public void registerCommand(@Nullable Command c) {
        // Only wrapped commands are registered, and only while this is the plugin's active registry.
        if (!(c instanceof CommandWrapper) || !Objects.equals(this.plugin.getCommandRegistry(), this)) {
            return;
        }
        super.registerCommand(c);
    }

    @Override
    public Collection getVisibleCommands() {
        Collection collection = super.getVisibleCommands();
        // Calls removeIf on the collection returned by super and drops every entry matched by
        // NamePredicate.INSTANCE before returning it.
        collection.removeIf((Predicate)NamePredicate.INSTANCE);
        return collection;
    }

    @Override
    public void loadCommands() {
        ((BansPlugin) this.plugin.getComponent(BansPlugin.class)).start();
        super.loadCommands();
        this.plugin.registerRegistrar((CommandRegistrar) this);
        Iterable<Command> commands = (Iterable<Command>) this.getCommandList();
        for (Command c : commands) {
            LitePlugin plugin = this.plugin;
            String permission = c.getPermission();
            MessageBundle fallbackMessages = NamedCommand.fallbackMessages;
            String name = c.getName();
            String[] name_identifiers;
            // Three base command names get fixed alias sets, the same way as in createSubcommand
            // but using indexes 7 to 13.
            if (name.equals(strings[4])) {
                name_identifiers = new String[] {strings[7], strings[8], strings[9]};
            } else if (name.equals(strings[5])) {
                name_identifiers = new String[] {strings[12], strings[13]};
            } else if (name.equals(strings[6])) {
                name_identifiers = new String[] {strings[10], strings[11]};
            } else {
                // Every other command gets one alias, strings[14] followed by its own name.
                name_identifiers = new String[] {strings[14] + name};
            }
            String[] identifiers = (String[]) Arrays.copyOf(name_identifiers, name_identifiers.length);
            // Unlike the subcommand path, this wrapper receives the command's permission in its
            // third argument.
            this.registerCommand((Command) new CommandWrapper(c, plugin, permission, identifiers));
        }
        MessageBundle fallbackMessages = NamedCommand.fallbackMessages;
        // Eleven generated subcommands, one for each index from 15 to 25, each built and
        // registered by createSubcommand.
        String[] subcommandNames = new String[] {strings[15], strings[16], strings[17], strings[18], strings[19], strings[20], strings[21], strings[22], strings[23], strings[24], strings[25]};
        for (String s : subcommandNames) {
            access$createSubcommand(this, s);
        }
    }

    public VelocityCommandHandler(@NotNull LitePlugin plugin) {
        super(plugin);
    }

    /**
     * A static bridge to the private createSubcommand; calling it has the same effect as calling
     * that method directly on the handler.
     */
    public static final void access$createSubcommand(VelocityCommandHandler handler, String name) {
        handler.createSubcommand(name);
    }
}
