package util;

import java.util.Objects;

/**
 * memoize wraps a Supplier so the delegate runs until it first yields a value. It uses
 * double-checked locking on a volatile field, and every later call returns that cached value
 * without locking.
 */
public abstract class Suppliers {
   public static <T> Supplier<T> memoize(Supplier<T> delegate) {
      return new Supplier<T>() {
         private volatile Object value;

         @Override
         public Object get() {
            if (this.value == null) {
               synchronized (this) {
                  if (this.value == null) {
                     // requireNonNull throws on a null result, so nothing is cached and the next
                     // get calls the delegate again.
                     this.value = Objects.requireNonNull(delegate.get());
                  }
               }
            }
            return this.value;
         }
      };
   }

   public interface Supplier<T> {
      Object get();
   }
}
