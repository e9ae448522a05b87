/*
 * Fills four package-wide fields from a table of five strings decoded during class initialisation.
 * The fifth string is used only to check the prefix. If that check fails, the prefix is recomputed
 * from the name.
 */
package welsara;

final class Constants {
   protected static String prefix;
   protected static String name;
   protected static String driver;
   protected static String url;
   private static String[] strings;

   static {
      initStrings();
      prefix = strings[0];
      name = strings[1];
      driver = strings[2];
      url = strings[3];
      // If strings[4] followed by prefix does not equal name, prefix becomes name without its
      // first two characters. For example, a five-character name leaves a three-character prefix.
      // A name shorter than two characters would make substring throw here, and the class would
      // then fail to initialise.
      if (!(strings[4] + prefix).equals(name)) {
         prefix = name.substring(2);
      }
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", -1574854452), StringDecoder.decode("", 2015595323), StringDecoder.decode("", -466411797), StringDecoder.decode("", 1824860325), StringDecoder.decode("", -1494988866)};
   }
}
