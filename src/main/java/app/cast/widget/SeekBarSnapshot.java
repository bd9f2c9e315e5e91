/*
 * Mutable value holder for a seek bar's drawn state: progress, bounds, a range and a live flag.
 * Equality and hash both cover all six fields, so two snapshots match only when every field does;
 * changing a field of a snapshot stored in a hash set changes its hash.
 */
package app.cast.widget;

import java.util.Objects;

public final class SeekBarSnapshot {
   public int progress;
   public int min;
   public int max;
   public int rangeStart;
   public int rangeEnd;
   public boolean live;
   
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof SeekBarSnapshot) {
         SeekBarSnapshot snapshot = (SeekBarSnapshot)other;
         return progress == snapshot.progress && min == snapshot.min && max == snapshot.max
               && rangeStart == snapshot.rangeStart && rangeEnd == snapshot.rangeEnd && live == snapshot.live;
      } else {
         return false;
      }
   }
   
   public final int hashCode() {
      return Objects.hash(progress, min, max, rangeStart, rangeEnd, live);
   }
}
