/*
 * Subclass of Strings whose only member is a private table of decoded strings, filled in its
 * static initializer.
 */
package welsara;

class MessageStrings extends Strings {
   private static String[] strings;

   static {
      initStrings();
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", 899809933), StringDecoder.decode("", -962373312), StringDecoder.decode("", 1370188331), StringDecoder.decode("", -1479660566)};
   }
}
