package welsara;

interface Callback extends Action {
}
