package welsara;

interface Labeled {
   String getLabel();
}
