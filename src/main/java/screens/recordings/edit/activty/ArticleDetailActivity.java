/*
 * Shows one article from a web page. The URL comes from the model passed in the launch intent. A
 * background thread downloads and parses the page with Jsoup and trims it, then hands the HTML of
 * the content blocks back to the UI thread for the web view. The loading indicator appears before
 * the thread starts and is dismissed on both success and I/O failure; failure also shows a warning
 * tip.
 */
package screens.recordings.edit.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import screens.recordings.edit.R;
import screens.recordings.edit.ad.AdBaseActivity;
import screens.recordings.edit.entity.ArticleModel;
import screens.recordings.edit.view.ProgressWebView;

public class ArticleDetailActivity extends AdBaseActivity {


    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initData() {
        topBar.addRightImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The intent must carry a Serializable ArticleModel under "model"; without one, model is
        // null and reading model.url throws NullPointerException.
        ArticleModel model = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle("详情");
        loadArticle(model.url);
    }

    private void loadArticle(String url) {
        showLoading("加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The network fetch runs here, off the main thread; a failure to connect or to
                    // read lands in the IOException branch below.
                    Document document = Jsoup.connect(url).get();
                    Elements elements = document.getElementsByClass("single-content");
                    Elements imgs = document.getElementsByTag("img");
                    // Every image in the document loses its inline style and is forced to full
                    // width with auto height, so images scale to the web view's width.
                    for (Element img : imgs) {
                        img.removeAttr("style");
                        img.attr("width", "100%").attr("height", "auto");
                    }
                    Elements links = document.getElementsByTag("a");
                    // Removing href leaves link text visible but makes it inert in the rendered
                    // page.
                    for (Element link : links) {
                        link.removeAttr("href");
                    }
                    Elements elements1 = document.getElementsByClass("reply-read");
                    if (elements1 != null) {
                        elements1.remove();
                    }
                    // Only the inner HTML of elements with class single-content is kept, and the
                    // cleanup above applies inside it; if no element matches, html is an empty
                    // string.
                    String html = elements.html();
                    // View.post moves the web view and loading-dialog work back to the main
                    // thread, since views must not be touched from this worker thread.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            webView.loadDataWithBaseURL(null,html,"text/html","utf-8",null);
                        }
                    });
                } catch (IOException e) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            showWarningTip(topBar,"加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }
}
