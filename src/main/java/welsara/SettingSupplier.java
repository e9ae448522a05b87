package welsara;

final class SettingSupplier extends LambdaBase implements NullaryFunction {
   protected final Database2 context;

   @Override
   public final Object invoke() {
      return this.context.getSetting(DataType.SETTING, true);
   }

   SettingSupplier(Database2 context) {
      super(0);
      this.context = context;
   }
}
