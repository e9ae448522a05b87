package welsara;

interface PairValue {
   CharSequence getKey();

   Object getValue();
}
