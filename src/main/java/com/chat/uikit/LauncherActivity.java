package com.chat.uikit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chat.uikit.user.RealnameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the app's screens and opens the one tapped.
 */
public class LauncherActivity extends Activity {
    static final List<Class<? extends Activity>> SCREENS = new ArrayList<>();

    static {
        SCREENS.add(com.chat.uikit.chat.ChatActivity.class);
        SCREENS.add(RealnameActivity.class);
        SCREENS.add(com.chat.uikit.user.SignInActivity.class);
        SCREENS.add(com.chat.uikit.user.ReferralCodeActivity.class);
        SCREENS.add(com.chat.uikit.user.RechargeActivity.class);
        SCREENS.add(com.chat.uikit.user.BankCardActivity.class);
        SCREENS.add(com.chat.uikit.user.BankCardBindActivity.class);
        SCREENS.add(com.chat.uikit.user.WithdrawActivity.class);
        SCREENS.add(com.chat.uikit.user.ExchangeActivity.class);
        SCREENS.add(com.chat.uikit.user.ExchangeRecordActivity.class);
        SCREENS.add(com.chat.uikit.user.WalletTransactionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        String[] names = new String[SCREENS.size()];
        for (int i = 0; i < names.length; i++) names[i] = SCREENS.get(i).getSimpleName();
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, SCREENS.get(position))));
        setContentView(list);
    }
}
