package welsara;

// A value that no branch of a switch handles.
final class NoBranchMatchedException extends RuntimeException {
   NoBranchMatchedException() {
   }
}
