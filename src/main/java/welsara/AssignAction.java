package welsara;

// For each item: one that starts with the prefix sets the target to the rest of it (AnnounceAction).
final class AssignAction extends LambdaBase implements UnaryFunction {
    protected final String prefix;
    protected final ObjectWrapper target;

    AssignAction(String prefix, ObjectWrapper target) {
        super(1);
        this.prefix = prefix;
        this.target = target;
    }

    @Override
    public Object invoke(Object item) {
        String text = String.valueOf(item);
        if (text.startsWith(prefix)) {
            target.value = text.substring(prefix.length());
        }
        return UnitValue.INSTANCE;
    }
}
