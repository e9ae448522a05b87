/*
 * Combines three parent interfaces and redeclares equals and hashCode, making value equality part
 * of the contract.
 */
package welsara;

import org.jetbrains.annotations.Nullable;

interface CacheKey extends Identifiable, Marker3, Hashable {
   @Override
   boolean equals(@Nullable Object other);

   @Override
   int hashCode();
}
