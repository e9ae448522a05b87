package welsara;

interface Kind {
}
