/*
 * Holds a private table of 28 strings, filled once by the static initializer when the class is
 * first initialized. Each entry is the result of StringDecoder.decode called with an empty input
 * and a distinct integer argument. The class adds nothing else to MessageBundle.
 */
package welsara;

class DatabaseMessages extends MessageBundle {
   private static String[] messages;

   private static final void initMessages() {
      messages = new String[]{StringDecoder.decode("", -1189865619), StringDecoder.decode("", 1554446932), StringDecoder.decode("", 1079543567), StringDecoder.decode("", 1041939517), StringDecoder.decode("", 397324596), StringDecoder.decode("", 117441823), StringDecoder.decode("", -676098487), StringDecoder.decode("", -89977504), StringDecoder.decode("", 1063965485), StringDecoder.decode("", -1991925586), StringDecoder.decode("", 1534600813), StringDecoder.decode("", -1078838733), StringDecoder.decode("", -437463834), StringDecoder.decode("", 1708618727), StringDecoder.decode("", -1501898396), StringDecoder.decode("", -1987086138), StringDecoder.decode("", -607087018), StringDecoder.decode("", 1091659405), StringDecoder.decode("", 605641863), StringDecoder.decode("", 92106329), StringDecoder.decode("", -1918643391), StringDecoder.decode("", 1185329826), StringDecoder.decode("", -846323120), StringDecoder.decode("", 310881606), StringDecoder.decode("", 1261218066), StringDecoder.decode("", 1904243170), StringDecoder.decode("", -176203115), StringDecoder.decode("", -351995923)};
   }

   static {
      initMessages();
   }
}
