/*
 * Predicate over map entries whose values are punishments; an entry matches when its uuid equals
 * the given uuid or its ip equals the given ip.
 */
package welsara;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

final class PlayerEntryFilter extends AbstractFunction implements Function {
   protected final String uuid;
   protected final String ip;

   @Override
   public Object apply(Object entry) {
      return this.matches((Map.Entry)entry);
   }

   public final boolean matches(@NotNull Map.Entry entry) {
      // A null uuid or ip switches off that half of the test, so when both are null no entry
      // matches.
      return this.uuid != null && Checks.areEqual((Object)this.uuid, (Object)((Punishment)entry.getValue()).getUuid()) || this.ip != null && Checks.areEqual((Object)this.ip, (Object)((Punishment)entry.getValue()).getIp());
   }

   PlayerEntryFilter(String uuid, String ip) {
      super(1);
      this.uuid = uuid;
      this.ip = ip;
   }
}
