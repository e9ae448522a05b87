/*
 * On each call, returns the shared converter's lookup result for the UUID fixed at construction.
 */
package welsara;

import java.util.UUID;

final class UuidLookupSupplier extends AbstractFunction implements Condition {

	protected final UUID uuid;

	UuidLookupSupplier(final UUID uuid) {
		super(0);
		this.uuid = uuid;
	}

	@Override
	public final Object a() {
		return UuidConverter.INSTANCE.lookup(uuid);
	}

}
