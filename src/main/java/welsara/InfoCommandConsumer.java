package welsara;

import org.jetbrains.annotations.NotNull;

final class InfoCommandConsumer extends LambdaBase implements Callback {
   public final void accept(@NotNull DatabaseConnection database) {
      try {
         if (database.isBusy()) {
            AbstractCommand.utils.sendMessage(this.command.getSender(), (CharSequence) Messages.BUSY);
            return;
         }

         DatabaseRecord record = database.findRecord(this.command.getArgs()[1]);
         if (record == null) {
            AbstractCommand.utils.sendMessage(this.command.getSender(), (CharSequence) Messages.NOT_FOUND);
            return;
         }

         database.process(record);
         AbstractCommand.utils.sendMessage(this.command.getSender(),
                 (CharSequence) (ChatColor.TEXT.toString() + strings[0] + ChatColor.HIGHLIGHT + record.getDisplayName() + ChatColor.TEXT
                  + strings[1])
         );
      } catch (Exception e) {
         database.getOwner().handleError((Throwable) e);
      }
   }

   @Override
   public Object invoke(Object database) {
      this.accept((DatabaseConnection) database);
      return UnitValue.INSTANCE;
   }

   InfoCommandConsumer(CommandContext command) {
      super(1);
      this.command = command;
   }

   protected final CommandContext command;
   private static String[] strings;

   static {
      initStrings();
   }

   // Encrypted string table, decrypted once when the class loads.
   private static final void initStrings() {
      strings = new String[]{StringCipher.decrypt("", 730229246),
              StringCipher.decrypt("",
              565708117)};
   }
}
