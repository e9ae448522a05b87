/*
 * Builds an info message from a command context's label and arguments, joined by a separator from
 * its static table. It sends the message through the same context viewed as a command. invoke runs
 * apply and returns the shared unit value.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

final class MessageSendAction extends AbstractFunction implements UnaryFunction
{
	protected final CommandContext source;
	private static String[] strings;
	
	static {
		initStrings();
	}
	
	MessageSendAction(final CommandContext source)
    {
        super(1);
        this.source = source;
    }
	
	public final void apply(@NotNull final DatabaseConnection database)
    {
		// The context must also be an AbstractCommand, or this cast throws ClassCastException
		// before anything is sent.
		final AbstractCommand command = (AbstractCommand) source;
		final MessageType messageType = MessageType.INFO;
		final CharSequence[] sequences = new CharSequence[2];
		sequences[0] = (CharSequence) source.getLabel();
		sequences[1] = source.getArguments();
		// Joins just the two pieces, label first, with table entry 0 between them. The remaining
		// arguments go to joinToString as given.
		final String message = ArrayUtils.joinToString(sequences, (CharSequence) strings[0], null, null, 0, null, null, 62, null);
		
		CommandUtils.sendMessage(command, messageType, message);
    }
    
    @Override
    public Object invoke(Object a) {
    	apply((DatabaseConnection)a);
    	return UnitValue.INSTANCE;
    }
    
    private static final void initStrings() {
        strings = new String[] { StringDecoder.decode("", -1796409405) };
    }
}
