/*
 * Shows collected items in a list: each CollectionModel gets a row inflated from item_tab3, and
 * Glide loads the image at its stored path into the row's img view, showing default_icon until the
 * load finishes.
 */
package kabu.iasdqo.dongman.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import kabu.iasdqo.dongman.R;
import kabu.iasdqo.dongman.entity.CollectionModel;

public class CollectionAdapter extends BaseQuickAdapter<CollectionModel, BaseViewHolder> {
    public CollectionAdapter(List<CollectionModel> data) {
        super(R.layout.item_tab3, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionModel item) {
        // Rows are recycled, so each bind starts a new Glide load into the same ImageView, which
        // replaces any request left from that view's previous item.
        Glide.with(getContext()).load(item.getPath())
                .placeholder(R.mipmap.default_icon)
                .into((ImageView) helper.findView(R.id.img));
    }
}
