/*
 * Shows a static about screen: a top bar with a fixed title, a text view set to a hard-coded
 * version label, and a right-hand image button on the bar that closes the screen.
 */
package screens.recordings.edit.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import screens.recordings.edit.R;
import screens.recordings.edit.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;


    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initData() {
        topBar.setTitle("关于我们");

        topBar.addRightImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(view -> onBackClick(view));

        version.setText("V1.1");
    }

    private void onBackClick(View view) {
        finish();
    }
}
