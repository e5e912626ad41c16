/*
 * Shows JingTaiBiZhiModel items in a list: each model gets a row inflated from item_jt_one, and
 * Glide loads the model's small URL into the row's img view, with default_icon shown while
 * loading.
 */
package kabu.iasdqo.dongman.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import kabu.iasdqo.dongman.R;
import kabu.iasdqo.dongman.entity.JingTaiBiZhiModel;

public class JingTaiBiZhiAdapter extends BaseQuickAdapter<JingTaiBiZhiModel, BaseViewHolder> {

    public JingTaiBiZhiAdapter(List<JingTaiBiZhiModel> data) {
        super(R.layout.item_jt_one, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JingTaiBiZhiModel item) {
        // Each bind issues a fresh Glide request into the recycled row's img view, which replaces
        // the request left from the view's previous item.
        Glide.with(getContext()).load(item.getSmallUrl())
                .placeholder(R.mipmap.default_icon)
                .into((ImageView) helper.findView(R.id.img));
    }
}
