package welsara;

final class EmptyHolder extends FileUtils {
}
