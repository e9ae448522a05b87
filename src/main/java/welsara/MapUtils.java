/*
 * Small map helpers: they wrap a key/value pair or a map's first entry as an immutable one-entry
 * map, and size a hash map for a given entry count at a 0.75 load factor.
 */
package welsara;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class MapUtils extends BaseUtils {
   private static final int MAX_CAPACITY;
   private static String[] strings;

   public static final Map toSingletonMap(@NotNull KeyValue pair) {
      Map result = Collections.singletonMap(pair.getKey(), pair.getValue());
      return result;
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", -1894118691),
              StringDecoder.decode("", 1456528326), StringDecoder.decode("", 1212368750),
              StringDecoder.decode("", -2094348782), StringDecoder.decode("", -1849344655),
              StringDecoder.decode("", 515749945), StringDecoder.decode("", -1784307250),
              StringDecoder.decode("", -296177441), StringDecoder.decode("", -1170910774),
              StringDecoder.decode("", -1688394692), StringDecoder.decode("", 1839669595),
              StringDecoder.decode("", -622150373), StringDecoder.decode("", -380206522)};
   }

   public static final Map firstEntryAsMap(@NotNull Map map) {
      // Throws NoSuchElementException on an empty map; for a map without a defined order, which
      // entry comes first depends on its iteration order.
      Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
      Map result = Collections.singletonMap(entry.getKey(), entry.getValue());
      return result;
   }

   public static final int expectedCapacity(int size) {
      // Negative sizes pass through, sizes under 3 get one extra slot, and larger sizes become
      // size / 0.75 + 1, so 12 gives 17; from 2^30 up the result is Integer.MAX_VALUE.
      return size < 0 ? size : (size < 3 ? size + 1 : (size < MAX_CAPACITY ? (int)((float)size / 0.75F + 1.0F) : Integer.MAX_VALUE));
   }

   static {
      MAX_CAPACITY = 1073741824;
      initStrings();
   }
}
