/*
 * Turns a chat line that holds a marked, brace-closed segment into a JSON chat message.
 * parseMessage cuts the segment's words out of the visible text, wraps them in an event object and
 * attaches that event to each component of the remaining text. That text is serialized through
 * Adventure, BungeeCord or a plain object, depending on the plugin platform. processMessage only
 * parses lines with a trigger substring, then returns the JSON, the original line, or null after
 * sending plain text itself. translateHexColors separately rewrites #RRGGBB codes into
 * section-sign form, and all literal keys come from a string table filled once at class load.
 */
package welsara;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.jetbrains.annotations.NotNull;

final class ChatMessageParser {
   /**
    * Filled once by initStrings; the methods read keys and markers from it by index, so the entry
    * order must stay fixed.
    */
   private static String[] strings;

   static {
      initStrings();
   }

   private static final void initStrings() {
      strings = new String[]{StringDecoder.decode("", 1208988156),
              StringDecoder.decode("", 732835668), StringDecoder.decode("", -596923030),
              StringDecoder.decode("", -609067613), StringDecoder.decode("", 386771879),
              StringDecoder.decode("", -2101556819), StringDecoder.decode("", 1623866187),
              StringDecoder.decode("", -421993508), StringDecoder.decode("", -1633523160),
              StringDecoder.decode("", -1731292204), StringDecoder.decode("", 1199403162),
              StringDecoder.decode("", 1140195512), StringDecoder.decode("", -1672671262),
              StringDecoder.decode("", 215888528), StringDecoder.decode("", 796612630),
              StringDecoder.decode("", 923984659), StringDecoder.decode("", -977909278),
              StringDecoder.decode("", 318423206), StringDecoder.decode("", -1254832462),
              StringDecoder.decode("", 1092215607), StringDecoder.decode("", 365320996)};
   }

   /**
    * Returns a ResultEntry built from whether a closing word was found, the JSON message, and the
    * visible text left after the segment is cut out.
    */
   public final ResultEntry parseMessage(@NotNull String input) {
      List words = StringSearch.split((CharSequence) input, new char[]{' '}, false, 0, 6, null);
      List remaining = ArrayUtils.toMutableList(words);
      int start = 0;
      // Starts at one for the marker word and grows by one per word consumed after it, so the
      // removal loop drops exactly that run.
      int removeCount = 1;
      boolean started = false;
      boolean closed = false;
      ArrayList jsonWords = new ArrayList<>(remaining.size());
      int index = 0;

      // Collects the words from the starting marker word up to the first word that closes with '}'
      for (Object element : words) {
         int wordIndex = index++;
         String word = (String) element;
         // The marker word is only remembered by its position, and its text goes into neither
         // output.
         if (!started && StringSearch.startsWith(word, strings[6], false, 2, null)) {
            started = true;
            start = wordIndex;
            continue;
         }
         if (!started) {
            continue;
         }
         removeCount++;
         // A word with no '}', or one that also holds '{', is taken whole, so a nested brace pair
         // does not end the segment.
         if (!StringSearch.containsChar((CharSequence) word, '}', false, 2, null)
                 || StringSearch.containsChar((CharSequence) word, '{', false, 2, null)) {
            jsonWords.add(word);
            continue;
         }
         String before = StringSearch.substringBefore(word, '}', null, 2, null);
         if (before.length() > 0) {
            jsonWords.add(before);
         }
         String after = StringSearch.substringAfter(word, '}', null, 2, null);
         if (after.length() > 0) {
            // Text right after the closing brace is joined to the following word
            if (remaining.size() > wordIndex + 1) {
               // remaining is still aligned with words here because nothing has been removed yet,
               // and the merged word sits just past the run that gets removed. Example: words [a,
               // M, x, y}z, b] with M the marker give start 1, removeCount 3 and JSON words [x,
               // y], and remaining ends as [a, zb].
               remaining.set(wordIndex + 1, after + remaining.get(wordIndex + 1));
            } else {
               remaining.add(after);
            }
         }
         closed = true;
         break;
      }

      // With no closing word, removeCount has counted every word to the end, so the whole tail
      // from the marker is dropped and closed stays false.
      for (int i = 0; started && i < removeCount; i++) {
         remaining.remove(start);
      }

      String text = ArrayUtils.joinToString(remaining, strings[7], null, null, 0, null, null, 62, null);
      String json = ArrayUtils.joinToString(jsonWords, strings[8], null, null, 0, null, null, 62, null);
      // The event holds one fixed field plus a one-element list whose entry carries the joined
      // segment text.
      JsonObject event = new JsonObject();
      JsonObject eventEntry = new JsonObject();
      JsonList eventValue = new JsonList();
      eventEntry.put(strings[9], json);
      eventValue.add(eventEntry);
      event.put(strings[10], strings[11]);
      event.put(strings[12], eventValue);

      JsonObject message;
      // Platform id 2 goes through Adventure: section-sign legacy text becomes a component, which
      // is serialized to JSON before the event is attached.
      if (Services.INSTANCE.getPlugin() != null && Services.INSTANCE.getPlugin().getPlatformId() == 2) {
         String serialized = GsonComponentSerializer.gson().serialize(LegacyComponentSerializer.legacySection().deserialize(text));
         message = toJsonObject(new JsonParser().parse(serialized));
         // The transformer, when enabled, edits this component list before each object entry in it
         // receives the same event object.
         JsonList components = (JsonList) message.get(strings[14]);
         ComponentTransformer transformer = (ComponentTransformer) Services.INSTANCE.getPlugin().getModule(ComponentTransformer.class);
         if (transformer.isEnabled()) {
            transformer.apply(components);
         }
         if (components != null) {
            for (Object component : components) {
               if (component instanceof JsonObject) {
                  ((JsonObject) component).put(strings[15], event);
               }
            }
         }
      } else if (Services.INSTANCE.getPlugin() != null && (Services.INSTANCE.getPlugin().getPlatformId() == 1 || ServerSoftware.supportsBungeeChat())) {
         // Platform 1, or server software with BungeeCord chat support, builds the same shape with
         // BungeeCord's legacy parser and serializer.
         BaseComponent[] legacyComponents = TextComponent.fromLegacyText(text);
         String serialized = ComponentSerializer.toString(legacyComponents);
         message = toJsonObject(new JsonParser().parse(serialized));
         JsonList components = (JsonList) message.get(strings[17]);
         ComponentTransformer transformer = (ComponentTransformer) Services.INSTANCE.getPlugin().getModule(ComponentTransformer.class);
         if (transformer.isEnabled()) {
            transformer.apply(components);
         }
         if (components != null) {
            for (Object component : components) {
               if (component instanceof JsonObject) {
                  ((JsonObject) component).put(strings[18], event);
               }
            }
         }
      } else {
         // Without either chat API, the message is a single object that carries the text and the
         // event directly.
         message = new JsonObject();
         message.put(strings[19], text);
         message.put(strings[20], event);
      }
      return new ResultEntry(closed, message.toString(), text);
   }

