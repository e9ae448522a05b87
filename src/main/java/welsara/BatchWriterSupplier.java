/*
 * Resolves the AsyncBatchWriter from the SessionManager's injector on every call to get, instead
 * of caching it at construction.
 */
package welsara;

final class BatchWriterSupplier extends AbstractFunction implements Condition {
   protected final SessionManager context;

   @Override
   public Object get() {
      return this.getBatchWriter();
   }

   BatchWriterSupplier(SessionManager context) {
      super(0);
      this.context = context;
   }

   public final AsyncBatchWriter getBatchWriter() {
      return (AsyncBatchWriter)this.context.injector.getInstance(AsyncBatchWriter.class);
   }
}
