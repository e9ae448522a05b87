package welsara;

// A task that answers the sender who ran it.
interface Source {
    Sender getSender();
}
