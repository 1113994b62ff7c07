/*
 * Shows either the privacy policy or the user agreement in a WebView, picked by the type extra.
 * initData sets up the WebView and the title, then one of two loaders requests the page info. The
 * two loaders differ only in the id value they send and in their bundled fallback page. A reply
 * with code 200 loads the server page; any other code or error loads the bundled asset. Every page
 * that finishes loading gets two script calls carrying the company name and the app name.
 */
package com.torvavel.call.show.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.torvavel.call.show.base.BaseActivity;
import com.torvavel.call.show.entity.ChannelIdConfig;
import com.torvavel.call.show.entity.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.h;

import d.a.a.g.a;

import g.f.i.o;
import g.f.i.q;

import ksjiooe.xin.skjew.R;

/**
 * 隐私协议
 */
public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    WebView webView;

    private void loadPrivacyPolicy() {
        showLoadingDialog("加载中...");

        // Sends the same endpoint and channelId as loadUserAgreement; only the umengid value
        // differs between the two loaders.
        q request = o.n("api/getPolicyInfo");
        request.q("umengid", "ksjiooe.xin.skjew");
        request.q("channelId", ChannelIdConfig.getValue());

		// dismissLoadingDialog is called from the completion, result and error callbacks, so the
		// dialog is closed whichever of them runs.
		request.b(PolicyInfoModel.class).g(h.c(this)).a(new a<PolicyInfoModel>() {
			
            @Override
            public void a() {
                System.out.println("onComplete");
                dismissLoadingDialog();

            }

            @Override
            public void f(PolicyInfoModel policyInfo) {
                System.out.println("onNext: " + policyInfo);
                dismissLoadingDialog();
                // Only code 200 loads the server page, with its page URL appended to the
                // policy_url setting. Any other code, or a request error, falls back to the
                // bundled asset.
                if (policyInfo.getCode() == 200) {
                    webView.loadUrl(getString(R.string.policy_url) + policyInfo.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }
            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                System.out.println("onError: " + e.getMessage());
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    private void loadUserAgreement() {
        showLoadingDialog("加载中...");

        q request = o.n("api/getPolicyInfo");
        request.q("umengid", "ksjiooe.xin.skjew.UserRule");
        request.q("channelId", ChannelIdConfig.getValue());

		request.b(PolicyInfoModel.class).g(h.c(this)).a(new a<PolicyInfoModel>() {
			
            @Override
            public void a() {
                System.out.println("onComplete");
                dismissLoadingDialog();
            }

            @Override
            public void f(PolicyInfoModel policyInfo) {
                System.out.println("onNext: " + policyInfo);
                dismissLoadingDialog();
                // Same rule as the policy loader: code 200 loads policy_url plus the returned page
                // URL, and anything else loads user_agreement.html.
                if (policyInfo.getCode() == 200) {
                    webView.loadUrl(getString(R.string.policy_url) + policyInfo.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/user_agreement.html");
                }
            }
            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();

                System.out.println("onError: " + e.getMessage());
                webView.loadUrl("file:///android_asset/user_agreement.html");

            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Any value other than 0 shows the user agreement, because initData tests only for 0.
     */
    public static void start(Context context, int type) {
        // 0: 隐私政策
        // 1:用户协议

        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, which shows the privacy policy.
        int type = getIntent().getIntExtra("type", 0);

        // JavaScript must be on for the setCompany and textModify calls made in onPageFinished to
        // run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
		
        // The client is installed before either loader starts, so onPageFinished also fires for
        // the first page, whether it comes from the server or from the asset.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The name is placed inside single quotes in the script. Both calls do something
                // only if the loaded page defines setCompany and textModify, and their return
                // values are ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });

                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }

        });
        // The title is set before the request goes out; only type 0 picks the privacy policy, and
        // every other value picks the user agreement.
        if (type == 0) {
            topBar.setTitle("隐私政策");

            loadPrivacyPolicy();

        } else {
            topBar.setTitle("用户协议");

            loadUserAgreement();
        }
        
        // The back button only finishes the activity, through onBackClick.
        topBar.addLeftBackImageButton().setOnClickListener(view -> {
			onBackClick(view);
		});
		
    }
}
