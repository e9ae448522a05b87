/*
 * HashMap that renders itself as JSON: toString and getLabel both call toJson, which walks the
 * entries and writes each one through appendEntry into one shared buffer.
 */
package welsara;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonObject extends HashMap implements Map, Labeled, JsonType {
    private static final long serialVersionUID = -503443796854799292L;

    public String toString() {
        return getLabel();
    }

    /**
     * Writes a quoted, escaped key, a colon and the value's JSON form into sb; toJson relies on
     * the changed buffer, not on the returned text.
     */
    private static final String appendEntry(String name, Object data, StringBuffer sb) {
        sb.append('\"');
        if (name == null) {
            sb.append("null");
        } else {
            JsonUtil.escape(name, sb);
        }
        sb.append('\"').append(':');
        sb.append(JsonUtil.toJsonString(data));
        return sb.toString();
    }

    // Serializes the map as a JSON object string.
    public static final String toJson(Map jsonMap) {
        // A null map yields the text null and an empty one yields {}; otherwise a comma precedes
        // every entry but the first, in the map's iteration order.
        if (jsonMap != null) {
            StringBuffer header = new StringBuffer();
            boolean isFirst = true;
            Iterator itr = jsonMap.entrySet().iterator();
            header.append('{');
            while (itr.hasNext()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    header.append(',');
                }
                Map.Entry entry = (Map.Entry) itr.next();
                String key = String.valueOf(entry.getKey());
                appendEntry(key, entry.getValue(), header);
            }
            header.append('}');
            return header.toString();
        }
        return "null";
    }

    @Override
    public String getLabel() {
        return toJson(this);
    }
}
