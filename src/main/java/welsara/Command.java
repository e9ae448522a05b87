/*
 * Describes a named command with aliases, an optional permission and an execute method.
 */
package welsara;

import org.jetbrains.annotations.Nullable;

@CommandMarker
interface Command {
    void execute(Sender sender, String[] args);

    @Nullable
    String getPermission();

    String[] getAliases();

    String getName();
}
