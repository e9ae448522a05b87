package welsara;

// Dispatcher's storage module, looked up when first needed.
final class ConnectionProvider implements Condition {
   private final Dispatcher dispatcher;

   ConnectionProvider(Dispatcher dispatcher) {
      this.dispatcher = dispatcher;
   }

   @Override
   public Object get() {
      return this.dispatcher.plugin.getComponent(ErrorHandler.class);
   }
}
