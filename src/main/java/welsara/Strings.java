/*
 * Base class with a private static string table filled once when the class loads. Subclasses such
 * as FileUtils inherit from it but cannot read this private array, so they keep tables of their
 * own.
 */
package welsara;

class Strings {

 	private static String[] strings;

	static {
		initStrings();
	}

	private static final void initStrings() {
		strings = new String[]{
     		StringDecoder.decode("", 918882055),
     		StringDecoder.decode("", -1491024873),
     		StringDecoder.decode("", 437128583),
     		StringDecoder.decode("", 1327370197),
     		StringDecoder.decode("", -262380870),
     		StringDecoder.decode("", -1074566896),
     		StringDecoder.decode("", 15084348),
     		StringDecoder.decode("", 2003801973),
     		StringDecoder.decode("", 1643567340),
     		StringDecoder.decode("", -1848675280),
     		StringDecoder.decode("", 1821296225),
     		StringDecoder.decode("", -882301550),
     		StringDecoder.decode("", 2096753246)
   		};
	}	
}
