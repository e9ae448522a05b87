package welsara;

import java.util.List;
import java.util.Locale;

final class TypeListProvider extends LambdaBase implements Producer {
   public final List listFor() {
      byte type = this.sourceHolder.plugin.getPlatformId();
      List list;
      if (type == 0) {
         list = DefaultListLookup.INSTANCE.lookup(this.sourceHolder.plugin.getName());
      } else if (type == 1) {
         list = AlternateListLookup.INSTANCE.lookup(this.sourceHolder.plugin.getName());
      } else {
         if (type != 2) {
            Unreachable.fail();
            throw new AbortException();
         }

         CaseInsensitiveListLookup lookup = CaseInsensitiveListLookup.INSTANCE;
         String name = this.sourceHolder.plugin.getName();
         String lowerName = name.toLowerCase(Locale.ENGLISH);
         Checks.checkNotNullExpressionValue(lowerName, strings[0]);
         list = lookup.lookup(lowerName);
      }

      return list;
   }

   @Override
   public Object get() {
      return this.listFor();
   }

   TypeListProvider(ErrorHandler sourceHolder) {
      super(0);
      this.sourceHolder = sourceHolder;
   }

   protected final ErrorHandler sourceHolder;
   private static String[] strings;

   static {
      initStrings();
   }

   // Encrypted string table, decrypted once when the class loads.
   private static final void initStrings() {
      strings = new String[]{StringCipher.decrypt("",
              -1064681217)};
   }
}
