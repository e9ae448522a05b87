/*
 * Lazily evaluates a Condition on the first getValue and caches the result, with Marker.INSTANCE
 * marking a value not yet computed. No lock is taken: racing callers may each evaluate the
 * condition, but the field updater's compareAndSet stores only the first result, and later callers
 * read that stored value. isReady and toString check the sentinel without forcing evaluation.
 */
package welsara;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.jetbrains.annotations.NotNull;

final class SynchronizedLazy
implements Lazy,
Serializable {
	private volatile Condition initializer;
	// Looked up by name through the field updater.
	private volatile Object _value;
	private final Object lock;
	protected static final Marker2 uninitializedMarker;
	private static final AtomicReferenceFieldUpdater valueUpdater;
	private static String[] strings;

	@Override
	public Object getValue() {
		Object current = this._value;
		if (current != Marker.INSTANCE) {
			return current;
		}
		Condition init = this.initializer;
		if (init != null) {
			Object newValue = init.evaluate();
			if (valueUpdater.compareAndSet(this, Marker.INSTANCE, newValue)) {
				// The initializer is cleared only after the winning compareAndSet, so a null
				// initializer means the value is already stored.
				this.initializer = null;
				return newValue;
			}
		}
		return this._value;
	}

	private final Object toSerializedForm() {
		return new ValueHolder(this.getValue());
	}

	private static final void initStrings() {
		strings = new String[]{StringDecoder.decode("", 1891727499), StringDecoder.decode("", -765792758), StringDecoder.decode("", -1902890443)};
	}

	@Override
	public boolean isReady() {
		return this._value != Marker.INSTANCE;
	}

	static {
		SynchronizedLazy.initStrings();
		uninitializedMarker = new Marker2(null);
		// The updater resolves the value field by the name at strings[2], so initStrings must run
		// first.
		valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazy.class, Object.class, strings[2]);
	}

	public SynchronizedLazy(@NotNull Condition condition) {
		Checks.checkNotNull(condition, strings[1]);
		this.initializer = condition;
		this._value = Marker.INSTANCE;
		this.lock = Marker.INSTANCE;
	}

	@Override
	public String toString() {
		return this.isReady() ? String.valueOf(this.getValue()) : strings[0];
	}
}
