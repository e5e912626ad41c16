/*
 * Shows DataModel items as rows inflated from item_jt_two, each with an image and a title. Glide
 * loads the model's image field into the img view, with default_icon as placeholder, and the title
 * field is written to the title view.
 */
package kabu.iasdqo.dongman.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import kabu.iasdqo.dongman.R;
import kabu.iasdqo.dongman.entity.DataModel;

public class TitledImageAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public TitledImageAdapter(List<DataModel> data) {
        super(R.layout.item_jt_two, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataModel dataModel) {
        Glide.with(getContext()).load(dataModel.image)
                .placeholder(R.mipmap.default_icon)
                .into((ImageView) baseViewHolder.findView(R.id.img));
        // The title is set in the same bind as the image, so a recycled row never keeps the
        // previous item's text.
        baseViewHolder.setText(R.id.title, dataModel.title);
    }
}
