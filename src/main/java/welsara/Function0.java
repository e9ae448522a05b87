package welsara;

// A function of no arguments. Implementers override one of invoke, get, a or apply; the others call it.
interface Function0 {
   default Object invoke() {
      return this.get();
   }

   default Object get() {
      return this.a();
   }

   default Object a() {
      return this.apply();
   }

   default Object apply() {
      return this.invoke();
   }

   default Object evaluate() {
      return this.invoke();
   }
}
