/*
 * Lists the shared palette colors for single selection, painting each row with its color and
 * showing the marker view only on the selected row.
 */
package screens.recordings.edit.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import screens.recordings.edit.R;
import screens.recordings.edit.utils.ColorPalette;

/**
 * 颜色 adapter
 *
 */
public class ColorAdapter extends SingleSelectAdapter<Integer, BaseViewHolder> {

    public ColorAdapter() {
        super(R.layout.item_color, ColorPalette.getColors());
        // Index 1 of the palette, white, is selected at start.
        selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer color) {
        holder.setBackgroundColor(R.id.qiv2_item2, color);
        holder.setVisible(R.id.qiv2_item1, getItemPosition(color) == selectedPosition);
    }
}
