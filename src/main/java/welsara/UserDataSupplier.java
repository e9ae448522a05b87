/*
 * On each call, looks up the sender's UUID through the shared converter and returns what
 * Messages.resolve makes of the result.
 */
package welsara;

final class UserDataSupplier extends AbstractFunction implements Condition
{
	protected final Sender source;
	
	UserDataSupplier(final Sender source) {
		super(0);
        this.source = source;
    }
	
	@Override
    public final Object a() {
        return Messages.resolve(UuidConverter.INSTANCE.lookup(source.getUuid()));
    }
}
