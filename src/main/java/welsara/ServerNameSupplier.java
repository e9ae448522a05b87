package welsara;

// This server's configured name (server-name).
final class ServerNameSupplier extends LambdaBase implements NullaryFunction {
   static final ServerNameSupplier INSTANCE = new ServerNameSupplier();

   private ServerNameSupplier() {
      super(0);
   }

   @Override
   public Object invoke() {
      return ((BansPlugin) Services.INSTANCE.getPlugin().getComponent(BansPlugin.class)).getSession().getServerName();
   }
}
