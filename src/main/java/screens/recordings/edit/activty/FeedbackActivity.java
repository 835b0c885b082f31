/*
 * Collects feedback in two text fields under a titled top bar, with a banner ad. Pressing submit,
 * wired through the generated binding, checks the input locally: it shows a notice and stays open
 * when both fields are blank after trimming, and otherwise shows a success toast and closes.
 */
package screens.recordings.edit.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import screens.recordings.edit.R;
import screens.recordings.edit.ad.AdBaseActivity;

public class FeedbackActivity extends AdBaseActivity {


    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etContent1)
    EditText etContent1;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        topBar.setTitle("问题反馈");
        topBar.addRightImageButton(R.mipmap.back_icon, R.id.topbar_right_btn).setOnClickListener(view -> onBackClick(view));

        // showBanner receives the bound container and a second banner view that is looked up
        // directly rather than through the binding.
        showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    private void onBackClick(View view) {
        finish();
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            String phone = etContent1.getText().toString();
            String code = etContent.getText().toString();
            // The screen counts as empty only when both fields are blank. For example, phone "  "
            // with code "abc" still submits.
            if (phone.trim().isEmpty() && code.trim().isEmpty()) {
                Toast.makeText(self, "未输入内容", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(self, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
