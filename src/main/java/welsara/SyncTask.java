package welsara;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Records a player's name, uuid and address: queued for the batch writer, which stores them.
final class SyncTask implements Runnable {
   @NotNull
   private final LitePlugin plugin;
   private final String name;
   private final String uuid;
   @Nullable
   private final String ip;

   SyncTask(@NotNull LitePlugin plugin, String name, String uuid, @Nullable String ip) {
      this.plugin = plugin;
      this.name = name;
      this.uuid = uuid;
      this.ip = ip;
   }

   SyncTask(@NotNull LitePlugin plugin, String name, @NotNull UUID uuid, @Nullable String ip) {
      this(plugin, name, uuid.toString(), ip);
   }

   SyncTask(@NotNull LitePlugin plugin, @NotNull UUID uuid, String name, @Nullable String ip) {
      this(plugin, name, uuid.toString(), ip);
   }

   @Override
   public void run() {
      AsyncBatchWriter writer = (AsyncBatchWriter) this.plugin.getComponent(AsyncBatchWriter.class);
      writer.getQueue().offer(new CompositeKey(this.name, this.uuid, this.ip));
   }
}
