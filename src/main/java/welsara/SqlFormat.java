package welsara;

// TemplateString under the name ErrorHandler calls it.
final class SqlFormat extends TemplateString {
   private SqlFormat() {
      super("");
   }
}
