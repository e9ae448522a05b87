package welsara;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

final class StringListCollector extends LambdaBase implements Callback {
   public final void add(@NotNull String value) {
      Checks.checkNotNullParameter(value, strings[0]);
      this.list.add(value);
   }

   @Override
   public Object invoke(Object value) {
      this.add((String) value);
      return UnitValue.INSTANCE;
   }

   StringListCollector(ArrayList list) {
      super(1);
      this.list = list;
   }

   protected final ArrayList list;
   private static String[] strings;

   static {
      initStrings();
   }

   // Encrypted string table, decrypted once when the class loads.
   private static final void initStrings() {
      strings = new String[]{StringCipher.decrypt("", 280394834)};
   }
}
