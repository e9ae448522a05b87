package welsara;

interface ValueSupplier2 {
   boolean isReady();

   Object getValue();
}
