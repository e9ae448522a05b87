package welsara;

final class TextFiles extends FileUtils {
   private TextFiles() {
   }
}
