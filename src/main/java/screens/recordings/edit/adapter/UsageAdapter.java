/*
 * Lists the video entries by name, marking the selected row as used with primary-colored text and
 * all other rows as available in white.
 */
package screens.recordings.edit.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import screens.recordings.edit.R;
import screens.recordings.edit.entity.VideoModel;

public class UsageAdapter extends SingleSelectAdapter<String, BaseViewHolder> {
    public UsageAdapter() {
        super(R.layout.item_yp, VideoModel.getVideos());
        // -1 matches no position, so every row shows "使用" until selectPosition is called.
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, String author) {
        holder.setText(R.id.tv1, author);
        int colorId;
        if (selectedPosition == getItemPosition(author)) {
            colorId = R.color.colorPrimary;
            holder.setText(R.id.tv2, "已使用");
        } else {
            colorId = R.color.white;
            holder.setText(R.id.tv2, "使用");
        }
        holder.setTextColorRes(R.id.tv2, colorId);
    }
}
