package app.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * Glide cache key that wraps an arbitrary object. equals and hashCode delegate to the wrapped
 * object.
 */
public final class ObjectKey
implements Key {
    private final Object key;

    public ObjectKey(Object object) {
        this.key = Objects.requireNonNull(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk key comes from toString. Two objects with the same toString share a disk entry
        // even if equals treats them as different.
        messageDigest.update(this.key.toString().getBytes(Key.CHARSET));
    }

    public boolean equals(Object object) {
        boolean bl;
        if (object instanceof ObjectKey) {
            object = (ObjectKey)object;
            bl = this.key.equals((Object)((ObjectKey)object).key);
        } else {
            bl = false;
        }
        return bl;
    }

    public int hashCode() {
        return this.key.hashCode();
    }

    public String toString() {
        Object object = this.key;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ObjectKey{object=");
        stringBuilder.append(object);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
