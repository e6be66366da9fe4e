/*
 * Builds a vertical list of login methods, each row an icon beside a localized name. Rows after
 * the first get a 10dp top margin, so spacing appears only between rows. The type string chooses
 * the label and drawable, and taps on the row go to the base adapter's callback with TAG_SELECT.
 */
package com.zalnovio.sdk.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.base.BaseAdapter;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.List;

public class VerticalLoginTypeListAdapter extends BaseAdapter<String, VerticalLoginTypeListAdapter.ViewHolder> {

    public static int TAG_SELECT = 0;

    public VerticalLoginTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<String> d) {
        super.addData(d);
    }

    @Override
    public String getLayoutName() {
        return "aw_adapter_login_type_item_vertical";
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rlItem.getLayoutParams();

        // The margin is reset on every bind because holders are reused. A holder first bound at
        // position 3 and later at position 0 must lose its 10dp margin.
        if(position == 0){
            params.topMargin = 0;
        } else {

            params.topMargin =  DensityUtil.dip2px(10);
        }

        final String item = data.get(position);
        Drawable drawable = null;
        // Three types are mapped. Any other string keeps the holder's previous text and icon.
        switch (item) {

            case "LOGIN_FACEBOOK":

                holder.tvLoginTypeName.setText(ResourceUtil.getString("aw_facebook"));
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_facebook"));
                break;

            case "LOGIN_GOOGLE":

                holder.tvLoginTypeName.setText(ResourceUtil.getString("aw_google"));
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_google"));
                break;

            case "LOGIN_VISITOR":

                holder.tvLoginTypeName.setText(ResourceUtil.getString("aw_fast_game"));
                // Visitor login uses a vertical-specific drawable, separate from the icon the
                // horizontal adapter uses.
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_visitor_vertical"));
                break;

            default:
                break;
        }

        // The icon is replaced only when a known type supplied a drawable.
        if(drawable != null) {
            holder.ivIcon.setImageDrawable(drawable);
        }
        // The whole row is the click target, and it reports the type string captured at bind time.
        holder.rlItem.setOnClickListener(v -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, item, TAG_SELECT, holder);
            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlItem;
        private final ImageView ivIcon;
        private final TextView tvLoginTypeName;

        public ViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(ResourceUtil.getId(view.getContext(), "rl_item"));
            ivIcon = view.findViewById(ResourceUtil.getId(view.getContext(), "iv_icon"));
            tvLoginTypeName = view.findViewById(ResourceUtil.getId(view.getContext(), "tv_login_type_name"));
        }
    }
}
