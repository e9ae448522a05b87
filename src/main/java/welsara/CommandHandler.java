package welsara;

import org.jetbrains.annotations.NotNull;

// A module that runs the plugin's commands by their label.
abstract class CommandHandler extends PluginModule {
    protected CommandHandler(@NotNull LitePlugin plugin) {
        super(plugin);
    }

    public abstract void execute(Sender source, String label, String[] args);

    public void dispatch(Sender source, String label, String[] args) {
        execute(source, label, args);
    }
}
