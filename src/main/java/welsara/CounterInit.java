package welsara;

import java.util.concurrent.atomic.AtomicLong;

// Creates an importer's counter.
final class CounterInit implements ValueFactory {
   static final CounterInit INSTANCE = new CounterInit();

   private CounterInit() {
   }

   @Override
   public Object invoke() {
      return new AtomicLong();
   }
}
