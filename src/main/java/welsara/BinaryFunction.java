package welsara;

// A function of two arguments.
interface BinaryFunction {
   Object invoke(Object first, Object second);
}
