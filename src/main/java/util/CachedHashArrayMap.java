/*
 * ArrayMap that caches its hash code and recomputes it only after put, putAll, removeAt,
 * setValueAt or clear resets the cache to 0.
 */
package util;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedHashArrayMap extends ArrayMap {
   private int cachedHash;

   public void clear() {
      this.cachedHash = 0;
      super.clear();
   }

   public int hashCode() {
      // 0 means "not cached", so a map whose real hash is 0 is rehashed on every call.
      if (this.cachedHash == 0) {
         this.cachedHash = super.hashCode();
      }

      return this.cachedHash;
   }

   public Object put(Object key, Object value) {
      // The cache is reset before delegating. Changes made through methods that are not overridden
      // here leave a stale cached hash.
      this.cachedHash = 0;
      return super.put(key, value);
   }

   public void putAll(SimpleArrayMap map) {
      this.cachedHash = 0;
      super.putAll(map);
   }

   public Object removeAt(int index) {
      this.cachedHash = 0;
      return super.removeAt(index);
   }

   public Object setValueAt(int index, Object value) {
      this.cachedHash = 0;
      return super.setValueAt(index, value);
   }
}
