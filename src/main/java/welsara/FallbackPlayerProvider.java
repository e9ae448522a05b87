/*
 * Supplies the name to use for a player. Normally this is the given name, but when the session
 * version from the BansPlugin service is below -32768 it is a fallback name resolved through
 * Messages.
 */
package welsara;

import welsara.api.PlayerProvider;

import org.jetbrains.annotations.NotNull;

public final class FallbackPlayerProvider extends PlayerProvider {

    private final LitePlugin services;
    /**
     * Looked up once at construction, so the BansPlugin service must be available before this
     * provider is built.
     */
    private final BansPlugin config;

    public FallbackPlayerProvider(@NotNull LitePlugin services) {
        this.services = services;
        this.config = (BansPlugin) this.services.get(BansPlugin.class);
    }

    private final String getFallbackName() {
        // The connection value is resolved, treated as null when blank, and resolved again.
        // String.valueOf turns a null result into the text "null".
        String connection = Messages.resolve(String.valueOf(AdminCommand.connection), false, true);
        String fallback = StringSearch.isBlank((CharSequence) String.valueOf(connection)) ? null : connection;
        return String.valueOf(Messages.resolve(fallback, false, true));
    }

    @Override
    public String provide(@NotNull String playerName) {
        if (this.config.getSession().getVersion() < -32768) {
            return this.getFallbackName();
        } else {
            return playerName;
        }
    }
}
