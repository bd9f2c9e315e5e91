/*
 * Covers five independent helpers: SoundPlayer's shared sound pool, delayed keyboard showing, a
 * rotation animator cached on the view, md5 and Base64 encoding, and DispatchQueuePool's looper
 * worker threads. Private state such as the sound pool and the running count is read by
 * reflection, and the paused main looper's clock is moved forward to trigger delayed work.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilitiesTest {

    @Test
    public void soundSlotsShareOnePoolAndKeepTheirFirstSound() {
        // Resource ids: the host's sound pool records them without reading them.
        SoundPlayer player = SoundPlayer.getInstance();
        player.playFirst(101);
        player.playSecond(102);
        player.playThird(103);
        // playFirst(102) replays 101 because the first slot keeps the sound it got first: 101 ends
        // with two playbacks and 102 with one.
        player.playFirst(102);
        // All three slots are checked against the single pool kept in the private soundPool field.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(player, "soundPool"));
        assertEquals(2, pool.getResourcePlaybacks(101).size());
        assertEquals(1, pool.getResourcePlaybacks(102).size());
        assertEquals(1, pool.getResourcePlaybacks(103).size());
    }

    @Test
    public void keyboardShowsDelayedAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        KeyboardHelper.getInstance().showKeyboardDelayed(activity, edit);
        // Nothing shows before the delay runs out; after 200 ms on the main looper the keyboard is
        // visible and the field has focus.
        assertFalse(shadowOf(imm).isSoftInputVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(imm).isSoftInputVisible() && edit.hasFocus());
        KeyboardHelper.getInstance().hideKeyboard(activity, edit);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void rotationReusesItsAnimatorAndStopResets() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        RotationAnimUtils.startRotation(view);
        // The animator is kept as a view tag under this fixed key, which is how a later start
        // finds and reuses it.
        ObjectAnimator anim = (ObjectAnimator) view.getTag(574835800);
        assertTrue(anim.isStarted());
        RotationAnimUtils.stopRotation(view);
        assertFalse(anim.isStarted());
        // Stopping halts the animator and resets the rotation to 0.
        assertEquals(0f, view.getRotation(), 0f);
        RotationAnimUtils.startRotation(view);
        assertTrue(anim.isStarted() && anim == view.getTag(574835800));
    }

    @Test
    public void md5AndBase64() {
        // Standard md5 test vector for abc, in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringCodec.md5("abc"));
        byte[] bytes = new byte[100];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        String text = StringCodec.getInstance().encodeBase64(bytes);
        // The encoding of 100 bytes contains no line breaks and decodes back to the same bytes.
        assertFalse(text.contains("\n"));
        assertArrayEquals(bytes, StringCodec.getInstance().decodeBase64(text));
    }

    @Test
    public void poolRunsTasksOnLooperThreadsReusesAndRetiresThem() throws Exception {
        DispatchQueuePool pool = new DispatchQueuePool(2);
        List<Thread> ran = new CopyOnWriteArrayList<>();
        pool.execute(() -> ran.add(Thread.currentThread()));
        pool.execute(() -> ran.add(Thread.currentThread()));
        // Waiting until the tasks have run and runningCount is back to 0 means the worker has been
        // returned before the next execute, so all three tasks land on the same thread.
        awaitRecycled(pool, ran, 2);
        pool.execute(() -> ran.add(Thread.currentThread()));
        awaitRecycled(pool, ran, 3);
        Thread worker = ran.get(0);
        assertNotSame(Looper.getMainLooper().getThread(), worker);
        assertTrue(worker.getName().startsWith("DispatchQueuePool"));
        assertSame(worker, ran.get(1));
        assertSame(worker, ran.get(2));
        // Moving the main looper's clock 61 seconds ahead is expected to retire the idle worker,
        // after which its thread ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    /**
     * Polls for up to 5 seconds, idling the main looper every 5 ms, until count tasks have run and
     * no task is counted as running.
     */
    private static void awaitRecycled(DispatchQueuePool pool, List<Thread> ran, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end
                && (ran.size() < count || (int) ReflectionHelpers.getField(pool, "runningCount") > 0)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
