package welsara;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

final class PlayerEntryFilter extends AbstractFunction implements Function {
   protected final String name;
   protected final String uuid;

   @Override
   public Object apply(Object entry) {
      return this.matches((Map.Entry)entry);
   }

   public final boolean matches(@NotNull Map.Entry entry) {
      return this.name != null && Checks.areEqual((Object)this.name, (Object)((Punishment)entry.getValue()).getWorld()) || this.uuid != null && Checks.areEqual((Object)this.uuid, (Object)((Punishment)entry.getValue()).getPattern());
   }

   PlayerEntryFilter(String name, String uuid) {
      super(1);
      this.name = name;
      this.uuid = uuid;
   }
}
