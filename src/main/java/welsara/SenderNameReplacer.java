package welsara;

// The chat suffix of a sender.
final class SenderNameReplacer extends UuidNameReplacer {
   SenderNameReplacer(Sender sender) {
      super(sender.getUuid());
   }
}
