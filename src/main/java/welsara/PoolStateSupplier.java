package welsara;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// The threads that wait for a connection of the pool, each as "name: the frames that wait" (for the pool's status log).
final class PoolStateSupplier implements Condition {
   protected final SqlDatabase database;

   PoolStateSupplier(SqlDatabase database) {
      this.database = database;
   }

   @Override
   public Object get() {
      List<String> waiting = new ArrayList<>();
      for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
         StringBuilder frames = new StringBuilder();
         boolean inPool = false;
         for (StackTraceElement frame : entry.getValue()) {
            inPool |= frame.getClassName().startsWith("com.zaxxer.hikari.pool.HikariPool") && frame.getMethodName().equals("getConnection");
            if (inPool && !frame.getClassName().startsWith("com.zaxxer.hikari")) {
               frames.append(frames.length() == 0 ? "" : " < ").append(frame);
            }
         }
         if (inPool) {
            waiting.add(entry.getKey().getName() + ": " + frames);
         }
      }
      return waiting;
   }
}
