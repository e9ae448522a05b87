package welsara;

// The chat suffix of a sender.
final class SenderSuffixSupplier extends ChatSuffixSupplier {
   SenderSuffixSupplier(Sender sender) {
      super(sender.getUuid());
   }
}
