/*
 * Strings subclass whose only work is filling a private static table with twenty decoded values
 * when the class loads.
 */
package welsara;

class StringTable3 extends Strings {

    StringTable3() {      
    }

    static {
        initStrings();
    }
    
    /**
     * Runs once, from the static block, when the class is initialised.
     */
    private final static void initStrings() {
    	encodedStrings = new String[] {
    			StringDecoder.decode("",
                -64424377), StringDecoder.decode("",
                -1303394846), StringDecoder.decode("",
                -1341757713), StringDecoder.decode("",
                -109575789), StringDecoder.decode("",
                631661160), StringDecoder.decode("",
                531397321), StringDecoder.decode("",
                1147841302), StringDecoder.decode("",
                1533489403), StringDecoder.decode("",
                -1911229707), StringDecoder.decode("",
                963859174), StringDecoder.decode("",
                440196781), StringDecoder.decode("",
                1994297131), StringDecoder.decode("",
                101440335), StringDecoder.decode("",
                2018695075), StringDecoder.decode("",
                -62114666), StringDecoder.decode("",
                -498500198), StringDecoder.decode("",
                -875939772), StringDecoder.decode("",
                1892406285), StringDecoder.decode("",
                -707575448), StringDecoder.decode("",
                -802664441)
    	};
    }

    /**
     * Declared after the static block and without an initializer. Adding one here, such as = null,
     * would run after initStrings and wipe the table, because static initializers execute in
     * source order.
     */
    private static String encodedStrings[];

}
