package welsara;

import com.zaxxer.hikari.pool.HikariPool.PoolInitializationException;

import java.io.Closeable;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class PunishExecutor extends AbstractCommand {

    private static String[] strings;

    static {
        initStrings();
    }

    public PunishExecutor(@NotNull LitePlugin plugin) {
        super(plugin);
    }

    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("",
                -1769089857), StringDecoder.decode("", 1830600833),
                StringDecoder.decode("",
                -88912395),
                StringDecoder.decode("",
                -1293058101),
                StringDecoder.decode("",
                -1356793545), StringDecoder.decode("", -278852314),
                StringDecoder.decode("", 1344824583),
                StringDecoder.decode("",
                1932838179), StringDecoder.decode("", 856626873),
                StringDecoder.decode("", 1773514220),
                StringDecoder.decode("", 2065828084),
                StringDecoder.decode("",
                625470536), StringDecoder.decode("", 1347726029),
                StringDecoder.decode("",
                1306660117), StringDecoder.decode("", -1760075019),
                StringDecoder.decode("", 1513529626), StringDecoder.decode("", -1095073284),
                StringDecoder.decode("", -1770912733)};
    }

    private final void sendMessage(Object receiver, CharSequence message, String prefix) {
        byte platform = this.getContext().getPlatform();
        if (platform == (byte)0) {
            BukkitBridge.send(BukkitBridge.INSTANCE, receiver, message,
                    null, false, prefix, 12, null);
        } else if (platform == (byte)1) {
            ProxyBridge.send(ProxyBridge.INSTANCE, receiver, message, null,
                    false, 12, null);
        } else if (platform == (byte)2) {
            VelocityBridge.send(VelocityBridge.INSTANCE, receiver, message, false, 4, null);
        } else {
            Unreachable.fail();
            throw new AbortException();
        }
    }

    private final void sendNotice(Object receiver, String notice,
                                  String uuid, String name) {
        this.sendMessage(receiver, (CharSequence)Messages.NOTICE.replace(strings[15], notice), strings[14]);
        if (this.getExecutor().getSettings().isBroadcastEnabled()) {
            this.getConfig().notifyStaff(uuid, (CharSequence)TextUtils.build((CharSequence)Messages.NOTICE_ALERT,
                    new CharSequence[]{(CharSequence)strings[16], (CharSequence)notice, (CharSequence)strings[17],
                            (CharSequence)name}), true);
        }
    }

    private final void broadcastResult(Object event, String uuid,
                                       String name, String address,
                                       Punishment punishment, DatabaseConnection database) {
        this.sendMessage(event, this.getConfig().formatKickMessage(punishment, name, uuid, address, database),
                strings[14]);
        if (this.getExecutor().getSettings().isBroadcastEnabled()) {
            this.getErrorHandler().submit((Function)(new JoinAlertTask(punishment, name, uuid,
                    address)));
        }

        if (this.getContext().getPlatform() == (byte)1 || this.getContext().getPlatform() == (byte)2) {
            CharSequence message = (CharSequence)MessageFormatter.format((CharSequence)Messages.PUNISHED, punishment);
            this.getErrorHandler().submit((Function)(new SenderMessageTask(event, message)));
        }

    }

    @Override
    public void run() {
        this.fail();
    }

    public Void fail() {
        Unreachable.fail();
        throw new AbortException();
    }

    public final void handleEntry(@NotNull Object entry) {
        try {
            BansPlugin plugin = this.getExecutor().getInstance();
            CompositeKey data;
            byte platform = this.getContext().getPlatform();
            if (platform == (byte)0) {
                data = BukkitBridge.INSTANCE.getLoginData(entry, this.getExecutor().getSettings().getLookupMode());
            } else if (platform == (byte)1) {
                data = ProxyBridge.INSTANCE.getLoginData(entry);
            } else {
                if (platform != (byte)2) {
                    Unreachable.fail();
                    throw new AbortException();
                }

                data = VelocityBridge.INSTANCE.getLoginData(entry);
            }

            String name = data.getName();
            String uuid = data.getUuid();
            String address = data.getIp();
            byte nameLimit = plugin.getSettings().getMaxNameLength();
            if (UnsignedComparisons.compare(name.length(), nameLimit) > 0) {
                this.getContext().getLogger().warning(strings[0] + name + strings[1] + (Object)UnsignedByte.format(nameLimit) + strings[2]);
                CharSequence message = (CharSequence)TextUtils.build(ChatColor.PRIMARY, strings[3] + ChatColor.ACCENT + (Object)UnsignedByte.format(nameLimit) + ' ' + ChatColor.PRIMARY + strings[4] + ChatColor.VALUE + ChatColor.EMPHASIS + name.length());
                this.sendMessage(entry, message, strings[5]);
                return;
            }

            String server;
            byte serverPlatform = this.getContext().getPlatform();
            if (serverPlatform == (byte)0) {
                server = this.getErrorHandler().getEndpointName();
            } else if (serverPlatform == (byte)1) {
                server = ProxyBridge.INSTANCE.getServerName(entry);
            } else {
                if (serverPlatform != (byte)2) {
                    Unreachable.fail();
                    throw new AbortException();
                }

                server = VelocityBridge.INSTANCE.getServerName(entry);
            }

            boolean performed = false;
            ErrorHandler handler = this.getErrorHandler();
            try {
                // Makes the SQLException handler below reachable for the compiler
                if (false) {
                    throw (SQLException) null;
                }
                DatabaseConnection connection = handler.getConnection(false);
                handler.currentConnection().set(connection);
                Closeable closeable = (Closeable)connection;
                Throwable failure = null;

                try {
                    byte checkPlatform = this.getContext().getPlatform();
                    boolean shouldCheck;
                    if (checkPlatform == (byte)0) {
                        shouldCheck = !this.getExecutor().getSettings().isExempt();
                    } else {
                        if (!(checkPlatform == (byte)1 || checkPlatform == (byte)2)) {
                            Unreachable.fail();
                            throw new AbortException();
                        }
                        Set exemptServers = this.getExecutor().getSettings().getExemptServers();
                        String lowerServer = server.toLowerCase(Locale.ENGLISH);
                        shouldCheck = !exemptServers.contains(lowerServer);
                    }

                    if (shouldCheck) {
                        Punishment existingPunishment = DatabaseConnection.findActive(connection, uuid, address, null, server, false, false, 52, null);
                        if (plugin.isDebugEnabled((byte) 3)) {
                            plugin.debug((Object)(strings[8] + name + strings[9] + uuid + strings[10] + existingPunishment));
                        }

                        if (plugin.isDebugEnabled((byte) 10)) {
                            plugin.debug((Object)Checks.concat(strings[11], Long.valueOf(connection.getOpenedAt())));
                        }

                        HostResolver resolver = this.getExecutor().getHostResolver();
                        String reason = resolver == null ? null : resolver.resolve(address);
                        if (reason != null) {
                            this.sendNotice(entry, reason, uuid, name);
                            performed = true;
                        } else if (existingPunishment != null && !this.getConfig().isBypassed(connection, existingPunishment, name)) {
                            this.broadcastResult(entry, uuid, name, address, existingPunishment, connection);
                            performed = true;
                        } else {
                            Punishment newPunishment = this.getConfig().findPunishment(connection, name, uuid, server, PunishmentType.CHECK);
                            if (newPunishment != null) {
                                this.broadcastResult(entry, uuid, name, address, newPunishment, connection);
                                performed = true;
                            }
                        }
                    }
                } catch (Throwable thrown) {
                    failure = thrown;
                    throw thrown;
                } finally {
                    Closer.closeFinally(closeable, failure);
                }
            } catch (SQLException e) {
                if (!handler.isRecoverable((Throwable)e)) {
                    throw e;
                }
            } finally {
                handler.currentConnection().remove();
            }

            this.getConfig().logJoin(name, address, uuid, server, performed);
        } catch (PoolInitializationException e) {
            BansPlugin.report(this.getExecutor(), (Throwable)e, 0, 2, null);
        } catch (NullPointerException e) {
            LitePlugin context = this.getContext();
            if (context.isEnabled() && !context.isDisabling()) {
                throw e;
            }

            BansPlugin.report(this.getExecutor(), (Throwable)e, 0, 2, null);
        } catch (SQLException e) {
            this.getErrorHandler().report((Throwable)e);
        }

    }
}
