/*
 * Holds a byte array as given, without copying it, and getBytes returns that same array.
 */
package app.cache;

class ByteContent {
    private final byte[] content;

    ByteContent(byte[] content) {
        this.content = content;
    }

    byte[] getBytes() {
        return this.content;
    }
}
