package welsara;

// The chat prefix of a sender.
final class SenderPrefixSupplier extends ChatPrefixSupplier {
   SenderPrefixSupplier(Sender sender) {
      super(sender.getUuid());
   }
}
