/*
 * Builds a param=value fragment and joins it onto a condition, choosing the value from the storage
 * type of the BansPlugin registered with Services. The possible values come from the strings
 * table, which is filled once when the class loads.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

final class QueryUtils {

    private static String[] strings;

    static {
        initStrings();
    }

    private static final String getDatabaseType() {
        // The plugin is fetched again on each call, so a change to the storage type takes effect
        // on the next query.
        return ((BansPlugin)Services.INSTANCE.getPlugin().get(BansPlugin.class)).getSettings().getStorageType();
    }

    @NotNull
    public static final String buildQueryParam(@NotNull String condition, @NotNull String param) {
        TemplateString.check(condition, (CharSequence)param);
        // Uses strings[1] when the storage type equals strings[0], and strings[2] for any other
        // type.
        String value = Checks.areEqual((Object)getDatabaseType(), (Object)strings[0]) ? strings[1] : strings[2];
        StringBuilder builder = new StringBuilder();
        builder.append(param);
        builder.append('=');
        builder.append(value);
        return TemplateString.join(condition, (CharSequence)builder.toString());
    }

    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("", 1260778443),
                StringDecoder.decode("", 654606004), StringDecoder.decode("", -423704938),
                StringDecoder.decode("", 861773242), StringDecoder.decode("", 344707360),
                StringDecoder.decode("", -1976577025)};
    }
}
