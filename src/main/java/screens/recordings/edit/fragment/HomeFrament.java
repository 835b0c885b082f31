package screens.recordings.edit.fragment;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import screens.recordings.edit.R;
import screens.recordings.edit.activty.LupinActivity;
import screens.recordings.edit.ad.AdFragment;

/**
 * Home tab. Taps on qib1 go through onClick, which the binding class wires up.
 */
public class HomeFrament extends AdFragment {

    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.bg1)
    ImageView bg1;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.rb1)
    RadioGroup rb1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.rb2)
    RadioGroup rb2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.rb3)
    RadioGroup rb3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.rb4)
    RadioGroup rb4;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("录屏");
    }

    @Override
    protected void onAdClosed() {
        // Posted to qib1's queue, so the recording screen opens after the tap's ad step.
        qib1.post(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(activity, LupinActivity.class));
            }
        });
    }

    /**
     * The binding class attaches this to qib1, so every tap may show an ad before the recording
     * screen.
     */
    @OnClick({R.id.qib1})
    public void onClick() {
        showAd();
    }
}
