/*
 * Shows one row per receipt from ReceiptRepository in the item_receipt layout: the member's name
 * and the created_at string exactly as the server sent it.
 */
package receiptadapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.chat.uikit.message.ReceiptRepository;

/**
 * A message's read receipts: who read it and when.
 */
public class ReceiptAdapter extends BaseQuickAdapter<ReceiptRepository.Receipt, BaseViewHolder> {
    public ReceiptAdapter() {
        super(ChatLayouts.item_receipt);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReceiptRepository.Receipt item) {
        holder.setText(ChatIds.receiptName, item.name);
        // The time is shown as received, with no formatting.
        holder.setText(ChatIds.receiptTime, item.created_at);
    }
}
