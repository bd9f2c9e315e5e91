/*
 * Runs submitted Runnables on a growing set of LooperThreads, stacking tasks on busy threads when
 * load is spread thin and retiring idle ones after 30 seconds. execute picks a thread and counts
 * the task in useCounts. When the task ends, the worker posts recycleThread through ThreadUtils,
 * which lowers the count and moves the thread to idleThreads once it reaches zero. A cleanup task,
 * posted through ThreadUtils, quits stale idle threads. execute, recycleThread and the cleanup
 * task all change the same lists and counters without locking.
 */
package app.media;

import android.os.SystemClock;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;

public class DispatchQueuePool {
    /**
     * Threads created and not yet quit; compared against maxThreads before a new one is started.
     */
    private int activeCount;
    private final LinkedList<LooperThread> idleThreads = new LinkedList<>();
    private int maxThreads;
    /**
     * Tasks queued on each busy thread that have not yet been recycled.
     */
    private final HashMap<LooperThread, Integer> useCounts = new HashMap<>();
    private final LinkedList<LooperThread> busyThreads = new LinkedList<>();
    /**
     * Tasks submitted but not yet recycled, summed over all threads.
     */
    private int runningCount;
    private boolean cleanupScheduled;
    private int poolId;

    private final Runnable cleanupTask = new Runnable() {
        public void run() {
            if (!idleThreads.isEmpty()) {
                long current = SystemClock.elapsedRealtime();
                int len = idleThreads.size();
                for (int a = 0; a < len; a++) {
                    LooperThread l = idleThreads.get(a);
                    // A thread is stale when its last post was more than 30000 ms ago;
                    // decrementing a and len after a removal keeps the index on the element that
                    // slid into the removed slot.
                    if (l.getLastUsedTime() < current - 30000) {
                        l.quit();
                        idleThreads.remove(a);
                        activeCount--;
                        a--;
                        len--;
                    }
                }
            }
            // Reschedules itself while any thread exists, so idle ones are eventually retired;
            // once both lists are empty it stops, and the next execute starts it again.
            if (!idleThreads.isEmpty() || !busyThreads.isEmpty()) {
                ThreadUtils.postDelayed(this, 30000);
                cleanupScheduled = true;
            } else {
                cleanupScheduled = false;
            }
        }
    };

    public DispatchQueuePool(int threadCount) {
        maxThreads = threadCount;
        poolId = new SecureRandom().nextInt();
    }

    /**
     * Undoes one execute; a thread whose count drops to zero leaves busyThreads and goes to the
     * end of idleThreads.
     */
    private void recycleThread(LooperThread thread) {
        runningCount--;
        Integer count = useCounts.get(thread);
        if (count != null) {
            int value = count - 1;
            if (value == 0) {
                useCounts.remove(thread);
                busyThreads.remove(thread);
                idleThreads.add(thread);
            } else {
                useCounts.put(thread, value);
            }
        }
    }

    private void runAndRecycle(Runnable pendingRunnable, LooperThread thread) {
        pendingRunnable.run();
        ThreadUtils.post(() -> recycleThread(thread));
    }

    /**
     * 将任务放到线程池中执行
     */
    public void execute(final Runnable pendingRunnable) {
        LooperThread thread;
        // Reuses the oldest busy thread when there are at least runningCount/2 busy threads
        // (integer division), or when no idle thread is left and the cap is reached. For example,
        // runningCount 5 with 2 busy threads gives 5/2 = 2 <= 2, so the task joins a busy thread.
        // Otherwise an idle thread is taken or a new one is started. Removing a thread here and
        // re-adding it at the end rotates the busy threads.
        if (!busyThreads.isEmpty() && (runningCount / 2 <= busyThreads.size() || (idleThreads.isEmpty() && activeCount >= maxThreads))) {
            thread = busyThreads.remove(0);
        } else {
            if (idleThreads.isEmpty()) {
                thread = new LooperThread("DispatchQueuePool" + poolId + "_" + new SecureRandom().nextInt());
                thread.setPriority(Thread.MAX_PRIORITY);
                activeCount++;
            } else {
                thread = idleThreads.remove(0);
            }
        }
        if (!cleanupScheduled) {
            ThreadUtils.postDelayed(cleanupTask, 30000);
            cleanupScheduled = true;
        }
        runningCount++;
        busyThreads.add(thread);
        Integer count = useCounts.get(thread);
        if (count == null) {
            count = 0;
        }
        useCounts.put(thread, count + 1);
        LooperThread finalThread = thread;
        // LooperThread.post stamps lastUsedTime here, and the cleanup task compares against that
        // value.
        thread.post(() -> runAndRecycle(pendingRunnable, finalThread));
    }
}
