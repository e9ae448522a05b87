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
		final AbstractCommand command = (AbstractCommand) source;
		final MessageType messageType = MessageType.INFO;
		final DispatcherCompanion connector = Dispatcher.connector;
		final CharSequence[] sequences = new CharSequence[2];
		sequences[0] = (CharSequence) source.getLabel();
		sequences[1] = source.getArguments();
		final CharSequence[] sequences1 = sequences;
		final int i = 0;
		final CharSequence charsequence = (CharSequence) ArrayUtils.joinToString(sequences1, (CharSequence) strings[0], null, null, 0, null, null, 62, null);
		
		CommandUtils.sendMessage(command, messageType, charsequence);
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
