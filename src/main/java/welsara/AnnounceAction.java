/*
 * Builds an announcement from a list of items and sends it once a database connection is supplied.
 * execute first runs an AssignAction for each item against one shared ObjectWrapper, and reads
 * back the wrapper's final value as the permission string. It then joins the items, formats and
 * trims the text, applies replacements from the connection, and sends it through the connection's
 * notifier. When the source command's error handler is verbose, the permission and message are
 * also echoed to the console channel.
 */
package welsara;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class AnnounceAction extends LambdaBase implements UnaryFunction {
   protected final List items;
   protected final Source source;
   private static String[] strings;

   static {
      initStrings();
   }

   public final void execute(@NotNull DatabaseConnection database) {
      // The wrapper starts at strings[0] and is handed to every AssignAction; whatever it holds
      // after the loop is what gets used as the permission.
      ObjectWrapper target = new ObjectWrapper();
      target.value = strings[0];
      ArrayUtils.forEach(this.items, (UnaryFunction)(new AssignAction(strings[1], target)));
      String permission = (String)target.value;
      String joined = Messages.format(ArrayUtils.joinToString$default((Iterable)this.items, (CharSequence)strings[2], null, null, 0, null, null, 62, null));
      // drop the leading separator
      String trimmed = joined.substring(strings[3].length());
      Checks.checkNotNullExpressionValue(trimmed, strings[4]);
      String msg = MessageFormatter.applyReplacements((CharSequence)trimmed, database);
      database.getNotifier().sendMessage(this.source.getSender(), msg, permission);
      // The cast requires the source to be an AbstractCommand, and by this point the message has
      // already been sent.
      AbstractCommand command = (AbstractCommand)this.source;
      Channel channel = Channel.CONSOLE;
      if (command.getErrorHandler().isVerbose()) {
         CharSequence[] parts = new CharSequence[]{permission, msg};
         CommandOutput.sendTo(command, channel, (CharSequence)ArrayUtils.joinToString$default(parts, (CharSequence)strings[5], null, null, 0, null, null, 62, null));
      }

   }

   AnnounceAction(List items, Source source) {
      super(1);
      this.items = items;
      this.source = source;
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", 1282181821), StringDecoder.decode("", -1253786564), StringDecoder.decode("", 1553460968), StringDecoder.decode("", 1806535439), StringDecoder.decode("", 1665800049), StringDecoder.decode("", 1605578361)};
   }

   @Override
   public Object invoke(Object value) {
      // The untyped entry point casts its argument to DatabaseConnection and returns the unit
      // value, so callers get no result back.
      this.execute((DatabaseConnection)value);
      return UnitValue.INSTANCE;
   }
}
