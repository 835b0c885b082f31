/*
 * Main screen with three tabs. A pager that cannot be swiped holds three fragments, and three
 * image buttons switch pages and swap their own icons to show which tab is selected. initData sets
 * up the pager and then the ads, and onCreate binds the annotated views through ButterKnife after
 * super.onCreate returns.
 */
package screens.recordings.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import screens.recordings.edit.ad.AdBaseActivity;
import screens.recordings.edit.ad.AdConfig;
import screens.recordings.edit.ad.AdManager;
import screens.recordings.edit.base.BaseFragment;
import screens.recordings.edit.fragment.HomeFrament;
import screens.recordings.edit.fragment.SettingFragment;
import screens.recordings.edit.fragment.Tab2Frament;

public class MainActivity extends AdBaseActivity {
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;
    @BindView(R.id.bg1)
    ImageView bg1;
    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    /**
     * Built in initPager; list index 0, 1 and 2 matches the page positions used by onClick.
     */
    private ArrayList<BaseFragment> fragments;
    private Map<String, Fragment> fragmentMap = new HashMap<>();


    private void initPager() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new SettingFragment());
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // With swiping off, pages change only through the tab buttons, which keeps the selected
        // icon in step with the visible page.
        viewPager.setSwipeable(false);
    }

    /**
     * Puts all three tabs back to their unselected icons; onClick calls this first, so exactly one
     * tab shows as selected after each tab click.
     */
    private void resetTabIcons() {
        qib1.setImageResource(R.mipmap.tab1_nor);
        qib2.setImageResource(R.mipmap.tab2_nor);
        qib3.setImageResource(R.mipmap.tab3_nor);
    }

    private void initAds() {
        // Returns before any ad work, including the banner.
        if (AdConfig.adsDisabled) {
            return;
        }
        // Only ad type 2 loads an ad through the shared AdManager with this activity attached;
        // other types go straight to the banner.
        if (AdConfig.adType == 2){
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(this);
            adManager.loadAd(false);
        }

        // Passes the bound bannerView field and a fresh lookup of bannerView2 by id.
        showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


        initPager();

        initAds();


    }

    /**
     * No ids are given here; the generated binding class attaches this method to qib1, qib2 and
     * qib3.
     */
    @OnClick
    public void onClick(View view) {
        resetTabIcons();
        // Tapping qib2, for example, resets all icons, sets tab2_sel and shows page 1; any other
        // view only resets the icons.
        switch (view.getId()) {
            case R.id.qib1:
                qib1.setImageResource(R.mipmap.tab1_sel);
                viewPager.setCurrentItem(0);
                break;
            case R.id.qib2:
                qib2.setImageResource(R.mipmap.tab2_sel);
                viewPager.setCurrentItem(1);
                break;
            case R.id.qib3:
                qib3.setImageResource(R.mipmap.tab3_sel);
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * Serves the same fragment instances from the list by position, so getCount is the list size,
     * three here.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.fragments = list;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside the list throws IndexOutOfBoundsException.
            return fragments.get(position);
        }

    }


}
