/*
 * Inflates every view binding in the package and checks, through reflection, that each public
 * instance field holds a view. This means every required view was found in its layout.
 * ChatInputBindingImpl is also checked for its data-binding behaviour: its pending bindings run
 * only when the main looper is idled, and its root carries the binding as its tag. A second test
 * builds a layout that lacks a required view and checks that bind names the missing resource ID in
 * full.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {
    /**
     * Inflates with the application context, so the layouts are built outside any activity or
     * theme.
     */
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void everyBindingGetsAllItsViews() throws Exception {
        // Built directly from an inflated layout with a null first argument, and kept in a
        // variable for the pending-binding checks at the end.
        ChatInputBindingImpl chatInput = new ChatInputBindingImpl(null, inflater.inflate(R.layout.chat_input, null));
        ViewBinding[] bindings = {
                ButtonTextBinding.inflate(inflater),
                ConversationItemBinding.inflate(inflater),
                ImageBadgeBinding.inflate(inflater),
                ImageOnlyBinding.inflate(inflater),
                ItemHeaderBinding.inflate(inflater),
                ProgressButtonBinding.inflate(inflater),
                SearchBarBinding.inflate(inflater),
                SpinnerFormBinding.inflate(inflater),
                WebPanelBinding.inflate(inflater),
                ChannelItemBinding.bind(inflater.inflate(R.layout.channel_item, null)),
                CounterProgressBinding.bind(inflater.inflate(R.layout.counter_progress, null)),
                ListWithProgressBinding.inflate(inflater),
                ProfileDetailBinding.inflate(inflater),
                RecyclerRefreshEditBinding.inflate(inflater),
                SearchListBinding.inflate(inflater),
                SettingsBinding.inflate(inflater),
                SideBarContactsBinding.inflate(inflater),
                TitleSwitcherBinding.inflate(inflater),
                TwoTextRefreshBinding.inflate(inflater),
                UserInfoBinding.inflate(inflater),
                UserProfileBinding.inflate(inflater),
                chatInput,
        };
        for (ViewBinding binding : bindings) {
            assertNotNull(binding.getRoot());
            // getFields returns public fields, including inherited ones. Static fields are skipped
            // so that only the per-instance view references are checked, and the failure message
            // names the binding class and field.
            for (Field field : binding.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(binding.getClass().getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
        }
        // The binding stays pending until the queued main-looper work runs. Idling the main looper
        // is what executes it.
        assertTrue(chatInput.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chatInput.hasPendingBindings());
        // Only the root view carries the binding as its tag; the inner content layout keeps no
        // tag.
        assertSame(chatInput, chatInput.getRoot().getTag());
        assertNull(chatInput.contentLayout.getTag());
    }

    @Test
    public void aMissingViewIsNamed() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        // The root holds only actionButton, so hintText is absent when bind looks up its views.
        MaterialButton button = new MaterialButton(RuntimeEnvironment.getApplication());
        button.setId(R.id.actionButton);
        root.addView(button);
        try {
            ButtonTextBinding.bind(root);
            fail();
        } catch (NullPointerException e) {
            // The message gives the ID as package, type and entry name, so the missing view can be
            // found without looking up the number.
            assertEquals("Missing required view with ID: com.chat.uikit:id/hintText", e.getMessage());
        }
    }
}
