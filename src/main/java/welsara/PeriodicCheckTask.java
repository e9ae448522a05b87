package welsara;

import java.net.HttpURLConnection;
import java.net.URL;

// MarkerClass's remote check, run every two days: asks the check address; unless it answers 200 OK, the plugin is
// disabled. A failure to ask counts as a refusal.
final class PeriodicCheckTask implements Runnable {
   private final Object[] arguments;

   // arguments: the check address (String) and the plugin (LitePlugin)
   PeriodicCheckTask(Object[] arguments) {
      this.arguments = arguments;
   }

   @Override
   public void run() {
      String address = (String) this.arguments[0];
      LitePlugin plugin = (LitePlugin) this.arguments[1];
      boolean passed;
      try {
         HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
         connection.setConnectTimeout(10000);
         connection.setReadTimeout(10000);
         passed = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
         connection.disconnect();
      } catch (Exception e) {
         passed = false;
      }
      if (!passed && !plugin.isDisabled()) {
         plugin.getLogger().severe("The remote check failed; the plugin is disabled.");
         plugin.disable();
      }
   }
}
