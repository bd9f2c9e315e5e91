/*
 * Shows a plain list of screens and opens whichever one the user taps. The static SCREENS list is
 * filled once, when the class loads. onCreate reads it twice: once to build each row's label from
 * the class's simple name, and once in the click listener to pick the screen by position. Because
 * both read the same list in the same order, a row's label and the screen it opens always match.
 */
package com.chat.uikit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chat.uikit.chat.ChatActivity;
import com.chat.uikit.user.BankCardActivity;
import com.chat.uikit.user.BankCardBindActivity;
import com.chat.uikit.user.ExchangeActivity;
import com.chat.uikit.user.ExchangeRecordActivity;
import com.chat.uikit.user.RealnameActivity;
import com.chat.uikit.user.RechargeActivity;
import com.chat.uikit.user.ReferralCodeActivity;
import com.chat.uikit.user.SignInActivity;
import com.chat.uikit.user.WalletTransactionActivity;
import com.chat.uikit.user.WithdrawActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the app's screens and opens the one tapped.
 */
public class LauncherActivity extends Activity {
    /**
     * The order here is the order of the rows, and a tapped row's position indexes straight back
     * into this list. A screen added here gets a row and opens with no other change.
     */
    static final List<Class<? extends Activity>> SCREENS = new ArrayList<>();

    static {
        SCREENS.add(ChatActivity.class);
        SCREENS.add(RealnameActivity.class);
        SCREENS.add(SignInActivity.class);
        SCREENS.add(ReferralCodeActivity.class);
        SCREENS.add(RechargeActivity.class);
        SCREENS.add(BankCardActivity.class);
        SCREENS.add(BankCardBindActivity.class);
        SCREENS.add(WithdrawActivity.class);
        SCREENS.add(ExchangeActivity.class);
        SCREENS.add(ExchangeRecordActivity.class);
        SCREENS.add(WalletTransactionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // Giving the list an id lets Android save and restore its scroll position when the
        // activity is recreated, since view state is kept only for views that have an id.
        list.setId(android.R.id.list);
        String[] names = new String[SCREENS.size()];
        for (int i = 0; i < names.length; i++) names[i] = SCREENS.get(i).getSimpleName();
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The position maps directly into SCREENS because the adapter's names array was built from
        // it in the same order.
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, SCREENS.get(position))));
        setContentView(list);
    }
}
