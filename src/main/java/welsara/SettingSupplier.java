package welsara;

final class SettingSupplier extends LambdaBase implements NullaryFunction {
   protected final DatabaseConnection context;

   @Override
   public final Object invoke() {
      return this.context.getSetting(DataType.SETTING, true);
   }

   SettingSupplier(DatabaseConnection context) {
      super(0);
      this.context = context;
   }
}
