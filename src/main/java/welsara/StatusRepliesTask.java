/*
 * Ends a round of collecting replies: it unregisters the listener from the dispatcher, then
 * reports the gathered targets to the sender.
 */
package welsara;

import java.util.concurrent.CopyOnWriteArrayList;

final class StatusRepliesTask implements Runnable {

    static {
        initStrings();
    }

    protected final Dispatcher dispatcher;
    protected final MessageListener event;
    /**
     * A CopyOnWriteArrayList, so size and toArray each read a consistent snapshot even if another
     * thread still adds.
     */
    protected final CopyOnWriteArrayList targets;
    protected final Sender sender;
    protected final AdminCommand plugin;
    private static String[] strings;

    StatusRepliesTask(AdminCommand plugin, Dispatcher dispatcher, MessageListener event, CopyOnWriteArrayList targets, Sender sender) {
        this.plugin = plugin;
        this.dispatcher = dispatcher;
        this.event = event;
        this.targets = targets;
        this.sender = sender;
    }

    @Override
    public void run() {
        this.dispatcher.removeListener(this.event);
        int size = this.targets.size();

        // Zero or one target gives the fixed message strings[0]; with three targets, for example,
        // the message states 3 and joins all three using strings[3] as separator.
        if (size <= 1) {
            AbstractCommand.send(this.sender, ChatColor.TEXT + strings[0]);
        } else {
            AbstractCommand.send(this.sender, ChatColor.TEXT + strings[1] + ChatColor.VALUE + size + ChatColor.TEXT
                    + strings[2] + ArrayUtils.join(this.targets.toArray(), strings[3]));
        }
    }

    private static final void initStrings() {
        strings = new String[]{StringCipher.decode("", 815363693), StringCipher.decode("", -1816000135),
                StringCipher.decode("", 1669823107), StringCipher.decode("", -567877603)};
    }
}
