/*
 * A Thread that runs its own Android Looper and lets other threads queue Runnables onto it. run
 * creates the Handler and then opens readyLatch; post and postDelayed block on that latch until
 * the Handler exists. post also records lastUsedTime so that idle time can be checked.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;

class LooperThread extends Thread {

    /**
     * Created on this thread inside run; volatile so that posting threads see it once the latch
     * opens.
     */
    private volatile Handler handler = null;
    private final CountDownLatch readyLatch = new CountDownLatch(1);


    private long lastUsedTime;

    public void onMessage(Message message) {

    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public boolean post(Runnable runnable) {
        lastUsedTime = SystemClock.elapsedRealtime();
        return postDelayed(runnable, 0);
    }

    /**
     * Blocks the caller until run has created the handler; a delay of 0 or less posts at once.
     * Unlike post, this does not update lastUsedTime.
     */
    public boolean postDelayed(Runnable runnable, long delay) {
        try {
            readyLatch.await();
        } catch (Exception ignore) {

        }
        if (delay <= 0) {
            return handler.post(runnable);
        }
        return handler.postDelayed(runnable, delay);
    }

    public void quit() {
        Looper looper = handler.getLooper();
        looper.quit();
    }

    public LooperThread(String name) {
        this(name, true);
    }

    /**
     * When start is false the caller must start the thread, or any post blocks forever.
     */
    public LooperThread(String name, boolean start) {
        setName(name);
        if (start) {
            start();
        }
    }

    public void run() {
        Looper.prepare();
        handler = new Handler() {
            public void handleMessage(Message message) {
                onMessage(message);
            }
        };
        readyLatch.countDown();
        Looper.loop();
    }

}
