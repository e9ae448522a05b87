package welsara;

// The static side of Dispatcher (Dispatcher.connector).
final class DispatcherCompanion {
   DispatcherCompanion(Object marker) {
   }
}
