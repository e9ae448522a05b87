package welsara;

import org.jetbrains.annotations.NotNull;

// The value of an account line's placeholder in AccountsCommand: how many punishments the account has, read when the
// line holds the placeholder.
final class AccountCondition implements Condition {
    @NotNull
    private final AccountsCommand command;
    @NotNull
    private final DatabaseRecord account;

    AccountCondition(@NotNull AccountsCommand command, @NotNull DatabaseRecord account) {
        this.command = command;
        this.account = account;
    }

    @Override
    public Object apply() {
        String uuid = account.getUuid();
        if (uuid == null) {
            return 0L;
        }
        DatabaseConnection database = (DatabaseConnection) command.getDatabaseManager().getCurrent().get();
        Checks.checkNotNull(database);
        return database.countSince(uuid, -1L);
    }
}
