package welsara;

final class SwitchMapHolder {
}
