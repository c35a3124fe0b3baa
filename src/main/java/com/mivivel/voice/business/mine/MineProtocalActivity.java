/*
 * Shows a document page: the title bar takes the "title" extra, a WebView loads the "url" extra,
 * and the back button closes the screen.
 */
package com.mivivel.voice.business.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseActivity;

/**
 * 协议页面：标题取 extra "title"，WebView 加载 extra "url"（用户协议、服务协议、隐私政策）
 */
public class MineProtocalActivity extends BaseActivity {

    private WebView protocalWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocal);

        setLeftButton(R.drawable.nav_back);
        // Both values come from the intent that started this activity, so the caller has to put
        // them there.
        setTopTitle(getIntent().getStringExtra("title"));

        protocalWebView = findViewById(R.id.wv_protocal);
        // 链接在本页面内打开，不跳到外部浏览器
        protocalWebView.setWebViewClient(new WebViewClient());
        protocalWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        dismiss();
    }
}
