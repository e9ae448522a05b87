package welsara;

// The Velocity bridge under the name that the chat check uses.
final class ConsoleBridge extends SecondaryProxyBridge {
   private ConsoleBridge() {
   }
}
