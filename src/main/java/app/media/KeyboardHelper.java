/*
 * Moves focus and shows or hides the soft keyboard through InputMethodManager, using one instance
 * created lazily by a holder class. showKeyboardDelayed waits 200 ms on the main looper, then
 * makes the EditText focusable, focuses it and requests the keyboard for it.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {
    private static class KeyboardHelperHolder {
        private static final KeyboardHelper instance = new KeyboardHelper();

        static KeyboardHelper get() {
            return instance;
        }
    }

    public static KeyboardHelper getInstance() {
        return KeyboardHelperHolder.get();
    }

    /**
     * The view must have a ViewGroup parent; a null parent or another kind of parent throws.
     * Making the parent focusable lets it take focus from the child.
     */
    public void requestFocusParent(View view) {
        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
        parentViewGroup.setFocusable(true);
        parentViewGroup.setFocusableInTouchMode(true);
        parentViewGroup.requestFocus();
    }

    public void focusView(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard shown until it is hidden explicitly.
     */
    public void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Uses the window token of the focused view; when nothing has focus, a new View stands in so
     * there is still a view to read a token from. If the service is null, the method returns
     * without hiding anything.
     */
    public void hideActivityKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        InputMethodManager inputManger = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputManger == null) return;
        inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboardDelayed(Context context, final EditText editText) {
        // Posting to the main looper means the focus and show steps run on the main thread 200 ms
        // later, whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(() -> focusAndShowKeyboard(editText,context), 200);
    }


    private void focusAndShowKeyboard(EditText editText, Context context) {
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        showKeyboard(context, editText);
    }


    private KeyboardHelper() {
    }
}
