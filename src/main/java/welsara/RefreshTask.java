/*
 * Runnable that builds a new server endpoint from a command chosen by comparing STRINGS[0] with
 * three known values. It installs the endpoint on the BansPlugin service, copies the endpoint's
 * name and key onto the ErrorHandler's current endpoint when there is one, and then prints five
 * lines to the console. The services are looked up again on each run.
 */
package welsara;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class RefreshTask implements Runnable {

    private final LitePlugin services;
    private static String[] STRINGS;

    static {
        initStrings();
    }

    public RefreshTask(@NotNull LitePlugin services) {
        this.services = services;
    }

    @Override
    public void run() {
        BansPlugin bans = (BansPlugin) services.get(BansPlugin.class);
        MessageBundle messages = NamedCommand.messages;
        String commandName = STRINGS[0];
        String[] commandArgs;
        // STRINGS[1] gives three arguments (entries 4, 5 and 6), STRINGS[2] gives two (9 and 10)
        // and STRINGS[3] gives two (7 and 8). Any other name gives one argument: STRINGS[11]
        // followed by the name.
        if (commandName.equals(STRINGS[1])) {
            commandArgs = new String[] { STRINGS[4], STRINGS[5], STRINGS[6] };
        } else if (commandName.equals(STRINGS[2])) {
            commandArgs = new String[] { STRINGS[9], STRINGS[10] };
        } else if (commandName.equals(STRINGS[3])) {
            commandArgs = new String[] { STRINGS[7], STRINGS[8] };
        } else {
            commandArgs = new String[] { Checks.concat(STRINGS[11], commandName) };
        }

        String[] argsForInvoke = commandArgs;
        // CommandArgs receives a copy of the array, so later changes to commandArgs do not reach
        // it.
        CommandArgs command = new CommandArgs(bans, Arrays.copyOf(argsForInvoke, argsForInvoke.length));
        // The built command is the endpoint's first constructor argument, with STRINGS[12] and
        // STRINGS[13] as the other two.
        ServerEntry endpoint = new ServerEntry(command.build(), STRINGS[12], STRINGS[13]);

        ((BansPlugin) services.get(BansPlugin.class)).setHandler(endpoint);
        // The ErrorHandler keeps its own endpoint object, and only name and key are copied onto
        // it, so its other fields keep their values. Nothing is copied when it has no current
        // endpoint.
        ServerEntry handler = ((ErrorHandler) services.get(ErrorHandler.class)).getCurrentEndpoint();

        if (handler != null) {
            handler.setName(endpoint.getName());
            handler.setKey(endpoint.getKey());
        }

        Sender sender = services.getConsole();
        // Every console line starts with STRINGS[14] followed by the base color; the middle three
        // lines switch to a highlight or accent color for one part and then back to base.
        String prefix = Checks.concat(STRINGS[14], ChatColor.BASE);

        sender.sendMessage(Checks.concat(prefix, STRINGS[15]));
        sender.sendMessage(prefix + STRINGS[16] + ChatColor.HIGHLIGHT + STRINGS[17] + ChatColor.BASE + STRINGS[18]);
        sender.sendMessage(prefix + STRINGS[19] + ChatColor.ACCENT + STRINGS[20] + ChatColor.BASE + STRINGS[21]);
        sender.sendMessage(prefix + STRINGS[22] + ChatColor.ACCENT + STRINGS[23] + ChatColor.BASE + STRINGS[24]);
        sender.sendMessage(Checks.concat(prefix, STRINGS[25]));
    }

    private static final void initStrings() {
        STRINGS = new String[]{StringCipher.decrypt("", -398458690),
                StringCipher.decrypt("", 1882340139),
                StringCipher.decrypt("", 1627830113),
                StringCipher.decrypt("", -1928288883),
                StringCipher.decrypt("", 683537440),
                StringCipher.decrypt("", -462918329),
                StringCipher.decrypt("", -597753982),
                StringCipher.decrypt("", 1507248980),
                StringCipher.decrypt("", -888382386),
                StringCipher.decrypt("", -1234000475),
                StringCipher.decrypt("", 1890446697),
                StringCipher.decrypt("", -1925513418),
                StringCipher.decrypt("", -287479410),
                StringCipher.decrypt("", -126036601),
                StringCipher.decrypt("", 742743875),
                StringCipher.decrypt("", -1569546868),
                StringCipher.decrypt("", 1281025590),
                StringCipher.decrypt("", -1018510935),
                StringCipher.decrypt("", -1106655385),
                StringCipher.decrypt("", 1790216181),
                StringCipher.decrypt("", 592217955),
                StringCipher.decrypt("", -1409668644),
                StringCipher.decrypt("", -1068686463),
                StringCipher.decrypt("", 1857220197),
                StringCipher.decrypt("", -1234116569),
                StringCipher.decrypt("", -370761291)};
    }

}
