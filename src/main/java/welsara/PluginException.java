/*
 * Checked exception holding a message, plus a cause attached by initCause when one is given.
 */
package welsara;

public class PluginException extends Exception {
    private static final long serialVersionUID = 2772690708123267100L;

    public PluginException(String msg) {
        super(msg);
    }

    public PluginException(String msg, Exception e) {
        super(msg);
        initCause(e);
    }
}
