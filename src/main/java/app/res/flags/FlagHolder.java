/*
 * Singleton holder of one mutable static boolean flag.
 */
package app.res.flags;

public final class FlagHolder {
   public static boolean enabled;
   public static final FlagHolder INSTANCE = new FlagHolder();
   
   private FlagHolder() {
   }
}
