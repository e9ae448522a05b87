package welsara;

interface NullaryFunction extends Condition {
}
