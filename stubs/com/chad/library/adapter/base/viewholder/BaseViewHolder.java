// Replacement for BaseRecyclerViewAdapterHelper 3's BaseViewHolder (not served by Maven Central):
// looks views up in the row, with only the members this app calls.
package com.chad.library.adapter.base.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }

    public <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        this.<TextView>findView(id).setText(text);
        return this;
    }
}
