/*
 * Reports row counts for each punishment table to the command's sender once a database connection
 * is supplied. An empty connection gets a single EMPTY message instead. Otherwise it keeps the
 * DataType values whose isPunishmentTable is true and counts each with the default flag. It
 * registers every type on the connection, then sends one line per type with its count and
 * lowercase name. Finally it re-initialises the connection's settings with the current nano time.
 */
package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

final class TableCountAction extends LambdaBase implements UnaryFunction {
   protected final Source context;
   private static String[] strings;

   static {
      initStrings();
   }

   TableCountAction(Source context) {
      super(1);
      this.context = context;
   }

   @Override
   public Object invoke(Object value) {
      this.execute((DatabaseConnection)value);
      return UnitValue.INSTANCE;
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", -1673550530), StringDecoder.decode("", -1722534338), StringDecoder.decode("", -1024516469)};
   }

   public final void execute(@NotNull DatabaseConnection database) {
      // Returning here also skips the type registration and the settings initialisation at the
      // end.
      if (database.isEmpty()) {
         AbstractCommand.utils.send(this.context.getSender(), (CharSequence)Messages.EMPTY);
         return;
      }

      Collection selected = (Collection)(new ArrayList());
      for (DataType it : DataType.values()) {
         if (it.isPunishmentTable()) {
            selected.add(it);
         }
      }

      List types = (List)selected;
      // The list is pre-sized from types, with 10 as the fallback size.
      Collection pairs = (Collection)(new ArrayList(ArrayUtils.collectionSizeOrDefault((Iterable)types, 10)));
      for (DataType it : (Iterable<DataType>)types) {
         pairs.add(new Pair(it, DatabaseConnection.countRows$default(database, it, false, 2, null)));
      }

      List values = (List)pairs;
      // Registration is a separate pass that runs only after every count has been taken.
      for (Pair it : (Iterable<Pair>)values) {
         database.addType((DataType)it.getFirst());
      }

      Source source = this.context;
      for (Pair it : (Iterable<Pair>)values) {
         MessageSender messageSender = AbstractCommand.utils;
         Sender sender = source.getSender();
         StringBuilder builder = (new StringBuilder()).append(TextUtils.toStringWith(ChatColor.ACCENT, strings[0])).append((Object)ChatColor.BODY).append(((Number)it.getSecond()).longValue()).append((Object)ChatColor.ACCENT).append(' ');
         String name = ((DataType)it.getFirst()).name();
         // Locale.ENGLISH keeps lowercasing independent of the default locale, so an enum name
         // such as BANS always becomes bans.
         Locale locale = Locale.ENGLISH;
         if (name == null) {
            throw new NullPointerException(strings[1]);
         }
         String lowered = name.toLowerCase(locale);
         Checks.checkNotNullExpressionValue(lowered, strings[2]);
         messageSender.send(sender, (CharSequence)builder.append(lowered).append('.').toString());
      }

      // Called with the current System.nanoTime and the flags true, false, false; this step is
      // reached only when the connection was not empty.
      database.getSettings().initialize(System.nanoTime(), true, false, false);
   }
}
