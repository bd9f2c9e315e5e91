package com.chat.base.act;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewbinding.ViewBinding;

import com.chat.base.base.WKBaseActivity;

/**
 * The app's web screen: loads the page given in the "url" extra inside the app.
 */
public class WKWebViewActivity extends WKBaseActivity<ViewBinding> {
    private WebView webView;

    @Override
    protected ViewBinding getViewBinding() {
        webView = new WebView(this);
        return () -> webView;
    }

    @Override
    protected void initView() {
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) webView.loadUrl(url);
    }
}
