package welsara;

// TemplateString under the name SqlDatabase calls it.
final class SqlQuery extends TemplateString {
   private SqlQuery() {
      super("");
   }
}
