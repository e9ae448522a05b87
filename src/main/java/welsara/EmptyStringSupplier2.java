/*
 * Supplies one fixed string from its static table through a zero-argument call. A single shared
 * instance is built when the class loads.
 */
package welsara;

final class EmptyStringSupplier2 extends AbstractFunction implements Condition
{
	protected static final EmptyStringSupplier2 INSTANCE;
	
	EmptyStringSupplier2()
    {
        super(0);
    }
	
	@Override
    public final Object a() {
        return strings[0];
    }
    
    private static final void initStrings() {
        strings = new String[] { StringDecoder.decode("", 943088863) };
    }
	
    static {
        initStrings();
        INSTANCE = new EmptyStringSupplier2();
    }
    
    private static String[] strings;
}
