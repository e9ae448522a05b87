package welsara;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The server scope of a command: "*" (or "global") means every server; an argument "server:<name>" names one.
final class ServerScope {
   private static final String ARGUMENT = "server:";
   @Nullable
   private final String scope;

   private ServerScope(@Nullable String scope) {
      this.scope = scope;
   }

   // Finds the scope argument among args (and removes it when remove is set).
   static ServerScope parse(@NotNull Sender sender, @NotNull List args, boolean remove, @Nullable String defaultScope) {
      for (Iterator iterator = args.iterator(); iterator.hasNext(); ) {
         String arg = String.valueOf(iterator.next());
         if (arg.toLowerCase(Locale.ROOT).startsWith(ARGUMENT) && arg.length() > ARGUMENT.length()) {
            if (remove) {
               iterator.remove();
            }
            return new ServerScope(arg.substring(ARGUMENT.length()));
         }
      }
      return new ServerScope(null);
   }

   // The scope given, if the sender has the permission to name one; else the default scope.
   String resolve(@NotNull Sender sender, @NotNull String permission, @Nullable String defaultScope) {
      return this.scope != null && sender.hasPermission(permission) ? this.scope : defaultScope;
   }

   static boolean isDefault(@Nullable String scope) {
      return scope == null || scope.equals("*") || scope.equalsIgnoreCase("global");
   }

   // Whether the server is within the scope.
   static boolean matches(@Nullable String server, @Nullable String scope) {
      return isDefault(scope) || scope.equalsIgnoreCase(server);
   }

   // The arguments as one text with the target's placeholders filled in (the date format is the session's, for its dates).
   static String format(@NotNull Sender target, @NotNull String[] args, @Nullable ThreadLocal dateFormat, @Nullable DatabaseConnection database) {
      return MessageFormatter.applyTemplate(target, String.join(" ", args), (DatabaseConnection) database);
   }
}
