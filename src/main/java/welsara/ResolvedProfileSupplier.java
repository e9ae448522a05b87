/*
 * Deferred supplier that, when invoked, converts the profile's uuid through UuidConverter and
 * passes the result through Messages.format.
 */
package welsara;

final class ResolvedProfileSupplier extends LambdaBase implements NullaryFunction {
   protected final Sender profile;

   @Override
   public final Object invoke() {
      return Messages.format(UuidConverter.INSTANCE.lookup(this.profile.getUuid()));
   }

   ResolvedProfileSupplier(Sender profile) {
      super(0);
      this.profile = profile;
   }
}
