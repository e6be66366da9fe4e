/*
 * Lays out login-method buttons side by side, each a Button with a label and a 43dp icon drawn
 * above the text. After binding, each button is resized to an equal share of its parent's inner
 * width, which is measured once and cached in totalWidth. Taps go to the base adapter's click
 * callback with TAG_SELECT and the type string.
 */
package com.zalnovio.sdk.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.base.BaseAdapter;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.List;

public class HorizontalLoginTypeListAdapter extends BaseAdapter<String, HorizontalLoginTypeListAdapter.ViewHolder> {

    public static int TAG_SELECT = 0;

    /**
     * Holds the parent's width minus its start and end padding; 0 means not yet measured. Once it
     * is non-zero it is never recomputed, so later changes to the parent's size are not picked up.
     */
    private int totalWidth = 0;

    public HorizontalLoginTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<String> d) {
        super.addData(d);
    }

    @Override
    public String getLayoutName() {
        return "aw_adapter_login_type_item_horizontal";
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String item = data.get(position);
        Drawable drawable = null;
        // Only these three types get a label and an icon. Other strings leave the button's text
        // and drawable as they were.
        switch (item) {

            case "LOGIN_FACEBOOK":

                holder.btLoginType.setText(ResourceUtil.getString("aw_facebook"));
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_facebook"));
                break;

            case "LOGIN_GOOGLE":

                holder.btLoginType.setText(ResourceUtil.getString("aw_google"));
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_google"));
                break;

            case "LOGIN_VISITOR":

                holder.btLoginType.setText(ResourceUtil.getString("aw_fast_game"));
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_visitor"));
                break;

            default:
                break;
        }

        if(drawable != null) {
            // Bounds must be set because setCompoundDrawables draws with the drawable's own
            // bounds, unlike setCompoundDrawablesWithIntrinsicBounds. DensityUtil converts the
            // 43dp to pixels.
            int size = DensityUtil.dp2px(43);
            drawable.setBounds(0, 0,size, size);
            holder.btLoginType.setCompoundDrawables( null, drawable, null, null);
        }
        holder.btLoginType.setOnClickListener(v -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, item, TAG_SELECT, holder);
            }
        });

        // Spread the buttons evenly across the parent's inner width
        holder.btLoginType.post(() -> {

            // The work is posted so that the parent has been laid out and reports a real width;
            // reading the width during bind could give 0.
            if(totalWidth == 0) {
                ViewGroup parent = (ViewGroup) holder.btLoginType.getParent();
                totalWidth = parent.getWidth() - parent.getPaddingStart() - parent.getPaddingEnd();
            }

            // Uses integer division. For example, a 1080px parent with 20px padding on each side
            // gives 1040, and 3 buttons get 346px each, leaving 2px unused.
            int sizeWidth = totalWidth / data.size();
            holder.btLoginType.setWidth(sizeWidth);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Button btLoginType;

        public ViewHolder(View view) {
            super(view);
            btLoginType = view.findViewById(ResourceUtil.getId(view.getContext(), "bt_login_type"));
        }
    }
}
