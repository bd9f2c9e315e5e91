/*
 * Fills ChatInputBinding from a view tree using ViewDataBinding.mapBindings, which places each
 * tagged view and each view whose id is listed in VIEW_IDS into a 37-slot array. The private
 * constructor casts the slots to their declared types, binds two slots as nested view bindings,
 * clears the tags on the two tagged views and marks the binding dirty. Since the binding declares
 * no variables or observable fields, executeBindings only resets the dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.ui.components.ContactEditText;
import com.chat.base.views.blurview.ShapeBlurView;
import com.chat.uikit.R;
import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.RelativeContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;

public class ChatInputBindingImpl extends ChatInputBinding {
   /**
    * No include layouts are registered, so slots 2 and 3 are filled only by id lookup and are then
    * bound as plain view bindings in the constructor.
    */
   private static final IncludedLayouts INCLUDES = null;
   /**
    * Maps a view id to its slot in the bindings array. Slots 0 and 1 have no entry here, so
    * mapBindings finds those views by their tags instead.
    */
   private static final SparseIntArray VIEW_IDS = new SparseIntArray();
   /**
    * Starts at -1, with all bits set, so bindings count as pending even before the constructor's
    * invalidateAll sets the value to 1.
    */
   private long dirtyFlags = -1L;

    public ChatInputBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 37, INCLUDES, VIEW_IDS));
   }

   private ChatInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Each argument takes its view from the slot that VIEW_IDS gave its id; for example,
      // R.id.blurView is stored at slot 8 and becomes the blurView argument. Slots 2 and 3 may be
      // null, and then the nested bindings are null too.
      super(bindingComponent, root, 0,
              (ShapeBlurView) bindings[8], (LinearLayout) bindings[21], (LinearLayout) bindings[17],
              (FrameLayout) bindings[22], bindings[3] != null ? CounterProgressBinding.bind((View) bindings[3]) : null,
              (LinearLayout) bindings[24], (RelativeContentContainer) bindings[6],
              (ContactEditText) bindings[28], (View) bindings[32],
              (AppCompatImageView) bindings[30], (FrameLayout) bindings[20],
              (LinearLayout) bindings[9], (LinearLayout) bindings[10],
              (TextView) bindings[11], (LinearLayout) bindings[12],
              (TextView) bindings[13], (TextView) bindings[29],
              (AppCompatImageView) bindings[7], (AppCompatImageView) bindings[31],
              (AppCompatImageView) bindings[27], (LinearLayout) bindings[26],
              (LinearLayout) bindings[25], (TextView) bindings[4],
              (PanelContainer) bindings[35], (PanelView) bindings[36],
              (PanelSwitchLayout) bindings[5], (FrameLayout) bindings[23],
              (LinearLayout) bindings[18], (RecyclerView) bindings[14],
              (FrameLayout) bindings[15], (RelativeLayout) bindings[1],
              (LinearLayout) bindings[0], (LinearLayout) bindings[16],
              (AppCompatImageView) bindings[33], (TextView) bindings[19],
              (RecyclerView) bindings[34], bindings[2] != null ? ChannelItemBinding.bind((View) bindings[2]) : null);
      // Slots 1 and 0 were found through their tags; clearing them here leaves those views
      // untagged once binding is done.
      this.contentLayout.setTag(null);
      this.parent.setTag(null);
      // Attaches this binding to root so it can be fetched from the view later; invalidateAll then
      // requests the first executeBindings.
      this.setRootTag(root);
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      return false;
   }

   public boolean setVariable(int variableId, Object value) {
      // Accepts any variable id and ignores the value, so setting a variable never triggers a
      // rebind.
      return true;
   }

   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

   static {
      // Slots 2 and 3 hold the roots bound as ChannelItemBinding and CounterProgressBinding.
      // Moving an id to another slot changes which constructor argument and cast it receives, and
      // a mismatched type fails with ClassCastException when the binding is built.
      VIEW_IDS.put(R.id.panelContainer, 2);
      VIEW_IDS.put(R.id.chatSearchRoot, 3);
      VIEW_IDS.put(R.id.layout, 4);
      VIEW_IDS.put(R.id.extraLayout, 5);
      VIEW_IDS.put(R.id.contentContainer, 6);
      VIEW_IDS.put(R.id.voiceSwitchBtn, 7);
      VIEW_IDS.put(R.id.blurView, 8);
      VIEW_IDS.put(R.id.emojiButton, 9);
      VIEW_IDS.put(R.id.toolButton, 10);
      VIEW_IDS.put(R.id.titleText, 11);
      VIEW_IDS.put(R.id.channelTitleLayout, 12);
      VIEW_IDS.put(R.id.channelTitleText, 13);
      VIEW_IDS.put(R.id.searchLayout, 14);
      VIEW_IDS.put(R.id.searchTitleText, 15);
      VIEW_IDS.put(R.id.root, 16);
      VIEW_IDS.put(R.id.panelView, 17);
      VIEW_IDS.put(R.id.secondBar, 18);
      VIEW_IDS.put(R.id.searchEdit, 19);
      VIEW_IDS.put(R.id.panelSwitch, 20);
      VIEW_IDS.put(R.id.topBar, 21);
      VIEW_IDS.put(R.id.mainFrame, 22);
      VIEW_IDS.put(R.id.addButton, 23);
      VIEW_IDS.put(R.id.bottomBar, 24);
      VIEW_IDS.put(R.id.emojiEdit, 25);
      VIEW_IDS.put(R.id.emojiEdit2, 26);
      VIEW_IDS.put(R.id.emojiEdit3, 27);
      VIEW_IDS.put(R.id.inputEdit, 28);
      VIEW_IDS.put(R.id.topRightText, 29);
      VIEW_IDS.put(R.id.divider, 30);
      VIEW_IDS.put(R.id.blockView, 31);
      VIEW_IDS.put(R.id.dividerLine, 32);
      VIEW_IDS.put(R.id.chatSearchRoot2, 33);
      VIEW_IDS.put(R.id.listView, 34);
      VIEW_IDS.put(R.id.btn_back, 35);
      VIEW_IDS.put(R.id.panelPage, 36);
   }
}
