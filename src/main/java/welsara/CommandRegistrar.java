/*
 * Builds the plugin's commands by reflective instantiation, keeps them in a list, and indexes them
 * by name for lookup and execution by label. Start, register, loadCommands and enable form a chain
 * ending in enable, which platform subclasses extend to hand each command to their own server API
 * after the base setup has filled the list and map.
 */
package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

abstract class CommandRegistrar extends CommandHandler implements Reloadable {

    /**
     * Keyed by command name; a later command with the same name replaces the earlier one.
     */
    private final Map<String, Command> commands;

    private Collection<Command> commandList;

    private static String[] strings;

    static {
        initStrings();
    }

    public void execute(Sender source, String label, String args[]) {
        Command c = this.getCommand(label);

        // Unknown labels are ignored silently rather than reported.
        if (c == null) return;

        this.execute(c, source, args);
    }

    private static final void initStrings() {
        strings = new String[] { StringDecoder.decode("",
                1954050083) };
    }

    public Collection<Command> getCommandList() { return this.commandList; }

    public Collection getVisibleCommands() { return new ArrayList<>(this.commandList); }

    public void loadCommands() { this.enable(); }

    public void register() { this.loadCommands(); }

    @Override
    public void start() { this.register(); }

    @Override
    public void reload() { }

    public @Nullable Command findCommand(String k) { return this.getCommand(k); }

    private void putCommand(String k, Command v) {
        commands.put(k, v);
    }

    public @Nullable Command getCommand(String k) {
        return commands.get(k);
    }

    @Override
    public void enable() {
        // The list must be created before registerAll runs, because registerAll reads it and
        // throws IllegalStateException while it is still null.
        this.commandList = createCommands();
        this.registerAll();
    }

    /**
     * Every Command implementation is created with a single LitePlugin constructor argument,
     * passing this registrar's plugin.
     */
    public Collection<Command> createCommands() { return plugin.getInstantiator().instantiateAll(Command.class, new Class[] { LitePlugin.class }, new Object[] { plugin }); }

    void registerAll() {
        Collection<Command> list = this.commandList;

        if (list == null) throw new IllegalStateException();

        for (Command command : list)
            putByName(command);
    }

    public void execute(Command command, Sender source, String[] args) {
        command.execute(source, args);
    }

    public CommandRegistrar(LitePlugin plugin) {
        super(plugin);

        this.commands = new HashMap<>();
    }

    private final void putByName(Command command) {
        this.putCommand(command.getName(), command);
    }
}
