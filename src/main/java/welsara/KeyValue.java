package welsara;

interface KeyValue {
   Object getKey();

   Object getValue();
}
