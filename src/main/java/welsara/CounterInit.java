package welsara;

import java.util.concurrent.atomic.AtomicLong;

// Creates an importer's counter (UuidCounterInit is the same factory under another name).
class CounterInit implements ValueFactory {
   static final CounterInit INSTANCE = new CounterInit();

   CounterInit() {
   }

   @Override
   public Object invoke() {
      return new AtomicLong();
   }
}
