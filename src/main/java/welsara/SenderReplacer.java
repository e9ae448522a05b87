package welsara;

// The chat prefix of a sender.
final class SenderReplacer extends UuidReplacer {
   SenderReplacer(Sender sender) {
      super(sender.getUuid());
   }
}
