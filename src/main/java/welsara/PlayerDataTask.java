package welsara;

import java.util.UUID;

// Bukkit admin subcommand: what this server knows of the online player with that UUID.
final class PlayerDataTask implements Runnable {
    protected final AdminCommand owner;
    protected final Sender sender;
    protected final UUID uuid;
    protected final String data;

    PlayerDataTask(AdminCommand owner, Sender sender, UUID uuid, String data) {
        this.owner = owner;
        this.sender = sender;
        this.uuid = uuid;
        this.data = data;
    }

    @Override
    public void run() {
        for (Sender player : owner.getContext().getOnlinePlayers()) {
            if (uuid.equals(player.getUuid())) {
                AbstractCommand.send(sender, player.getName() + " (" + player.getDisplayName() + ") " + uuid
                    + ", IP " + player.getIp());
                return;
            }
        }
        AbstractCommand.send(sender, uuid + " is not online.");
    }
}
