package welsara;

interface ValueFactory extends Condition {
}
