/*
 * Opens a database connection and derives the table options, database name, id column and dialect
 * from the configured storage type. It passes these to setupDatabase and then sends the recipient
 * a confirmation line. The connection is closed in a finally block whether setup succeeds or
 * throws. The message is sent only when setup returns normally.
 */
package welsara;

final class SendStatusTask implements Runnable {
   protected final ErrorHandler context;
   protected final BansPlugin logger;
   protected final Sender recipient;
   protected final AdminCommand plugin;
   private static String[] strings;

   @Override
   public void run() {
      DatabaseConnection database = this.context.openConnection();

      try {
         DatabaseConfig config = this.logger.getSession();
         String storageType = config.getStorageType();
         String tableOptions = strings[0] + config.getTableOptions();
         // When the configured options are empty, a separate default replaces the prefixed form
         // instead of leaving the bare prefix.
         if (config.getTableOptions().isEmpty()) {
            tableOptions = strings[1];
         }

         String dbName = strings[2];
         // Storage types outside the MySQL family override both the table options and the database
         // name, discarding the values chosen above.
         if (!DatabaseManager.libraryLoader.isMysqlFamily(storageType)) {
            tableOptions = strings[3];
            dbName = strings[4];
         }

         String idColumn = DatabaseManager.libraryLoader.getIdColumn(storageType);
         String dialect = this.context.resolveDialect(storageType);
         this.context.setupDatabase(database, dbName, tableOptions, idColumn, dialect, true);
         AbstractCommand.send(this.recipient, ChatColor.PRIMARY + strings[5]);
      } finally {
         if (database != null) {
            database.close();
         }

      }

   }

   SendStatusTask(AdminCommand plugin, ErrorHandler context, BansPlugin logger, Sender recipient) {
      this.plugin = plugin;
      this.context = context;
      this.logger = logger;
      this.recipient = recipient;
   }

   private static final void initStrings() {
      strings = new String[]{StringCipher.decode("", -232672903), StringCipher.decode("", 89910921), StringCipher.decode("", 1990369359), StringCipher.decode("", -26253512), StringCipher.decode("", -1614832178), StringCipher.decode("", -1343414179)};
   }

   static {
      initStrings();
   }
}
