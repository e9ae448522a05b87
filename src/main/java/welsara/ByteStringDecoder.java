/*
 * Declares a single operation that turns a byte array into a String.
 */
package welsara;

interface ByteStringDecoder {
    String decode(byte[] bytes);
}
