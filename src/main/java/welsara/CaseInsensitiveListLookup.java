package welsara;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

// The authors of a plugin on Velocity, by its (lower-case) id (empty if there is none).
final class CaseInsensitiveListLookup {
   static final CaseInsensitiveListLookup INSTANCE = new CaseInsensitiveListLookup();

   private CaseInsensitiveListLookup() {
   }

   public List lookup(String id) {
      Object proxy = DefaultListLookup.call(Services.INSTANCE.getPlugin(), null, "getProxy");
      Object container = DefaultListLookup.call(DefaultListLookup.call(proxy, null, "getPluginManager"), null, "getPlugin", id);
      Object description = container instanceof Optional && ((Optional) container).isPresent() ? DefaultListLookup.call(((Optional) container).get(), null, "getDescription") : null;
      Object authors = DefaultListLookup.call(description, null, "getAuthors");
      return authors instanceof List ? (List) authors : new ArrayList();
   }
}
