package welsara;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;

// The log that the storage's helpers write to: the plugin's logger once the storage has connected.
final class LogFactory {
   private static volatile Logger logger = Logger.getLogger("welsara");
   private final String name;

   private LogFactory(String name) {
      this.name = name;
   }

   static void setLogger(@NotNull Logger value) {
      logger = value;
   }

   static LogFactory getLogger(@NotNull Class type) {
      return new LogFactory(type.getSimpleName());
   }

   // The message with the arguments put in (String.format); a Throwable among them is logged with it.
   void error(@NotNull String format, Object[] args) {
      Throwable thrown = null;
      for (Object arg : args) {
         if (arg instanceof Throwable) {
            thrown = (Throwable) arg;
         }
      }
      logger.log(Level.SEVERE, this.name + ": " + String.format(format, args), thrown);
   }
}
