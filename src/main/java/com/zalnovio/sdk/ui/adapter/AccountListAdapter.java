/*
 * Feeds a RecyclerView with saved login accounts, one row per LoginResultBean.DataBean, showing
 * the account text and an icon for its login type. The base adapter supplies the data list, the
 * context and the click callback used here. This class names the row layout, builds holders and
 * binds rows. Each row reports clicks through that callback with a tag that tells the listener
 * whether the delete icon (TAG_DELETE) or the row itself (TAG_SELECT) was pressed.
 */
package com.zalnovio.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.base.BaseAdapter;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.List;

public class AccountListAdapter extends BaseAdapter<LoginResultBean.DataBean, AccountListAdapter.ViewHolder> {

    /**
     * Tag values go in the third argument of onItemClick, so one listener can tell a delete press
     * from a selection.
     */
    public  static int TAG_DELETE = 1;
    public  static int TAG_SELECT = 0;

    public AccountListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<LoginResultBean.DataBean> d) {
        super.addData(d);
    }

    @Override
    public String getLayoutName() {
        // Name of the layout resource used for each row.
        return "aw_adapter_accoun_item";
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final LoginResultBean.DataBean item = data.get(position);
        // The delete icon appears only when the list holds two or more accounts, so a lone
        // remaining account offers no delete action.
        holder.ivDelete.setVisibility(data.size() > 1 ? View.VISIBLE : View.GONE);
        holder.tvAccount.setText(item.show_account);
        // Types other than these three fall to default and leave the icon unchanged, so a recycled
        // holder keeps the previous row's icon.
        switch (item.type){
            case "LOGIN_FACEBOOK":
                holder.ivLoginType.setImageResource(ResourceUtil.getDrawableId(context, "aw_icon_account_facebook"));

                break;
            case "LOGIN_GOOGLE":
                holder.ivLoginType.setImageResource(ResourceUtil.getDrawableId(context, "aw_icon_account_google"));

                break;
            case "LOGIN_VISITOR":
                holder.ivLoginType.setImageResource(ResourceUtil.getDrawableId(context, "aw_icon_account_visitor"));

                break;
            default:
                break;
        }

        // position and item are captured when the row is bound, so the callback receives the
        // values from this bind.
        holder.ivDelete.setOnClickListener(v -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, item, TAG_DELETE, holder);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, item, TAG_SELECT, holder);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivLoginType;
        private final TextView tvAccount;
        private final ImageView ivDelete;

        /**
         * Child views are looked up by resource name through ResourceUtil, using the inflated
         * view's context.
         */
        public ViewHolder(View view) {
            super(view);
            ivLoginType = view.findViewById(ResourceUtil.getId(view.getContext(), "iv_login_type"));
            tvAccount = view.findViewById(ResourceUtil.getId(view.getContext(), "tv_account"));
            ivDelete = view.findViewById(ResourceUtil.getId(view.getContext(), "iv_delete"));
        }
    }
}
