package welsara;

// UuidConverter under the name the name suppliers use: NameResolver.INSTANCE.lookup(uuid) is the player's name.
final class NameResolver extends UuidConverter {
   private NameResolver() {
   }
}
