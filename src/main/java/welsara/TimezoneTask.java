/*
 * Runnable that applies a timezone id. It sets the ErrorHandler's table prefix to the id and runs
 * an update binding the id on a fresh connection. It then sets the calendar's zone and sends the
 * sender a message with the prefix and the calendar's time in the given format. Any exception goes
 * to handleError instead of being thrown.
 */
package welsara;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

final class TimezoneTask
implements Runnable {
	protected final AdminCommand context;
	protected final ErrorHandler database;
	protected final String timezoneId;
	protected final Calendar calendar;
	protected final Sender sender;
	protected final SimpleDateFormat dateFormat;
	private static String[] strings;

	@Override
	public void run() {
		try {
			this.database.setTablePrefix(this.timezoneId);
			DatabaseConnection object = this.database.openConnection();
			try {
				StatementBuilder perform = object.prepare(strings[0] + DataType.tableName + strings[1])
						.setString(this.timezoneId);
				try {
					this.database.executeUpdate(perform);
					// The zone changes only after the update succeeds; an id unknown to TimeZone
					// yields GMT.
					this.calendar.setTimeZone(TimeZone.getTimeZone(this.timezoneId));
					AbstractCommand.send(this.sender, ChatColor.primary + strings[2] + ChatColor.secondary + this.database.getTablePrefix() + strings[3] + ChatColor.primary + strings[4] + ChatColor.secondary + this.dateFormat.format(this.calendar.getTime()));
				} finally {
					if (perform != null) {
						perform.close();
					}
				}
			} finally {
				if (object != null) {
					object.close();
				}
			}
		} catch (Exception e) {
			this.database.handleError(e);
		}
	}

	private static final void initStrings() {
		strings = new String[]{StringDecoder.decode("", 1152484610), StringDecoder.decode("", 1287811973), StringDecoder.decode("", 903306821), StringDecoder.decode("", 1060038151), StringDecoder.decode("", 197143720)};
	}

	static {
		TimezoneTask.initStrings();
	}

	TimezoneTask(AdminCommand command, ErrorHandler errorHandler, String timezoneId, Calendar calendar, Sender sender, SimpleDateFormat simpleDateFormat) {

		this.context = command;
		this.database = errorHandler;
		this.timezoneId = timezoneId;
		this.calendar = calendar;
		this.sender = sender;
		this.dateFormat = simpleDateFormat;
	}

}
