package welsara;

import java.text.SimpleDateFormat;
import java.util.Date;

final class FormattedDateSupplier extends LambdaBase implements Producer {
   @Override
   public final Object get() {
      PunishmentNotifier notifier = this.command.getNotifier();
      SimpleDateFormat format = (SimpleDateFormat) this.command.getExecutor().getSession().getDateFormat().get();
      Date date = this.record.getDate();
      return notifier.formatTime(format, date == null ? 0L : date.getTime());
   }

   FormattedDateSupplier(AbstractCommand command, DatabaseRecord record) {
      super(0);
      this.command = command;
      this.record = record;
   }

   protected final AbstractCommand command;
   protected final DatabaseRecord record;
}
