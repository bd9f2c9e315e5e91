/*
 * Wraps any non-null object as a Glide cache key. Equality and hash come from the wrapped object,
 * and the disk-cache digest is fed the bytes of its toString() in Key.CHARSET.
 */
package app.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Objects;

public final class ObjectKey
implements Key {
    private final Object key;

    public ObjectKey(Object object) {
        this.key = Objects.requireNonNull(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Two keys whose objects differ but print the same text share one disk-cache entry.
        messageDigest.update(this.key.toString().getBytes(Key.CHARSET));
    }

    public boolean equals(Object object) {
        if (object instanceof ObjectKey) {
            return this.key.equals(((ObjectKey) object).key);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.key.hashCode();
    }

    public String toString() {
        return "ObjectKey{object=" + this.key + '}';
    }
}
