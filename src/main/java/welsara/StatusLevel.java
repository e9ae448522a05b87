/*
 * Ranks a name into a level from 0 to 3 at construction. toString maps the level to one of four
 * table strings. writeTo binds up to two string parameters to a statement, so the level decides
 * how many parameters a query receives.
 */
package welsara;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class StatusLevel {
	private final LitePlugin plugin;
	private final String name;
	private final byte level;
	private static String[] strings;

	public final LitePlugin getPlugin() {
		return this.plugin;
	}

	public StatusLevel(@NotNull LitePlugin litePlugin, @Nullable String string) {
		this.plugin = litePlugin;
		this.name = string;
		byte by;
		// A name equal to strings[0] gives 0; otherwise the level starts at 1, gains one for a
		// non-null, non-default name and gains one more when the plugin mode is 1 or 2 and the
		// name differs from the endpoint. For example, name x, endpoint y and mode 1 give 3.
		if (Checks.areEqual(strings[0], this.getName())) {
			by = 0;
		} else {
			String endpoint = ((ErrorHandler) this.getPlugin().getComponent(ErrorHandler.class)).getEndpointName();
			byte count = 1;
			if (this.getName() != null && !ServerScope.isDefault(this.getName())) {
				count++;
			}
			if ((this.getPlugin().getMode() == 1 || this.getPlugin().getMode() == 2) && !Checks.areEqual(endpoint, this.getName())) {
				count++;
			}
			by = count;
		}
		this.level = by;
	}

	private static final void initStrings() {
		strings = new String[]{StringDecoder.decode("", 1616626440), StringDecoder.decode("", 814956728), StringDecoder.decode("", 1841758966), StringDecoder.decode("", 888541057), StringDecoder.decode("", 1081872269), StringDecoder.decode("", 2023776458)};
	}

	@Override
	public String toString() {
		String string;
		switch (this.level) {
			case 0:
				string = strings[2];
				break;
			case 1:
				string = strings[3];
				break;
			case 2:
				string = strings[4];
				break;
			case 3:
				string = strings[5];
				break;
			default:
				throw new NoBranchMatchedException();
		}
		return string;
	}

	static {
		StatusLevel.initStrings();
	}

	public final String getName() {
		return this.name;
	}

	public void writeTo(@NotNull StatementBuilder n) {
		ErrorHandler g = (ErrorHandler) this.plugin.getComponent(ErrorHandler.class);
		// Level 2 can come from the mode rule alone with a null or default name; the endpoint name
		// is then bound in place of the name.
		if (this.level >= 2) {
			n.setString(this.name != null && !ServerScope.isDefault(this.name) ? this.name : g.getEndpointName());
		}
		if (this.level >= 3) {
			n.setString(g.getEndpointName());
		}
	}
}
