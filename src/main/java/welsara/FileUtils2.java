package welsara;

final class FileUtils2 extends FileUtils {
   private FileUtils2() {
   }
}
