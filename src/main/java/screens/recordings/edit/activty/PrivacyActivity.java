/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the int extra
 * "type" that launch puts into the intent. The policy is fetched with a form POST. A success code
 * with non-empty content is shown as HTML; any other reply, or an error, loads the bundled asset
 * page instead. After every page load, the WebView runs script calls that pass in the company and
 * app names, plus a notice when the build's channel string matches one fixed value. A loading
 * indicator covers the request.
 */
package screens.recordings.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttpFormParam;

import screens.recordings.edit.R;
import screens.recordings.edit.base.BaseActivity;
import screens.recordings.edit.entity.PolicyModel;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * The request is bound through RxLife.toMain, so results arrive on the main thread and the
     * subscription ends with the activity.
     */
    private void loadPolicy() {
        showLoading("加载中...");
        RxHttpFormParam.postForm("api/getPolicy")
                .add("umengid", "screens.recordings.edit")
                .asClass(PolicyModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<PolicyModel>() {
            @Override public void onNext(PolicyModel policyModel) {
                dismissLoading();
                // All three checks must pass; a wrong code, a missing obj or empty content falls
                // through to the local file.
                if (policyModel.code == PolicyModel.SUCCESSCODE &&
                    policyModel.obj != null && !TextUtils.isEmpty(policyModel.obj.privContent)) {
                    // toString keeps only the text of the parsed result, so escaped entities such
                    // as &lt; become real characters. The WebView then renders that text as HTML.
                    String content = Html.fromHtml(policyModel.obj.privContent).toString();
                    // Uses a null base URL and UTF-8 encoding; the text is loaded as page content,
                    // not as a URL.
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                } else {
                    //加载我们本地的隐私政策
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }
            @Override public void onComplete() {
                dismissLoading();
            }
            // Network or parse failures show the bundled policy, so the screen still shows a
            // policy.
            @Override public void onError(Throwable e) {
                dismissLoading();
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override protected void initData() {
        // A missing extra defaults to 0, which selects the policy.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            // Runs after each finished load, whether remote content or an asset; the callbacks
            // ignore the script results.
            @Override public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                PrivacyActivity.this.webView.evaluateJavascript(
                    "setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override public void onReceiveValue(String s) {
                    }
                });
                PrivacyActivity.this.webView.evaluateJavascript(
                    "textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override public void onReceiveValue(String s) {
                    }
                });
                if ("vivo".equals(getString(R.string.channel))) {
                    PrivacyActivity.this.webView.evaluateJavascript(
                        "setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')", new ValueCallback<String>() {
                        @Override public void onReceiveValue(String s) {
                        }
                    });
                }
            }
        });

        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPolicy();

        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClicked(v));
    }
}
