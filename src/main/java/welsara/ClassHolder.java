package welsara;

interface ClassHolder {
   Class getJavaClass();
}
