/*
 * Shows login methods as a vertical list of rows, each with a localized name and an icon loaded by
 * Glide. Each item is a plain type string, mapped by name to a string resource and a drawable. The
 * row's RelativeLayout forwards taps to the base adapter's callback with TAG_SELECT and that
 * string.
 */
package com.zalnovio.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseAdapter;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.List;

public class LoginTypeListAdapter extends BaseAdapter<String, LoginTypeListAdapter.ViewHolder> {

    /**
     * This is the only tag value this adapter passes to onItemClick.
     */
    public static int TAG_SELECT = 0;

    public LoginTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<String> d) {
        super.addData(d);
    }

    @Override
    public String getLayoutName() {
        return "aw_login_item_new";
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String item = data.get(position);

        // Six type strings are handled. Anything else leaves the row's text and icon untouched, so
        // a recycled holder shows the previous row's content.
        switch (item) {

            case "LOGIN_FACEBOOK":

                holder.tvLoginName.setText(ResourceUtil.getString("aw_facebook"));
                // Glide requests are bound to AwInSDK.mActivity, so loads follow that activity's
                // lifecycle rather than the adapter's context.
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_facebook")).into(holder.ivLoginIcon);
                break;

            case "LOGIN_GOOGLE":

                holder.tvLoginName.setText(ResourceUtil.getString("aw_google"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_google")).into(holder.ivLoginIcon);
                break;

            case "LOGIN_GOOGLE_PLAY":

                holder.tvLoginName.setText(ResourceUtil.getString("aw_game_center"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_game_center")).into(holder.ivLoginIcon);
                break;

            case "LOGIN_EMAIL":

                holder.tvLoginName.setText(ResourceUtil.getString("aw_email"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_email")).into(holder.ivLoginIcon);
                break;

            case "LOGIN_VISITOR":

                // Visitor login is shown with the "fast game" label and the aw_icon_quick
                // drawable.
                holder.tvLoginName.setText(ResourceUtil.getString("aw_fast_game"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_quick")).into(holder.ivLoginIcon);
                break;

            case "LOGIN_VK":

                holder.tvLoginName.setText(ResourceUtil.getString("aw_vk"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_login_vk")).into(holder.ivLoginIcon);
                break;

            default:
                break;
        }

        // position and item are captured at bind time, so the callback receives the values from
        // the row's most recent bind.
        holder.rlLogin.setOnClickListener(v -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, item, TAG_SELECT, holder);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvLoginName;
        private final ImageView ivLoginIcon;
        private final RelativeLayout rlLogin;

        public ViewHolder(View view) {
            super(view);

            // Ids are resolved by name with the inflated view's context; they must exist in
            // aw_login_item_new.
            tvLoginName = view.findViewById(ResourceUtil.getId(view.getContext(), "aw_login_name"));
            ivLoginIcon = view.findViewById(ResourceUtil.getId(view.getContext(), "aw_login_icon"));
            rlLogin = view.findViewById(ResourceUtil.getId(view.getContext(), "rl_login"));
        }
    }
}
