/*
 * Immutable seek state made of position, duration and a watched flag.
 */
package app.cast.widget;

public final class SeekState {
   public final int position;
   public final int duration;
   public final boolean watched;
   
   public SeekState(int position, int duration, boolean watched) {
      this.position = position;
      this.duration = duration;
      this.watched = watched;
   }
   
   /**
    * Equality and hash use position alone, so states at the same position but with different
    * duration or watched flag compare equal.
    */
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SeekState)) {
         return false;
      } else {
         SeekState state = (SeekState)other;
         return position == state.position;
      }
   }
   
   public final int hashCode() {
      return Integer.hashCode(position);
   }
}
