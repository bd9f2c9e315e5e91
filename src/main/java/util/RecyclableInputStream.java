package util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Pooled InputStream wrapper that delegates to a wrapped stream. It records the last IOException
 * thrown by a read or skip, so a caller can later check getIoException to see whether the stream
 * failed after the exception was handled elsewhere. obtain takes an instance from a shared queue
 * or creates one, then sets its stream. release clears the state and queues the instance again.
 * Access to the queue is synchronized on it.
 */
public final class RecyclableInputStream extends InputStream implements AutoCloseable {
   private static final Queue POOL = Utils.createQueue(0);
   private IOException ioException;
   private InputStream wrapped;

   RecyclableInputStream() {
   }

   public static RecyclableInputStream obtain(InputStream stream) {
      RecyclableInputStream instance;
      synchronized (POOL) {
         instance = (RecyclableInputStream) POOL.poll();
      }

      if (instance == null) {
         instance = new RecyclableInputStream();
      }

      // A pooled instance has null state after release, so setting the stream here is what makes
      // it usable again.
      instance.setWrapped(stream);
      return instance;
   }

   public int available() throws IOException {
      return this.wrapped.available();
   }

   public void close() throws IOException {
      this.wrapped.close();
   }

   public IOException getIoException() {
      return this.ioException;
   }

   public void mark(int readLimit) {
      this.wrapped.mark(readLimit);
   }

   public boolean markSupported() {
      return this.wrapped.markSupported();
   }

   public int read() throws IOException {
      try {
         return this.wrapped.read();
      } catch (IOException e) {
         // Records the exception before rethrowing, so the caller still sees the failure and
         // getIoException reports it later.
         this.ioException = e;
         throw e;
      }
   }

   public int read(byte[] buffer) throws IOException {
      try {
         return this.wrapped.read(buffer);
      } catch (IOException e) {
         this.ioException = e;
         throw e;
      }
   }

   public int read(byte[] buffer, int offset, int length) throws IOException {
      try {
         return this.wrapped.read(buffer, offset, length);
      } catch (IOException e) {
         this.ioException = e;
         throw e;
      }
   }

   /**
    * Does not close the wrapped stream, so close must be called first when the stream needs
    * closing. After release the instance must not be used, since wrapped is null.
    */
   public void release() {
      this.ioException = null;
      this.wrapped = null;
      synchronized (POOL) {
         POOL.offer(this);
      }
   }

   public synchronized void reset() throws IOException {
      this.wrapped.reset();
   }

   public long skip(long byteCount) throws IOException {
      try {
         return this.wrapped.skip(byteCount);
      } catch (IOException e) {
         this.ioException = e;
         throw e;
      }
   }

   void setWrapped(InputStream stream) {
      this.wrapped = stream;
   }
}
