package welsara;

// A function of one argument; apply (the storage module's Function) calls invoke.
interface UnaryFunction extends Function {
   Object invoke(Object value);

   @Override
   default Object apply(Object value) {
      return this.invoke(value);
   }
}
