package welsara;

import java.util.ArrayList;

// A JSON array; toString() is its JSON text.
final class JsonList extends ArrayList {
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("[");
      for (Object element : this) {
         if (builder.length() > 1) {
            builder.append(',');
         }
         builder.append(JsonUtil.toJsonString(element));
      }
      return builder.append(']').toString();
   }
}
