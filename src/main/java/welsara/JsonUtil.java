package welsara;

import java.util.Collection;
import java.util.Map;

// JSON text of values (maps, lists, strings, numbers, booleans, null) and JSON text to values.
final class JsonUtil {
   private JsonUtil() {
   }

   public static Object parse(String text) {
      return new JsonParser().parse(text);
   }

   public static String toJsonString(Object value) {
      if (value == null) {
         return "null";
      }
      if (value instanceof String) {
         StringBuffer text = new StringBuffer().append('"');
         escape((String) value, text);
         return text.append('"').toString();
      }
      if (value instanceof Double || value instanceof Float) {
         double number = ((Number) value).doubleValue();
         return Double.isNaN(number) || Double.isInfinite(number) ? "null" : value.toString();
      }
      if (value instanceof Number || value instanceof Boolean || value instanceof JsonList) {
         return value.toString();
      }
      if (value instanceof Map) {
         return JsonObject.toJson((Map) value);
      }
      if (value instanceof Collection) {
         JsonList list = new JsonList();
         list.addAll((Collection) value);
         return list.toString();
      }
      return toJsonString(value.toString());
   }

   // Appends the text with the characters that JSON strings escape escaped.
   public static void escape(String text, StringBuffer out) {
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         switch (c) {
            case '"': out.append("\\\""); break;
            case '\\': out.append("\\\\"); break;
            case '\b': out.append("\\b"); break;
            case '\f': out.append("\\f"); break;
            case '\n': out.append("\\n"); break;
            case '\r': out.append("\\r"); break;
            case '\t': out.append("\\t"); break;
            default:
               if (c < ' ') {
                  out.append(String.format("\\u%04x", (int) c));
               } else {
                  out.append(c);
               }
         }
      }
   }
}
