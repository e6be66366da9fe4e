/*
 * Lists the login methods an account can be linked to, each row showing the method name, its icon
 * and either a bind or an unbind label. Rows are bound only while SPUtils returns a stored user.
 * Without one, binding stops, a toast is shown and a logout is triggered. Icons load through Glide
 * against AwInSDK.mActivity. A tap anywhere on the row goes to the base adapter's click callback
 * with tag 0 and the row's DataBean.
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
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.List;

public class BindTypeListAdapter extends BaseAdapter<BindListBean.DataBean, BindTypeListAdapter.ViewHolder> {

    public BindTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<BindListBean.DataBean> d) {
        super.addData(d);
    }

    @Override
    public String getLayoutName() {
        return "aw_bind_item_new";
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // This check runs on every bind, so with no stored user each row being bound shows the
        // toast and calls handleLogout. The early return leaves that row's views unset.
        if(SPUtils.getUserInfo() == null){
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginPresent.handleLogout();
            return;
        }

        final BindListBean.DataBean item = data.get(position);

        // An is_bind of 1 shows the unbind label and hides the bind label. Any other value, such
        // as 0, shows the bind label instead.
        if (item.is_bind == 1) {
            holder.tvUnBind.setVisibility(View.VISIBLE);
            holder.tvBind.setVisibility(View.GONE);
        } else {
            holder.tvUnBind.setVisibility(View.GONE);
            holder.tvBind.setVisibility(View.VISIBLE);
        }

        // Five type strings are mapped to a name and an icon. Any other string leaves both as they
        // were on the holder, which may be a previous row's content.
        switch (item.type) {

            case "LOGIN_FACEBOOK":

                holder.tvLoginName.setText(ResourceUtil.getString("aw_facebook"));

                // Glide.with on an activity ties the load to that activity's lifecycle, not to the
                // adapter's context.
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
            case "LOGIN_VK":

                holder.tvLoginName.setText(ResourceUtil.getString("aw_vk"));

                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_login_vk")).into(holder.ivLoginIcon);
                break;

            default:
                break;
        }


        // The whole row layout is the click target. The tag is always 0 here, so a listener that
        // needs the bind state reads is_bind from the passed item.
        holder.rlLogin.setOnClickListener(v -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, item, 0, holder);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlLogin;
        private final TextView tvLoginName;
        private final TextView tvBind;
        private final TextView tvUnBind;
        private final ImageView ivLoginIcon;

        public ViewHolder(View view) {
            super(view);
            // Views are resolved by name through ResourceUtil; the ids must exist in
            // aw_bind_item_new.
            tvLoginName = view.findViewById(ResourceUtil.getId(view.getContext(), "aw_login_name"));
            ivLoginIcon = view.findViewById(ResourceUtil.getId(view.getContext(), "aw_login_icon"));
            tvBind = view.findViewById(ResourceUtil.getId(view.getContext(), "aw_tv_bind"));
            tvUnBind = view.findViewById(ResourceUtil.getId(view.getContext(), "aw_tv_unbind"));
            rlLogin = view.findViewById(ResourceUtil.getId(view.getContext(), "rl_login"));
        }
    }
}
