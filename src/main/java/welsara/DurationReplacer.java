package welsara;

// The number of mutes, active or not in the storage.
final class DurationReplacer extends LambdaBase implements NullaryFunction {
   protected final Database2 context;

   @Override
   public final Object invoke() {
      return this.context.resolve(DataType.MUTES, false);
   }

   DurationReplacer(Database2 context) {
      super(0);
      this.context = context;
   }
}
