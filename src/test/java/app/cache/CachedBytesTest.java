/*
 * Checks that CachedBytes calls createBytes only once while its first result is still referenced.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CachedBytesTest {

    @Test
    public void getBytesBuildsOnceWhileTheArrayIsHeld() {
        // A one-element array serves as the counter because the anonymous class can only capture
        // effectively final locals.
        int[] builds = {0};
        CachedBytes cached = new CachedBytes(new byte[0]) {
            @Override
            protected byte[] createBytes() {
                builds[0]++;
                return new byte[] {1, 2, 3};
            }
        };
        byte[] first = cached.getBytes();
        assertSame(first, cached.getBytes());
        assertEquals(1, builds[0]);
    }
}
