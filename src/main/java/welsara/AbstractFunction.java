package welsara;

abstract class AbstractFunction extends LambdaBase {
   AbstractFunction(int arity) {
      super(arity);
   }
}
