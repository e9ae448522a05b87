package welsara;

interface BaseFunction {
}
