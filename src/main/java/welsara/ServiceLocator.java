package welsara;

// The running plugin, under the name that the message code uses.
final class ServiceLocator extends Services {
}
