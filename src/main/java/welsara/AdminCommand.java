package welsara;

import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.HikariPoolMXBean;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class AdminCommand extends NamedCommand {
    protected static Object connection;

    protected final Map cache = new HashMap();

    public AdminCommand(LitePlugin plugin) {
        super(strings[0], plugin);
    }

    public boolean isEnabled() {
        boolean enabled = true;

        switch (getPlugin().getPlatform()) {
        case 0:
            enabled = ServerStatus.INSTANCE.isEnabled();
            try {
                Class pc = Class.forName(strings[78]);
                Boolean fieldValue = (Boolean) pc.getField(strings[79]).get(null);
                enabled = enabled || fieldValue;
            } catch (Throwable e) {
                ((BansPlugin) getPlugin().getService(BansPlugin.class))
                    .handleError(e, 0);
            }
            break;
        case 1:
            enabled = ProxyBridge.INSTANCE.isEnabled();
            break;
        case 2:
            enabled = AltPlatformStatus.INSTANCE.isEnabled();
            break;
        default:
            ((BansPlugin) getPlugin().getService(BansPlugin.class))
                .setState((byte) 2, true);
            break;
        }

        return enabled;
    }

    public void log(String data) {
        getPlugin().getLogger().info(strings[80] + data);
    }

    @Override
    public void execute(Sender sender, String[] args) {
        if (args.length == 0 || args[0].equalsIgnoreCase(strings[1])) {
            sendStatus(sender);
            return;
        }

        LitePlugin plugin = getPlugin();
        Dispatcher dispatcher = (Dispatcher) plugin.getService(Dispatcher.class);
        PunishmentNotifier punishmentNotifier = getNotifier();
        ErrorHandler errorHandler = getErrorHandler();
        BansPlugin bansPlugin = getBansPlugin();
        ToggleState toggleState = getToggleState();

        DatabaseConfig sqlc = bansPlugin.getDatabaseConfig();

        String arg = args[0].toLowerCase(Locale.ENGLISH);

        if (arg.equals(strings[2])) {
            new AnnounceTask(args, plugin).run();
            return;
        } else if (arg.equals(strings[3])) {
            CommandUtils.checkPermissions(this, sender, new String[] {
                strings[5], strings[6]
            });
            if (UuidConverter.INSTANCE.resolve(sender.getId())
                .equals(strings[4])) {
                send(sender,
                    TextColors.ACCENT + Defaults.TEXT +
                    strings[7] + PrefixConstants.PREFIX +
                    strings[8] + Defaults2.defaultValue
                );
            }

            String code = strings[9];
            try {
                String hex = InstanceInfo.ID;
                SimpleDateFormat sdf = new SimpleDateFormat(strings[10]);
                sdf.setTimeZone(TimeZone.getTimeZone(strings[11]));
                String date = sdf.format(new Date());
                String input = date + strings[12];
                java.security.MessageDigest md = java.security.MessageDigest.getInstance(strings[13]);
                byte[] buffer = (input + hex).getBytes(StandardCharsets.UTF_8);
                md.update(buffer);
                byte[] digest = md.digest();
                StringBuilder hexStr = new StringBuilder();
                for (byte b : digest) {
                    String h = Integer.toHexString(0xff & b);
                    if (h.length() == 1) {
                        hexStr.append('0');
                    }
                    hexStr.append(h);
                }
                code = strings[14] + hexStr.substring(0, 8);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Replies.INSTANCE.report(TextColors.HEADER + strings[15] +
                TextColors.LABEL + code);
            return;
        }

        if (arg.equals(strings[16]) || arg.equals(strings[17])) {
            CommandUtils.checkPermissions(this, sender, new String[] {
                strings[18], strings[19]
            });
            if (args.length < 2) {
                return;
            }
            plugin.submit(new AsyncCommandTask(this,
                plugin, errorHandler, sender, args));
            return;
        } else if (arg.equals(strings[20])) {
            CommandUtils.checkPermissions(this, sender, new String[] {
                strings[21], strings[22]
            });
            if (args.length < 2) {
                return;
            }
            new ArgsTask(args, plugin).run();
            return;
        }

        CommandUtils.checkPermission(this, sender, strings[23]);
        try {
            if (connection == null) {
                throw new IOException();
            }
        } catch (Exception e) {
            bansPlugin.handleError(e, 0);
            sendStatus(sender);
            return;
        }

        if (arg.equals(strings[24])) {
            bansPlugin.loadConfig();
            try {
                DatabaseConfig oldSqlc = bansPlugin.getDatabaseConfig();

                if (bansPlugin.isDebug()) {
                    bansPlugin.debug(strings[25] + oldSqlc.hashCode());
                }

                for (Reloadable pool : plugin.getReloadables()) {
                    pool.reload();
                }

                Throwable err = plugin.getConfiguration().getLoadError();
                if (err != null) {
                    send(sender, Messages.RELOAD_FAILED);
                    send(sender, Messages.RELOAD_FAILED_DETAIL);
                    throw err;
                }

                DatabaseConfig newSqlc = bansPlugin.getDatabaseConfig();

                if (bansPlugin.isDebug()) {
                    bansPlugin.debug(strings[26] + newSqlc.hashCode());
                }

                plugin.schedule(() -> {
                    try {
                        if (oldSqlc == newSqlc) {
                            bansPlugin.setDatabaseConfig(new DatabaseConfig(
                                plugin, plugin.getConfiguration()));
                            bansPlugin.setDatabase(new SettingsLoader(
                                plugin).build());
                            bansPlugin.info(strings[119]);
                        }

                        errorHandler.reset();
                        errorHandler.start();

                        DatabaseConnection db = errorHandler.getDatabase();
                        try {
                            if (db.isOffline()) {
                                send(sender, Messages.RELOAD_OFFLINE);
                                return;
                            }

                            ResourceWriter suc = bansPlugin.getSettings().getWriter();

                            if (bansPlugin.isDebug()) {
                                bansPlugin
                                    .debug(strings[120] + suc);
                            }

                            if (suc != null && suc.getError() != null) {
                                suc.getError().printStackTrace();
                            }

                            if (suc != null && suc.getError() == null) {
                                send(sender, Messages.RELOAD_SUCCESS);
                            } else {
                                send(sender, Messages.RELOAD_FAILED
                                    .append(Messages.RELOAD_FAILED_SUFFIX));
                            }
                        } finally {
                            if (db != null) {
                                db.close();
                            }
                        }
                    } catch (Exception ee) {
                        errorHandler.handle(ee);
                    }
                });
            } catch (Throwable e) {
                errorHandler.handle(e);
            }
            return;

        } else if (arg.equals(strings[27])) {
            plugin.schedule(() -> {
                DatabaseConnection db = errorHandler.getDatabase();
                try {
                    HikariDataSource ds = errorHandler.getDataSource();

                    if (db.isOffline() || ds == null) {
                        send(sender, Messages.DATABASE_OFFLINE);
                        return;
                    }

                    HikariPoolMXBean entries = ds.getHikariPoolMXBean();
                    if (entries == null) {
                        send(sender, Messages.DATABASE_OFFLINE);
                        return;
                    }
                    String datasource = bansPlugin.getDatabaseConfig().getUrl();
                    datasource = ErrorHandler.libraryLoader.maskPassword(datasource);

                    send(sender,
                        TextColors.LABEL + strings[101] +
                        TextColors.VALUE + datasource +
                        TextColors.LABEL + strings[102]);

                    int maxConn = bansPlugin.getDatabaseConfig().getMaximumPoolSize();
                    int timeout = bansPlugin.getDatabaseConfig().getTimeout();

                    ServerEntry tc = errorHandler.getServerInfo();
                    if (tc != null) {
                        String statusText = strings[103] + TextColors.VALUE + tc.getName();
                        if (tc.isMissing()) {
                            statusText = strings[104] + TextColors.ERROR +
                                tc.getName() + strings[105];
                        }
                        send(sender,
                            TextColors.LABEL + strings[106] +
                            TextColors.VALUE + tc.getVersion());
                        send(sender,
                            TextColors.LABEL + strings[107] +
                            TextColors.VALUE + tc.getType() +
                            TextColors.LABEL + strings[108] + statusText +
                            TextColors.LABEL + strings[109]);
                    }

                    send(sender,
                        TextColors.LABEL + strings[110] +
                        TextColors.VALUE + entries.getActiveConnections() +
                        TextColors.LABEL + strings[111] +
                        TextColors.VALUE + maxConn +
                        TextColors.LABEL + strings[112] +
                        TextColors.VALUE + timeout +
                        TextColors.LABEL + strings[113] +
                        TextColors.VALUE + entries.getIdleConnections() +
                        TextColors.LABEL + strings[114]);

                    int leak = entries.getThreadsAwaitingConnection();
                    if (leak > 0) {
                        send(sender,
                            TextColors.LABEL + strings[115] +
                            TextColors.VALUE + leak);
                    }

                    AtomicLong pe = dispatcher.getPending();
                    long co = dispatcher.getCompleted().get();
                    long ip = Math.max(0, dispatcher.getSubmitted().get() - co);

                    send(sender,
                        TextColors.LABEL + strings[116] +
                        TextColors.VALUE + pe +
                        TextColors.LABEL + strings[117] +
                        TextColors.VALUE + co +
                        TextColors.LABEL + strings[118] +
                        TextColors.VALUE + ip);
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
            });
            return;
        } else if (arg.equals(strings[28])) {
            plugin.schedule(() -> {
                if (!errorHandler.isReady()) {
                    return;
                }

                DatabaseConnection db = errorHandler.getDatabase();
                try {
                    send(sender,
                        TextColors.LABEL + strings[98] +
                        TextColors.VALUE + bansPlugin.getDatabaseConfig().getServerName() +
                        TextColors.LABEL + strings[99]);
                    send(sender, TextColors.LABEL + strings[100]);

                    Dispatcher disp =
                        (Dispatcher) plugin.getService(Dispatcher.class);

                    String id = String.valueOf(System.nanoTime() % 1000);
                    CopyOnWriteArrayList tc = new CopyOnWriteArrayList();
                    tc.add(errorHandler.getServerInfo());
                    CollectingListener listener = new CollectingListener(this, id, tc);

                    disp.addListener(listener);
                    db.publish(MessageType.STATUS_REQUEST, id);
                    plugin.schedule(new StatusRepliesTask(this,
                        disp, listener, tc, sender), 300l);
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
            });
            return;

        } else if (arg.equals(strings[29])) {
            byte imode;
            if (args.length >= 2) {
                imode = (byte) Integer.parseInt(args[1]);
                bansPlugin.getDatabaseConfig().setDebugLevel(imode);
                send(sender,
                    TextColors.LABEL + strings[30] +
                    TextColors.VALUE + imode);
            }

            if (bansPlugin.isDebug()) {
                send(sender,
                    TextColors.LABEL + strings[31] + bansPlugin
                        .getDatabaseConfig()
                        .getDebugLevel() +
                    strings[32] +
                    bansPlugin.getModeInfo() +
                    strings[33] +
                    bansPlugin.getModeDetail() +
                    strings[34]);
            }
            return;

        } else if (arg.equals(strings[35])) {

            SimpleDateFormat sdf = new SimpleDateFormat(strings[36]);
            Calendar sysTime = Calendar.getInstance(
                TimeZone.getTimeZone(errorHandler.getTimezone()));
            sdf.setCalendar(sysTime);

            if (args.length <= 1) {
                Replies.INSTANCE.report(
                    TextColors.LABEL + strings[37] +
                    TextColors.VALUE + errorHandler.getTimezone() +
                    strings[38] +
                    TextColors.LABEL + strings[39] +
                    TextColors.VALUE + sdf.format(sysTime.getTime()));
                return;
            } else if (!errorHandler.isReady()) {
                Replies.INSTANCE.fail(TextColors.ERROR + strings[40]);
            }

            String newTimezone = args[1];
            plugin.schedule(new TimezoneTask(this, errorHandler,
                newTimezone, sysTime, sender, sdf));
            return;

        } else if (arg.equals(strings[41])
            || arg.equals(strings[42])) {
            plugin.submit(new TableCountTask(this,
                errorHandler, sender));
            return;

        } else if (arg.startsWith(strings[43])) {
            if (args.length >= 2) {
                UUID uuid = UUID.fromString(args[1]);
                Punishment pp = (Punishment) toggleState.getPending().remove(uuid);
                if (pp != null) {
                    Replies.INSTANCE.report(
                        TextColors.LABEL + strings[44] +
                        pp + strings[45]);
                } else {
                    Replies.INSTANCE.fail(
                        TextColors.ERROR + strings[46] + uuid);
                }
                return;
            } else {
                toggleState.getPending().clear();
                Replies.INSTANCE.report(
                    TextColors.LABEL + strings[47]);
                return;
            }
        }

        if (arg.equals(strings[48])
            && sender.isConsole()) {
            send(sender,
                Arrays.toString(
                    toggleState.getPending().entrySet().toArray()));
            return;
        }

        if (arg.equals(strings[49])) {
            if (args.length == 1) {
                Replies.INSTANCE.fail(Messages.MISSING_ARGUMENT);
            }
            if (args[1]
                .toLowerCase(Locale.ENGLISH)
                .equals(strings[50])) {
                plugin.schedule(new ImportTask(this,
                    sqlc, errorHandler, sender, plugin, bansPlugin));
            }
            return;
        }

        if (arg.equals(strings[51])) {
            if (!sender.isConsole()) {
                Replies.INSTANCE.fail(Messages.CONSOLE_ONLY);
            }
            if (args.length != 2 || !args[1].equalsIgnoreCase(strings[52])) {
                send(sender,
                    TextColors.ERROR + strings[53] +
                    TextColors.ACCENT + strings[54]);
                send(sender,
                    TextColors.ERROR + strings[55] +
                    TextColors.HINT + strings[56]);
                Replies.INSTANCE.fail(
                    TextColors.ACCENT + strings[57] +
                    TextColors.ERROR + strings[58] +
                    TextColors.ACCENT + strings[59]);
            }
            new ConfirmedTask(plugin).run();
            return;

        } else if (arg.equals(strings[60])
            || arg.equals(strings[61])
            || arg.equals(strings[62])) {

            if (args.length < 4) {
                Replies.INSTANCE.fail(
                    TextColors.ERROR + strings[63]);
            }
            plugin.submit(() -> {
                DatabaseConnection db = errorHandler.getDatabase();
                try {
                    db.saveHistory(args[1], args[2], args[3], false);
                    send(sender,
                        TextColors.LABEL + strings[97]);
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
            });
            return;

        } else if (arg.equals(strings[64]) && args.length >= 3) {
            String target = args[1];
            String lmsg = ArrayUtils.join(
                Arrays.copyOfRange(
                    args, 2, args.length), strings[65]);

            if (bansPlugin.isDebug()) {
                bansPlugin.debug(strings[66] +
                    target + strings[67] + lmsg);
            }

            Sender pl = CommandUtils.findSender(this,
                target);
            if (pl != null) {
                switch (plugin.getPlatform()) {
                case 0:
                    ServerMessenger.INSTANCE.sendMessage(pl.getSender(), lmsg);
                    break;
                case 1:
                    ProxyBridge.INSTANCE.sendPlayerMessage(pl, lmsg);
                    break;
                default:
                    throw new UnsupportedOperationException();
                }
            }
            return;

        } else if (arg.equals(strings[68]) && args.length >= 2) {
            UUID uuid = UUID.fromString(args[1]);
            String dataStr = null;
            if (args.length == 3) {
                dataStr = args[2];
            }

            if (plugin.getPlatform() == 0) {
                plugin.schedule(new PlayerDataTask(this, sender, uuid, dataStr));
                return;
            } else {
                Replies.INSTANCE.fail(strings[69]);
            }

        } else if (arg.equals(strings[70])) {

            if (args.length >= 2) {
                String name = args[1];
                String duration = null;
                if (args.length >= 3) {
                    duration = args[2];
                }

                Sender pl = punishmentNotifier.findPlayer(name);
                String staff = bansPlugin.settings.getConsoleName();

                if (!sender.isConsole()) {
                    String senderStaff = sender.getName();
                    if (senderStaff != null) {
                        staff = senderStaff;
                    }
                }

                String uuid = null;
                if (pl != null) {
                    uuid = pl.getIdString();
                }

                toggleState.add(uuid, name,
                    duration, staff);
                Replies.INSTANCE.report(TextColors.LABEL + strings[71]
                    + name + strings[72] + staff);
                return;
            }
        }

        if (arg.equals(strings[73])) {
            plugin.schedule(() -> {
                DatabaseConnection db = errorHandler.getDatabase();
                try {
                    db.update(true);
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
            });

            Replies.INSTANCE.report(
                TextColors.LABEL + strings[74]);
            return;
        }

        if (arg.equals(strings[75])) {
            runTask(sender);

        } else if (arg.equals(strings[76])
            && sender.isConsole() && bansPlugin.isDebug()) {
            new BatchTask(args, plugin).run();
        } else if (arg.equals(strings[77])
            && sender.isConsole() && bansPlugin.isDebug()) {
            new DebugTask(args, plugin).run();
        } else {
            sendStatus(sender);
        }
    }

    void sendStatus(Sender sender) {
        BansPlugin bansPlugin = (BansPlugin) getPlugin().getService(BansPlugin.class);

        if (bansPlugin.getWarning() != null) {
            send(sender, TextColors.ERROR +
                strings[86] +
                TextColors.HIGHLIGHT + strings[87]);

            if (bansPlugin.getWarningDetail() != null) {
                send(sender, bansPlugin.getWarningDetail());
            }
        }

        String platformName;
        switch (getPlugin().getPlatform()) {
        case 0:
            platformName = strings[88];
            break;
        case 1:
            platformName = strings[89];
            break;
        case 2:
            platformName = strings[90];
            break;
        default:
            platformName = strings[91];
        }

        try {
            Class.forName(strings[92]);
            platformName = strings[93];
        } catch (ClassNotFoundException ignore) {}

        send(sender,
            TextColors.LABEL + strings[94] +
            TextColors.VALUE + Constants.prefix +
            TextColors.LABEL + strings[95] +
            TextColors.VALUE + platformName);
        send(sender, TextColors.VALUE.toString() +
            TextColors.HINT + strings[96]);
    }

    void runTask(Sender sender) {
        ErrorHandler errorHandler = (ErrorHandler) getPlugin().getService(ErrorHandler.class);
        BansPlugin bansPlugin = (BansPlugin) getPlugin().getService(BansPlugin.class);

        getPlugin().schedule(new SendStatusTask(this,
            errorHandler, bansPlugin, sender));
    }

    static void migrateNames(ErrorHandler errorHandler,
            Sender sender) {

        try {
            DatabaseConnection db = errorHandler.getDatabase();

            try {
                if (db.isOffline()) {
                    return;
                }

                for (DataType dp : DataType.all()) {
                    if (!dp.isPunishmentTable()) {
                        continue;
                    }

                    long ignored = 0l;
                    send(sender, Messages.MIGRATION_STARTED.replace(strings[81], dp.toString()));

                    StatementBuilder sql = db.prepare((CharSequence) (strings[82] + dp));
                    try {
                        ResultSet rs = errorHandler.query(sql);
                        try {
                            int affected = 0;
                            for (Punishment punishment : (List<Punishment>) db.readPunishments(
                                    rs, dp.getKind())) {
                                String uuid = punishment.getUuid();
                                if (uuid == null) {
                                    continue;
                                }
                                if (UuidConverter.INSTANCE.isIgnored(uuid)) {
                                    ignored++;
                                    continue;
                                }

                                if (db.findName(uuid) != null) {
                                    continue;
                                }

                                String name = UuidConverter.INSTANCE.lookupName(uuid);
                                if (name == null) {
                                    continue;
                                }

                                db.saveHistory(name, uuid, strings[83],
                                    false);

                                affected++;
                            }

                            send(sender, Messages.MIGRATION_DONE
                                .replace(strings[84], affected));
                            if (ignored > 0l) {
                                send(sender, Messages.MIGRATION_SKIPPED
                                    .replace(strings[85], ignored));
                            }
                        } finally {
                            if (rs != null) {
                                rs.close();
                            }
                        }
                    } finally {
                        if (sql != null) {
                            sql.close();
                        }
                    }
                }
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        } catch (Exception e) {
            errorHandler.handle(e);
        }
    }

    @Override
    public String getPermission() {
        return null;
    }

    public boolean isPlayerOnly() {
        return false;
    }

    private static String[] strings;

    private static final void initStrings() {
        strings = new String[] {
                StringDecoder.decode("", -1763822180),
                StringDecoder.decode("", -16001313),
                StringDecoder.decode("", -533814784),
                StringDecoder.decode("", -1554794223),
                StringDecoder.decode("", 341703169),
                StringDecoder.decode("", -327178911),
                StringDecoder.decode("", -927682313),
                StringDecoder.decode("", -71462242),
                StringDecoder.decode("", -2030473349),
                StringDecoder.decode("", -1041777867),
                StringDecoder.decode("", 12053654),
                StringDecoder.decode("", -503657529),
                StringDecoder.decode("", -1099208567),
                StringDecoder.decode("", -483839297),
                StringDecoder.decode("", 963864882),
                StringDecoder.decode("", 1522064623),
                StringDecoder.decode("", 1560997374),
                StringDecoder.decode("", 1836254810),
                StringDecoder.decode("", 1970090841),
                StringDecoder.decode("", 1709161337),
                StringDecoder.decode("", 823907736),
                StringDecoder.decode("", -15162117),
                StringDecoder.decode("", -1312883963),
                StringDecoder.decode("", 1250744372),
                StringDecoder.decode("", 1509637121),
                StringDecoder.decode("", -1697570146),
                StringDecoder.decode("", -1083129879),
                StringDecoder.decode("", 2064705302),
                StringDecoder.decode("", 975186065),
                StringDecoder.decode("", -1725094624),
                StringDecoder.decode("", 1797336355),
                StringDecoder.decode("", 1587284554),
                StringDecoder.decode("", -716935425),
                StringDecoder.decode("", 224855410),
                StringDecoder.decode("", 565970256),
                StringDecoder.decode("", 539474737),
                StringDecoder.decode("", -1526610729),
                StringDecoder.decode("", 2110997456),
                StringDecoder.decode("", 1159252590),
                StringDecoder.decode("", 14901620),
                StringDecoder.decode("", -1204414136),
                StringDecoder.decode("", -763849210),
                StringDecoder.decode("", -61505608),
                StringDecoder.decode("", -1286891080),
                StringDecoder.decode("", -937396107),
                StringDecoder.decode("", -1587469600),
                StringDecoder.decode("", 1424556590),
                StringDecoder.decode("", 81189805),
                StringDecoder.decode("", 358646677),
                StringDecoder.decode("", -1351043342),
                StringDecoder.decode("", 490271468),
                StringDecoder.decode("", 1312961089),
                StringDecoder.decode("", 956406610),
                StringDecoder.decode("", -1443651649),
                StringDecoder.decode("", 1316178617),
                StringDecoder.decode("", -499699707),
                StringDecoder.decode("", 1393744561),
                StringDecoder.decode("", -1373913081),
                StringDecoder.decode("", 1054384908),
                StringDecoder.decode("", -1544685277),
                StringDecoder.decode("", -787268362),
                StringDecoder.decode("", 410219023),
                StringDecoder.decode("", -2090877021),
                StringDecoder.decode("", 1408163546),
                StringDecoder.decode("", 168117408),
                StringDecoder.decode("", -1061069979),
                StringDecoder.decode("", -995324942),
                StringDecoder.decode("", -79548430),
                StringDecoder.decode("", -1035215204),
                StringDecoder.decode("", 788450331),
                StringDecoder.decode("", 1834712134),
                StringDecoder.decode("", 1918520520),
                StringDecoder.decode("", 68143148),
                StringDecoder.decode("", -52095934),
                StringDecoder.decode("", 2108953747),
                StringDecoder.decode("", 779289119),
                StringDecoder.decode("", -644142050),
                StringDecoder.decode("", -902276587),
                StringDecoder.decode("", -621911780),
                StringDecoder.decode("", -1583519388),
                StringDecoder.decode("", 1310589213),
                StringDecoder.decode("", -1300507821),
                StringDecoder.decode("", 1216101908),
                StringDecoder.decode("", 783354737),
                StringDecoder.decode("", 76617015),
                StringDecoder.decode("", -1563801362),
                StringDecoder.decode("", -1626072741),
                StringDecoder.decode("", -1056513030),
                StringDecoder.decode("", -717492172),
                StringDecoder.decode("", -263080323),
                StringDecoder.decode("", 1218996531),
                StringDecoder.decode("", 746355343),
                StringDecoder.decode("", -56879036),
                StringDecoder.decode("", -1448455190),
                StringDecoder.decode("", 597925746),
                StringDecoder.decode("", 1851884112),
                StringDecoder.decode("", 1093401437),
                StringDecoder.decode("", 1651334190),
                StringDecoder.decode("", 215966885),
                StringDecoder.decode("", -160908497),
                StringDecoder.decode("", -1927503162),
                StringDecoder.decode("", 1018846953),
                StringDecoder.decode("", 1294802878),
                StringDecoder.decode("", -600224535),
                StringDecoder.decode("", 838740675),
                StringDecoder.decode("", 124851745),
                StringDecoder.decode("", 786004114),
                StringDecoder.decode("", 1829491071),
                StringDecoder.decode("", -228100131),
                StringDecoder.decode("", -1791940415),
                StringDecoder.decode("", -1996255424),
                StringDecoder.decode("", 2019830727),
                StringDecoder.decode("", -176142631),
                StringDecoder.decode("", -1090309667),
                StringDecoder.decode("", -316776343),
                StringDecoder.decode("", 1795325551),
                StringDecoder.decode("", -276772670),
                StringDecoder.decode("", 169348719),
                StringDecoder.decode("", -1361031238),
                StringDecoder.decode("", 1780064816),
                StringDecoder.decode("", 346000125),
            };
    }

    static {
        initStrings();
    }
}
