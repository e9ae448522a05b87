package welsara;

class BaseUtils {
}
