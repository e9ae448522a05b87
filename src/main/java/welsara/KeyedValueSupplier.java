package welsara;

final class KeyedValueSupplier extends LambdaBase implements Producer {
   @Override
   public final Object get() {
      return this.plugin.translate(this.key);
   }

   KeyedValueSupplier(BansPlugin plugin, String key) {
      super(0);
      this.plugin = plugin;
      this.key = key;
   }

   protected final BansPlugin plugin;
   protected final String key;
}
