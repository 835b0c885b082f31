/*
 * Tab fragment with a top bar and a list. initViews only sets the bar title and initListener is
 * empty, so nothing here gives the list an adapter or items.
 */
package screens.recordings.edit.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import screens.recordings.edit.R;
import screens.recordings.edit.ad.AdFragment;

public class Tab3Frament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("壁纸");

    }

    @Override
    protected void initListener() {

    }
}
