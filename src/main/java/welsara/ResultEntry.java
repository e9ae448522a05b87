/*
 * Immutable triple of a flag and two strings. Each field has two getters that return the same
 * value: isEnabled and hasJson return the flag, getKey and getJson return key, and getValue and
 * getText return value.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

final class ResultEntry {
   private final boolean enabled;
   private final String key;
   private final String value;

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final String getKey() {
      return this.key;
   }

   public final String getValue() {
      return this.value;
   }

   public final boolean hasJson() {
      return this.enabled;
   }

   public final String getJson() {
      return this.key;
   }

   public final String getText() {
      return this.value;
   }

   public ResultEntry(boolean enabled, @NotNull String key, @NotNull String value) {
      super();
      this.enabled = enabled;
      this.key = key;
      this.value = value;
   }
}
