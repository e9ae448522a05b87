package welsara;

interface Condition extends Function0 {
}
