/*
 * Exception carrying the name of something that does not support streaming. It builds its message
 * from that name and keeps the name in a field.
 */
package welsara;

public final class UnsupportedStreamingException extends PluginException {
   private final String name;
   private static final long serialVersionUID = 1L;

   public UnsupportedStreamingException(String name) {
      super("The " + name + " doesn't support streaming.");
      this.name = name;
   }
}
