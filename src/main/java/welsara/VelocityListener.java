package welsara;

// A listener with Velocity @Subscribe handlers.
interface VelocityListener extends BaseListener {
}
