/*
 * Keeps a byte array built by the subclass's createBytes behind a weak reference; getBytes hands
 * back the cached array until the collector clears it, then rebuilds it while holding the instance
 * lock.
 */
package app.cache;

import java.lang.ref.WeakReference;

abstract class CachedBytes extends ByteContent {

    /**
     * Shared placeholder whose get returns null, so the first getBytes call on any instance builds
     * the array.
     */
    private static final WeakReference<byte[]> emptyReference = new WeakReference<>(null);
    private WeakReference<byte[]> cachedBytes;

    protected abstract byte[] createBytes();

    CachedBytes(byte[] content) {
        super(content);
        this.cachedBytes = emptyReference;
    }

    // Rebuilds the bytes whenever the weakly held copy has been collected.
    @Override
    final byte[] getBytes() {
        synchronized(this) {
            byte[] bytes = this.cachedBytes.get();
            if (bytes == null) {
                bytes = this.createBytes();
                this.cachedBytes = new WeakReference<>(bytes);
            }

            return bytes;
        }
    }
}
