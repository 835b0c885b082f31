/*
 * Lists the palette colors for choosing a graffiti color, with the marker view shown only on the
 * row at selectedPosition, which starts on index 1 (white).
 */
package screens.recordings.edit.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import screens.recordings.edit.R;
import screens.recordings.edit.utils.ColorPalette;

/**
 * 涂鸦颜色adapter
 *
 */
public class GraffitiColorAdapter extends SingleSelectAdapter<Integer, BaseViewHolder> {
    public GraffitiColorAdapter() {
        super(R.layout.item_graffiti_color, ColorPalette.getColors());
        selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer color) {

        holder.setVisible(R.id.riv_item1, getItemPosition(color) == selectedPosition);

        QMUIRadiusImageView riv_item2 = holder.getView(R.id.riv_item2);
        // The color tints the rounded image through a color filter instead of becoming a
        // background.
        riv_item2.setColorFilter(color);

    }
}
