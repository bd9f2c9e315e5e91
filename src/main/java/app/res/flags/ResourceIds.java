/*
 * Holds one resource id constant, assigned in a static initializer.
 */
package app.res.flags;

public abstract class ResourceIds {
   public static final int resourceIdHolder$BuildName;
   
   static {
      resourceIdHolder$BuildName = 2131362403;
   }
}
