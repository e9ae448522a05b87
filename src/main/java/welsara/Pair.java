/*
 * Immutable, serializable pair of two nullable values with value-based equality. equals compares
 * both parts through areEqual, hashCode combines their hashes, and toString prints them in
 * parentheses around a separator from a static table. component1 and component2 return the same
 * fields as getFirst and getSecond.
 */
package welsara;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class Pair implements Serializable {
  public final Object getFirst() {
     return this.first;
  }

  public final Object getSecond() {
     return this.second;
  }

  @Override
  public String toString() {
     return new StringBuilder().append('(').append(this.first).append(strings[0]).append(this.second).append(')').toString();
  }

  @Override
  public int hashCode() {
     Object value = this.first;
     // A null part counts as 0, so hashes 3 and 5 give 3*31+5 = 98, and (null, null) hashes to 0.
     int result = (value != null?value.hashCode():0) * 31;
     value = this.second;
     return result + (value != null?value.hashCode():0);
  }

  @Override
  public boolean equals(@Nullable Object o) {
     // The same reference is equal at once. Anything that is not a Pair, null included, is
     // unequal.
     if(this != o) {
        if(o instanceof Pair) {
           Pair other = (Pair)o;
           if(Checks.areEqual(this.first, other.first) && Checks.areEqual(this.second, other.second)) {
              return true;
           }
        }

        return false;
     } else {
        return true;
     }
  }

  private static final void initStrings() {
     strings = new String[]{StringDecoder.decode("", 2092106804)};
  }

  public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
  }

  public final Object component1() {
     return this.first;
  }

  public final Object component2() {
     return this.second;
  }

  private final Object first;
  private final Object second;

  static {
     initStrings();
  }

  private static String[] strings;
}
