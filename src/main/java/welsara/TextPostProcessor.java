package welsara;

import org.jetbrains.annotations.NotNull;

// The last step of formatting a message: '&' colour codes and #RRGGBB colours to section codes.
final class TextPostProcessor {
   private TextPostProcessor() {
   }

   @NotNull
   public static String process(@NotNull String text) {
      return ConstantHolder.instance.translateHexColors(Messages.colorize(text));
   }
}
