package welsara;

// A function of one argument (a DatabaseConnection for the tasks the storage module runs).
interface Function {
   Object apply(Object value);
}
