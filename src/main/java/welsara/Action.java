package welsara;

// A function of one argument that a task runs on each item (Callback and ItemProcessor are such functions).
interface Action extends UnaryFunction {
}
