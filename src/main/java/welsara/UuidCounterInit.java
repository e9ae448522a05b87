package welsara;

// CounterInit under the name UuidCachingTask uses for its IP-ban counter.
final class UuidCounterInit extends CounterInit {
   private UuidCounterInit() {
   }
}
