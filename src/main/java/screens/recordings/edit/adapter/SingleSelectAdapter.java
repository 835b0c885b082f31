/*
 * Base for the adapters that allow one selected row: subclasses read selectedPosition in convert,
 * and selectPosition moves it and redraws the affected rows.
 */
package screens.recordings.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 单选adapter
 *
 */
public abstract class SingleSelectAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    protected int selectedPosition;

    public SingleSelectAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 切换一个选择项
     *
     * @param newPos
     */
    public boolean selectPosition(int newPos) {
        if (selectedPosition == newPos) {
            return false;
        }
        // Positions past the last row are refused; with 24 items, 24 returns false while 23 is
        // accepted.
        if (newPos > getItemCount() - 1) {
            return false;
        }
        int oldPosition = selectedPosition;
        selectedPosition = newPos;
        // Both rows are rebound, so moving from 1 to 3 hides the marker on row 1 and shows it on
        // row 3.
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }

}
