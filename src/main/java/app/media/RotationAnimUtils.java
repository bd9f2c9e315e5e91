/*
 * Spins a view without end and stops it, keeping one ObjectAnimator per view in a view tag, so
 * repeated starts reuse that animator instead of adding new ones.
 */
package app.media;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public abstract class RotationAnimUtils {
    // View tag key under which the running rotation animator is stored
    private static final int rotationTagId = 574835800;

    public static void startRotation(View view) {
        // A stored animator is started again only if it is not already running. Otherwise a new
        // one turns the view from 0 to 360 degrees every 900 ms, linearly and forever.
        Object tag = view.getTag(rotationTagId);
        if (tag instanceof ObjectAnimator) {
            ObjectAnimator anim = (ObjectAnimator) tag;
            if (!anim.isStarted()) anim.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ROTATION, 0, 360);
            anim.setDuration(900);
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            anim.setInterpolator(new LinearInterpolator());
            view.setTag(rotationTagId, anim);
            anim.start();
        }
    }

    /**
     * Cancels any stored animator and resets rotation to 0, even when none was ever started.
     */
    public static void stopRotation(View view) {
        Object tag = view.getTag(rotationTagId);
        if (tag instanceof ObjectAnimator) {
            ObjectAnimator anim = (ObjectAnimator) tag;
            try {
                anim.cancel();
            } catch (Throwable ignored) {
            }
        }
        view.setRotation(0f);
    }
}
