/*
 * Refreshes one player's cached mute. It looks up the current mute for the record's UUID and IP on
 * one server, and logs the outcome when level 3 logging is on. It then stores the found mute in
 * the database's punishment cache, or removes the player's entry when none is found.
 */
package welsara;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

final class PunishmentUpdateAction extends AbstractFunction implements UnaryFunction
{
	protected final PunishmentRecord punishment;
	
	PunishmentUpdateAction(final PunishmentRecord punishment)
    {
        super(1);
        this.punishment = punishment;
    }
	
	@Override
    public Object invoke(Object o) {
        this.apply((DatabaseConnection)o);
        return UnitValue.INSTANCE;
    }
    
    public final void apply(@NotNull final DatabaseConnection database)
    {
        String server = this.punishment.getServer();
        // A record without a server falls back to the executor's configured server name, so the
        // lookup always has a server to scope it.
        if (server == null) {
            server = this.punishment.getExecutor().getSettings().getServerName();
        }
        final Punishment found = DatabaseConnection.lookupPunishment(database, this.punishment.getUuid(), this.punishment.getIp(), PunishmentType.MUTE, server, false, false, 48, null);
        final BansPlugin plugin = database.getPlugin();
        if (plugin.isLogLevelEnabled((byte) 3)) {
            plugin.log(strings[0] + this.punishment.getUuid() + strings[1] + server + strings[2] + found);
        }
        if (found != null) {
            database.getPunishmentCache().put(this.punishment.getUuid(), found);
        }
        else {
            // The UUID string must be in standard form, because UUID.fromString throws
            // IllegalArgumentException otherwise. The put above uses the string directly instead.
            database.getPunishmentCache().getEntries().remove(UUID.fromString(this.punishment.getUuid()));
        }
    }
    
    private static final void initStrings() {
        strings = new String[] { StringDecoder.decode("", -1834418361), StringDecoder.decode("", -1801249460),
                StringDecoder.decode("", -1840962885) };
    }
    
    static {
        initStrings();
    }
    
    private static String[] strings;
}
