/*
 * Settings tab. initViews shows the personal-recommend toggle in the state AdSdkManager reports,
 * and shows it only for one channel. viewClick handles the toggle plus three rows that open the
 * feedback and privacy screens. The toggle keeps the icon and AdSdkManager's stored flag in step
 * by flipping both on each tap. Clicks reach viewClick through the generated binding, which routes
 * all four ids to it.
 */
package screens.recordings.edit.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import screens.recordings.edit.R;
import screens.recordings.edit.activty.FeedbackActivity;
import screens.recordings.edit.activty.PrivacyActivity;
import screens.recordings.edit.ad.AdSdkManager;
import screens.recordings.edit.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("我的");
        // The icon follows the current flag, so it is right when the screen opens, before any tap.
        qib_user_notice.setImageResource(AdSdkManager.isPersonalRecommend() ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close);
        // The toggle is shown only when the channel string resource equals the literal checked
        // here; otherwise it is GONE, so it takes no layout space.
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.qib_user_notice:
                // Reads the flag, then writes its inverse, so each tap flips it. With the flag on,
                // a tap sets the closed icon, stores false and shows a toast; the other branch
                // mirrors this.
                if (AdSdkManager.isPersonalRecommend()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkManager.setPersonalRecommend(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();

                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSdkManager.setPersonalRecommend(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.policy:
                // The two rows open the same screen and differ only in the int passed: 1 here, 0
                // for layoutPrivacy.
                PrivacyActivity.launch(getContext(), 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.launch(getContext(), 0);
                break;
        }
    }
}
