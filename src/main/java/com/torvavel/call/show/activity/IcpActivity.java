/*
 * Shows a public filing-lookup web page in a progress web view under a black top-bar title.
 * initView enables whole-document drawing on API 21 and later, applies the settings, sets a chrome
 * client and loads the page. The back button goes through goBackOrFinish, which steps back in the
 * web history while it can and otherwise closes the screen.
 */
package com.torvavel.call.show.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import ksjiooe.xin.skjew.R;

public class IcpActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;

    private WebSettings webSettings;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This static switch lets the whole page be drawn, not just its visible part. It
            // exists only from API 21, hence the version check.
            WebView.enableSlowWholeDocumentDraw();
        }
        topBar.setTitle("ICP/IP地址/域名信息备案管理系统").setTextColor(Color.BLACK);

        webSettings = webView.getSettings();
        configWebSettings();
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://beian.miit.gov.cn/#/home");
    }

    private void onBackClick(View v) {
        goBackOrFinish();
    }

    private void configWebSettings() {
        //设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUserAgentString("User-Agent:Android");//设置用户代理
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置是否开启DOM存储接口
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        //设置是否开启应用缓存
        webSettings.setAppCacheEnabled(true);
        //设置是否打开文件权限
        webSettings.setAllowFileAccess(true);

        //设置是否记住密码
        webSettings.setSavePassword(true);
        //设置是否支持缩放
        webSettings.setSupportZoom(true);
        //设置是否支持内置缩放功能
        webSettings.setBuiltInZoomControls(true);

        //只要适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport makes the page lay out to its own viewport width instead of the screen
        // width.
        webSettings.setUseWideViewPort(true);
    }

    @Override
    protected void goBackOrFinish() {
        super.goBackOrFinish();
        // Each press walks back one page; the screen finishes only when no earlier page remains.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}
