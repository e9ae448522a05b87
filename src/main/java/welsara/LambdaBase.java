package welsara;

// Base of the function objects: holds the number of arguments the function takes.
abstract class LambdaBase {
   private final int arity;

   LambdaBase(int arity) {
      this.arity = arity;
   }

   public int getArity() {
      return this.arity;
   }
}
