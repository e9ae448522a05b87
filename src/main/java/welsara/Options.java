package welsara;

// The companion of SerializableRegex (it holds nothing).
final class Options {
   Options(DefaultConstructorMarker marker) {
   }
}
