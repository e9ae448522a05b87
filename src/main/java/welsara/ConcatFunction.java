/*
 * Joins a pair's key and value into one string, key first; the shared INSTANCE holds no state, so
 * one copy serves every caller.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

final class ConcatFunction extends AbstractFunction implements Function {
   protected static final ConcatFunction INSTANCE = new ConcatFunction();

   @Override
   public Object apply(Object pair) {
      return this.concatenate((PairValue)pair);
   }

   public final CharSequence concatenate(@NotNull PairValue pair) {
      CharSequence first = pair.getKey();
      CharSequence second = (CharSequence)pair.getValue();
      // StringBuilder writes a null CharSequence as the text "null", so a missing key or value
      // appears in the result rather than raising an exception.
      return (CharSequence)((new StringBuilder()).append(first).append(second).toString());
   }

   ConcatFunction() {
      super(1);
   }
}
