package welsara;

interface Producer extends Condition {
}
