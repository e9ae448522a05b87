package welsara;

// Velocity: whether the proxy runs in online mode.
final class AltPlatformStatus {
    static final AltPlatformStatus INSTANCE = new AltPlatformStatus();

    boolean isEnabled() {
        return ((VelocityPlugin) Services.INSTANCE.getPlugin()).getProxy().getConfiguration().isOnlineMode();
    }
}
