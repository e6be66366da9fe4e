/*
 * Lists payment options as rows with an alias, an icon and a check box, and keeps at most one
 * option marked through each PAliasBean's isSelect flag. A tap on either the check box or the row
 * first rewrites every item's isSelect so that only the tapped item is 1. It then reports that
 * item to the base adapter's click callback with tag 0.
 */
package com.zalnovio.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.base.BaseAdapter;
import com.zalnovio.sdk.bean.PAliasBean;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.List;

public class PTypeAdapter extends BaseAdapter<PAliasBean, PTypeAdapter.ViewHolder> {

    public  static int TAG_DELETE = 1;
    public  static int TAG_SELECT = 0;
    /**
     * Written by setCountry.
     */
    public String country_desc;

    public PTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<PAliasBean> d) {
        super.addData(d);
    }

    @Override
    public String getLayoutName() {
        return "aw_adapter_p_type_item";
    }

    public void setCountry(String country) {
        this.country_desc = country;
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PAliasBean item = data.get(position);
        // An empty alias skips setText, so the label keeps whatever text the layout or a recycled
        // row already had.
        if (!Kits.Empty.check(item.alias)) {
            holder.tvPayName.setText(item.alias);
        }

        // The icon comes from a Drawable already held on the bean, not from a resource lookup.
        holder.ivIcon.setImageDrawable(item.drawable);
        // Drives the view's selected state, not its checked state, from whether isSelect equals 1.
        holder.cbCheck.setSelected(item.isSelect == 1);
        holder.cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are updated before the callback, so the listener sees the new
                // selection in data. Nothing here redraws the list.
                setSelect(position);
                recItemClick.onItemClick(position, item,0,holder);
            }
        });

        holder.rlPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(position);
                recItemClick.onItemClick(position, item,0,holder);
            }
        });

    }


    /**
     * Makes the selection single: with 3 items and position 1, the flags become 0, 1, 0. Null or
     * empty data is left alone, and a position outside the list clears every flag.
     */
    private void setSelect(int position){

        if(null != data && data.size() > 0){
            for (int i = 0 ; i < data.size(); i++){
                if(i == position){
                    data.get(i).isSelect = 1;
                }else{
                    data.get(i).isSelect = 0;
                }
            }
        }
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvPayName;
        private final ImageView ivIcon;
        private final RelativeLayout rlPayType;
        private final CheckBox cbCheck;

        public ViewHolder(View view) {
            super(view);
            // The check box is found under the id name rb_p_type, and the other views by their own
            // names, through ResourceUtil.
            tvPayName = view.findViewById(ResourceUtil.getId(view.getContext(), "pay_name"));
            cbCheck = view.findViewById(ResourceUtil.getId(view.getContext(), "rb_p_type"));
            rlPayType = view.findViewById(ResourceUtil.getId(view.getContext(), "rl_p_type"));
            ivIcon = view.findViewById(ResourceUtil.getId(view.getContext(), "pay_icon"));
        }
    }
}
