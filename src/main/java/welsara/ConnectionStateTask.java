/*
 * Startable that reports ready only while the plugin state equals 2. Starting launches the bans
 * service and then registers the connect and chat listeners; stopping shuts the whole plugin down.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

@Platform(value=2)
final class ConnectionStateTask extends Startable {
    @Override
    public boolean isReady() {
        return this.plugin.getState() == 2;
    }

    @Override
    public void stop() {
        this.plugin.shutdown();
    }

    @Override
    public void start() {
        ((BansPlugin)this.plugin.getService(BansPlugin.class)).start();
        this.plugin.registerListeners((BaseListener)new VelocityServerConnectListener(this.plugin));
        this.plugin.registerListeners(new VelocityChatListener(this.plugin));
    }

    public ConnectionStateTask(@NotNull LitePlugin litePlugin) {
        super(litePlugin);
    }
}
