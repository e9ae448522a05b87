/*
 * Provides one shared, stateless empty List that also declares Serializable, RandomAccess and
 * MappedMarker. Queries answer as for a list with no elements: size 0, no index found, nothing
 * contained, and iterators taken from EmptyListIterator's shared instance. Every mutator throws
 * UnsupportedOperationException, and get throws IndexOutOfBoundsException for any index, each with
 * a text from the messages table. The static initializer fills that table before creating
 * INSTANCE, and the constructor is private, so outside code reaches the list through INSTANCE.
 */
package welsara;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyList implements List, Serializable, RandomAccess, MappedMarker {
   private static final long SERIAL_VERSION = -7390468764508069838L;
   /**
    * Shared singleton, created in the static block only after messages has been filled.
    */
   protected static final EmptyList INSTANCE;
   /**
    * Exception and toString texts, looked up by fixed index; each method reads its own slot.
    */
   private static String[] messages;

   /**
    * Like every mutator here, this refuses the call even when the argument is empty or would
    * change nothing, because the list never changes.
    */
   public boolean retainAll(@Nullable Collection collection) {
      throw new UnsupportedOperationException(messages[17]);
   }

   /**
    * Equal to any List that is empty, whatever its class, which follows the List rule that lists
    * are equal when they hold the same elements in the same order.
    */
   public boolean equals(@Nullable Object other) {
      return other instanceof List && ((List)other).isEmpty();
   }

   /**
    * 1 is the List hash of an empty list, the starting value before any element is folded in, so
    * this agrees with equals.
    */
   public int hashCode() {
      return 1;
   }

   public boolean isEmpty() {
      return true;
   }

   @NotNull
   public Iterator iterator() {
      return (Iterator)EmptyListIterator.INSTANCE;
   }

   /**
    * Only a Void argument reaches indexOfNull; every other value, null included, gives -1
    * directly.
    */
   public final int indexOf(@Nullable Object element) {
      return element instanceof Void ? this.indexOfNull((Void)element) : -1;
   }

   public int lastIndexOfNull(@NotNull Void element) {
      Checks.checkNotNullParameter(element, messages[5]);
      return -1;
   }

   public boolean remove(@Nullable Object element) {
      throw new UnsupportedOperationException(messages[14]);
   }

   public boolean removeAll(@Nullable Collection collection) {
      throw new UnsupportedOperationException(messages[15]);
   }

   /**
    * Only the empty range 0..0 is valid, and it returns this same list; any other bounds, e.g. (0,
    * 1), throw with both indices in the message.
    */
   @NotNull
   public List subList(int fromIndex, int toIndex) {
      if (fromIndex == 0 && toIndex == 0) {
         return (List)this;
      } else {
         throw new IndexOutOfBoundsException(messages[7] + fromIndex + messages[8] + toIndex);
      }
   }

   public final boolean contains(@Nullable Object element) {
      return element instanceof Void ? this.containsNull((Void)element) : false;
   }

   public final int size() {
      return this.computeSize();
   }

   private final Object resolveInstance() {
      return INSTANCE;
   }

   public int computeSize() {
      return 0;
   }

   public boolean addAll(@Nullable Collection collection) {
      throw new UnsupportedOperationException(messages[12]);
   }

   /**
    * Both toArray forms delegate to ArrayUtils with this list as the source.
    */
   @NotNull
   public Object[] toArray() {
      return ArrayUtils.toArray(this);
   }

   public int indexOfNull(@NotNull Void element) {
      Checks.checkNotNullParameter(element, messages[4]);
      return -1;
   }

   public void clear() {
      throw new UnsupportedOperationException(messages[13]);
   }

   @Nullable
   public Object remove(int index) {
      throw new UnsupportedOperationException(messages[21]);
   }

   @NotNull
   public Object[] toArray(@NotNull final Object[] array) {
      return ArrayUtils.toArray(this, array);
   }

   @NotNull
   public ListIterator listIterator() {
      return (ListIterator)EmptyListIterator.INSTANCE;
   }

   /**
    * Declared to return Void so that get can return its call, but it always throws, with the index
    * in the message.
    */
   public Void throwIndexOutOfBounds(int index) {
      throw new IndexOutOfBoundsException(messages[3] + index + '.');
   }

   @Nullable
   public Object set(int index, @Nullable Object element) {
      throw new UnsupportedOperationException(messages[22]);
   }

   public boolean add(@Nullable Object element) {
      throw new UnsupportedOperationException(messages[19]);
   }

   /**
    * Only position 0, the single cursor position of an empty list, is accepted; index 1, for
    * example, throws.
    */
   @NotNull
   public ListIterator listIterator(int index) {
      if (index != 0) {
         throw new IndexOutOfBoundsException(messages[6] + index);
      } else {
         return (ListIterator)EmptyListIterator.INSTANCE;
      }
   }

   /**
    * No index is valid, so every call ends in the exception from throwIndexOutOfBounds.
    */
   @Nullable
   public Object get(int index) {
      return this.throwIndexOutOfBounds(index);
   }

   public boolean addAll(int index, @Nullable Collection collection) {
      throw new UnsupportedOperationException(messages[11]);
   }

   public void add(int index, @Nullable Object element) {
      throw new UnsupportedOperationException(messages[20]);
   }

   @NotNull
   public String toString() {
      return messages[0];
   }

   /**
    * True only for an empty argument, since an empty list holds none of another collection's
    * elements; a null argument fails the parameter check first.
    */
   public boolean containsAll(@NotNull Collection collection) {
      Checks.checkNotNullParameter(collection, messages[2]);
      return collection.isEmpty();
   }

   public final int lastIndexOf(@Nullable Object element) {
      return element instanceof Void ? this.lastIndexOfNull((Void)element) : -1;
   }

   public boolean containsNull(@NotNull Void element) {
      Checks.checkNotNullParameter(element, messages[1]);
      return false;
   }

   private EmptyList() {
   }

   static {
      // Order matters here: messages must exist before INSTANCE is published, so that any call on
      // it finds the table ready.
      initMessages();
      INSTANCE = new EmptyList();
   }

   private static final void initMessages() {
      messages = new String[]{StringDecoder.decode("", 333532093), StringDecoder.decode("", -1331280077), StringDecoder.decode("", -1426186954), StringDecoder.decode("", -189671741), StringDecoder.decode("", -2144660478), StringDecoder.decode("", -209721131), StringDecoder.decode("", 665192854), StringDecoder.decode("", -960527281), StringDecoder.decode("", -1808659952), StringDecoder.decode("", 1146918785), StringDecoder.decode("", -919164673), StringDecoder.decode("", 979272918), StringDecoder.decode("", 1173795701), StringDecoder.decode("", 1072244951), StringDecoder.decode("", -1775521155), StringDecoder.decode("", 1468923754), StringDecoder.decode("", -1625802465), StringDecoder.decode("", -1692039834), StringDecoder.decode("", 1057510507), StringDecoder.decode("", -974072258), StringDecoder.decode("", 241207918), StringDecoder.decode("", 1318964000), StringDecoder.decode("", 791778658)};
   }
}
