package util;

import java.util.concurrent.Executor;

/**
 * Wraps background and task scheduling from Utils, plus a direct executor, as shared Executor
 * instances. Getters exist for the direct and task executors.
 */
public abstract class ExecutorHelper {
   private static final Executor backgroundExecutor = new Executor() {
      public void execute(Runnable runnable) {
         Utils.runInBackground(runnable);
      }
   };
   private static final Executor directExecutor = new Executor() {
      public void execute(Runnable runnable) {
         // Runs the task synchronously on the calling thread, so its exceptions reach the caller
         // of execute.
         runnable.run();
      }
   };
   private static final Executor taskExecutor = new Executor() {
      public void execute(Runnable runnable) {
         Utils.runTask(runnable);
      }
   };

   public static Executor getDirectExecutor() {
      return directExecutor;
   }

   public static Executor getTaskExecutor() {
      return taskExecutor;
   }
}
