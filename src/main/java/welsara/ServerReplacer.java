package welsara;

// This server's configured name (server-name).
final class ServerReplacer extends LambdaBase implements NullaryFunction {
   static final ServerReplacer INSTANCE = new ServerReplacer();

   private ServerReplacer() {
      super(0);
   }

   @Override
   public Object invoke() {
      return ((BansPlugin) Services.INSTANCE.getPlugin().getComponent(BansPlugin.class)).getSession().getServerName();
   }
}