   public final String processMessage(@NotNull Sender target, @NotNull String message) {
      // Only lines containing the trigger string are parsed; any other line comes back unchanged.
      if (StringSearch.contains((CharSequence) message, (CharSequence) strings[4], false, 2, null)) {
         ResultEntry result = parseMessage(message);
         if (result.hasJson()) {
            // A player holding the permission gets the plain text sent directly, and null is
            // returned instead of a message; anyone else gets the JSON form.
            if (target.hasPermission(strings[5]) && target.isPlayer()) {
               target.sendMessage(result.getText());
               return null;
            }
            return result.getJson();
         }
      }
      // Also reached when hasJson is false, so such a line is returned as it came in.
      return message;
   }

   /**
    * Rewrites each # followed by six hex digits into section-sign form, keeping letter case; for
    * example #1a2B3c becomes §x§1§a§2§B§3§c.
    */
   public final String translateHexColors(@NotNull String input) {
      if (StringSearch.containsChar((CharSequence) input, '#', false, 2, null)) {
         char[] chars = input.toCharArray();
         StringBuilder builder = new StringBuilder();
         // Keyed by the code, so a colour repeated in the text is converted once and then replaced
         // everywhere in the final pass.
         Map<String, String> matches = new HashMap<>();
         int index = 0;

         for (char c : chars) {
            int position = index++;
            // Requires six characters after the '#', which keeps the reads below in bounds; a '#'
            // too close to the end is skipped.
            if (c == '#' && chars.length > position + 6) {
               builder.setLength(0);
               builder.append('#');
               boolean codeMatches = true;
               int offset = 1;

               // Reads the six characters after '#' and stops at the first non-hex one
               do {
                  char ch = chars[position + offset];
                  offset++;
                  if (!Character.isDigit(ch) && !('a' <= ch && ch <= 'f') && !('A' <= ch && ch <= 'F')) {
                     codeMatches = false;
                     break;
                  }
                  builder.append(ch);
               } while (offset <= 6);

               if (codeMatches) {
                  String code = builder.toString();
                  matches.put(code, toBungeeHex(code));
               }
            }
         }

         String result = input;
         // Replacement starts only after the whole scan, so the section signs it inserts are never
         // scanned as new codes.
         for (Map.Entry<String, String> entry : matches.entrySet()) {
            result = StringSearch.replace(result, entry.getKey(), entry.getValue(), false, 4, null);
         }
         return result;
      }
      return input;
   }

   // A serializer writes a text without style as a bare JSON string: the same as an object with only that text.
   private static JsonObject toJsonObject(Object parsed) {
      // Any other parsed value becomes an object under the same text key that the fallback branch
      // uses.
      if (parsed instanceof JsonObject) {
         return (JsonObject) parsed;
      }
      JsonObject object = new JsonObject();
      object.put(strings[19], String.valueOf(parsed));
      return object;
   }

   private final String toBungeeHex(String input) {
      // Expects '#' followed by the digits: the '#' is dropped, and each digit gets its own
      // section sign after the §x header.
      StringBuilder builder = new StringBuilder(22).append('\u00a7').append('x');
      String hex = input.substring(1);

      for (int i = 0; i < hex.length(); i++) {
         builder.append('\u00a7').append(hex.charAt(i));
      }

      return builder.toString();
   }

   private ChatMessageParser() {
   }

   /**
    * Only delegates to the private constructor; the marker argument is never read.
    */
   public ChatMessageParser(DefaultConstructorMarker marker) {
      this();
   }
}
