package welsara;

import net.md_5.bungee.api.event.LoginEvent;

final class Defaults {
    public Defaults() {
    }

    public Defaults(DefaultConstructorMarker marker) {
        this();
    }

    protected static String TEXT = "";

    // The kick text of a refused login, as BungeeCord versions without component reasons take it.
    public final void applyCancelReason(Object event, CharSequence message) {
        ((LoginEvent) event).setCancelReason(message.toString());
    }
}
