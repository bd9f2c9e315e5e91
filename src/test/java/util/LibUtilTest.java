/*
 * Checks small helpers, one test each. CachedHashArrayMap's hash must keep pace with every way of
 * changing the map, and ObjectKey must compare and digest by its wrapped object. A released
 * RecyclableInputStream must be handed out again, and Suppliers.memoize must cache only a non-null
 * value.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import app.key.ObjectKey;

public class LibUtilTest {
    /**
     * A plain ArrayMap with the same entries gives the expected hash, so a mutation path that left
     * the cached value stale shows up as a mismatch.
     */
    private static void assertSameHash(ArrayMap<Object, Object> expected, CachedHashArrayMap map) {
        assertEquals(expected.hashCode(), map.hashCode());
    }

    @Test
    public void cachedHashFollowsEveryChange() {
        CachedHashArrayMap map = new CachedHashArrayMap();
        ArrayMap<Object, Object> plain = new ArrayMap<>();
        map.put("a", 1);
        plain.put("a", 1);
        assertSameHash(plain, map);
        // setValueAt changes a value without a put, so it has to refresh the cache as well.
        map.setValueAt(0, 2);
        plain.setValueAt(0, 2);
        assertSameHash(plain, map);
        SimpleArrayMap<Object, Object> more = new SimpleArrayMap<>();
        more.put("b", 3);
        map.putAll(more);
        plain.putAll(more);
        assertSameHash(plain, map);
        map.remove("a");
        plain.remove("a");
        assertSameHash(plain, map);
        map.putAll(Collections.singletonMap("c", 4));
        plain.putAll(Collections.singletonMap("c", 4));
        assertSameHash(plain, map);
        map.clear();
        // An empty map hashes to 0, the sum over no entries.
        assertEquals(0, map.hashCode());
    }

    @Test
    public void objectKeyComparesByWrappedObjectAndDigestsItsText() throws Exception {
        ObjectKey key = new ObjectKey(Arrays.asList("x", 1));
        assertEquals(key, new ObjectKey(Arrays.asList("x", 1)));
        assertEquals(key.hashCode(), new ObjectKey(Arrays.asList("x", 1)).hashCode());
        assertNotEquals(key, new ObjectKey(Arrays.asList("x", 2)));
        // A key never equals the bare list it wraps, even one with the same contents.
        assertFalse(key.equals(Arrays.asList("x", 1)));
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        // The digest input is the UTF-8 text of the wrapped object's toString, which for this list
        // is "[x, 1]".
        assertEquals(Arrays.toString(MessageDigest.getInstance("SHA-256").digest("[x, 1]".getBytes("UTF-8"))),
                Arrays.toString(digest.digest()));
        assertThrows(NullPointerException.class, () -> new ObjectKey(null));
    }

    @Test
    public void recyclableStreamRecordsReadErrorAndIsPooled() throws Exception {
        IOException failure = new IOException("broken");
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw failure;
            }
        };
        RecyclableInputStream stream = RecyclableInputStream.obtain(broken);
        try {
            stream.read();
            fail();
        } catch (IOException e) {
            // The original exception comes through unchanged and is also kept on the stream.
            assertSame(failure, e);
        }
        assertSame(failure, stream.getIoException());
        stream.release();
        RecyclableInputStream again = RecyclableInputStream.obtain(new ByteArrayInputStream(new byte[] {7}));
        // After release, the pool gives back the same instance, now wrapping the new stream with
        // the old error cleared.
        assertSame(stream, again);
        assertNull(again.getIoException());
        assertEquals(7, again.read());
        assertEquals(-1, again.read());
        again.release();
    }

    @Test
    public void memoizeCallsDelegateOnceAndRetriesAfterNull() {
        int[] calls = {0};
        Suppliers.Supplier<Object> supplier = Suppliers.memoize(() -> ++calls[0] == 1 ? null : "value");
        // The first delegate call returns null, which throws and is not cached, so the next get
        // calls the delegate again. The third get is served from the cache, which leaves calls at
        // 2.
        assertThrows(NullPointerException.class, supplier::get);
        assertEquals("value", supplier.get());
        assertEquals("value", supplier.get());
        assertEquals(2, calls[0]);
    }
}
