package welsara;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// A lookup of a player's record and of the other accounts that share an address with it (LookupCommand, ScanCommand).
// Runs on the session that the command holds open. Without a sender, a target that is not found gives an empty result;
// with one, the sender is told.
final class ExecutionResult {
    @NotNull
    private final LookupCommand command;
    @NotNull
    private final String target;
    @Nullable
    private final Sender sender;
    private final boolean includeSelf;
    private final int limit;
    @Nullable
    private DatabaseRecord record;
    private final List<String> names = new ArrayList<>();
    private int accountCount;
    private boolean banned;
    private boolean muted;

    ExecutionResult(@NotNull LookupCommand command, @NotNull String target, @Nullable Sender sender, boolean includeSelf, int limit) {
        this.command = command;
        this.target = target;
        this.sender = sender;
        this.includeSelf = includeSelf;
        this.limit = limit;
    }

    // mask bit 1: no sender, bit 2: includeSelf false, bit 3: the configured lookup limit
    ExecutionResult(@NotNull LookupCommand command, @NotNull String target, @Nullable Sender sender, boolean includeSelf, int limit, int mask, @Nullable Object marker) {
        this(command, target, (mask & 2) != 0 ? null : sender, (mask & 4) == 0 && includeSelf,
                (mask & 8) != 0 ? command.getConstants().getConfig().getLookupLimit() : limit);
    }

    @NotNull
    public ExecutionResult run() {
        try {
            record = CommandUtils.lookupTarget(command, target, false);
        } catch (ArgumentException notFound) {
            if (sender != null) {
                throw notFound;
            }
            return this;
        }
        DatabaseConnection database = (DatabaseConnection) command.getDatabaseManager().getCurrent().get();
        Checks.checkNotNull(database);
        for (Object element : database.findAccounts(target)) {
            DatabaseRecord account = (DatabaseRecord) element;
            String name = account.getName();
            if (name == null || name.indexOf('#') >= 0 || !includeSelf && Checks.areEqual(account.getUuid(), record.getUuid())) {
                continue;
            }
            if (accountCount++ < limit) {
                names.add(name);
            }
            banned = banned || isActive(database, account, PunishmentType.BAN);
            muted = muted || isActive(database, account, PunishmentType.MUTE);
        }
        return this;
    }

    private static boolean isActive(@NotNull DatabaseConnection database, @NotNull DatabaseRecord account, @NotNull PunishmentType type) {
        return !database.findPunishments(account.getUuid(), account.getName(), type, null, true, 1).isEmpty();
    }

    // Whether one of the other accounts has an active ban / mute.
    public boolean hasBanned() {
        return banned;
    }

    public boolean hasMuted() {
        return muted;
    }

    public boolean isEmpty() {
        return record == null;
    }

    @Nullable
    public DatabaseRecord getTarget() {
        return record;
    }

    public int getAccountCount() {
        return accountCount;
    }

    public boolean hasCount() {
        return accountCount > 0;
    }

    public int getCount() {
        return accountCount;
    }

    // What stands in place of the count when there are no other accounts.
    @NotNull
    public String getText() {
        return Messages.NO_ACCOUNTS.toString();
    }

    // The other accounts' names, at most limit of them.
    @NotNull
    public CharSequence getDetails() {
        return String.join(", ", names);
    }
}
