/*
 * Provides a Dialog that is configured through a nested Builder. The builder resolves a live
 * Context, falling back to the SDK's current activity. It then inflates or takes the content view
 * and collects size, gravity, animation and touch-outside settings, and build() hands them to a
 * private constructor together with a themed style. onCreate applies these settings to the window
 * with a 0.3 dim behind it. show() and dismiss() set FLAG_NOT_FOCUSABLE around the superclass
 * call, hide the bottom system bar, clear the flag again, and add or remove the dialog in
 * DialogManage under className.
 */
package com.zalnovio.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SystemBarUtil;

public class BaseDialog extends Dialog {

    private final int styleAnimations;
    public String className;

    /**
     * When true, dismiss() leaves the DialogManage entry for className in place; volatile, so a
     * write made on another thread is visible when dismiss() reads it.
     */
    public volatile boolean isRepeatDelete;
    public boolean isHidden;
    private final View view;
    private final boolean cancelTouchOut;
    /**
     * Both constructors set this to true, so the focus-flag and bottom-bar steps in show() and
     * dismiss() run whenever the window exists.
     */
    private final boolean isFullScreen;
    /**
     * Either a pixel size or a LayoutParams constant such as WRAP_CONTENT, copied into the window
     * attributes in onCreate.
     */
    private final int width;//宽
    private final int height;//高
    private final int gravity;

    /**
     * Uses the default dialog theme; build() does not call this constructor but the styled one
     * below.
     */
    private BaseDialog(Builder builder) {
        super(builder.mContext);
        view = builder.mView;
        cancelTouchOut = builder.cancelTouchOut;
        height = builder.height;
        width = builder.width;
        styleAnimations = builder.styleAnimations;
        isFullScreen = true;
        gravity = builder.gravity;
        this.className = builder.className;

    }

    /**
     * Called by build() with the style id resolved from the builder's context.
     */
    private BaseDialog(Builder builder, int resStyle) {
        super(builder.mContext, resStyle);
        view = builder.mView;
        cancelTouchOut = builder.cancelTouchOut;
        height = builder.height;
        width = builder.width;
        styleAnimations = builder.styleAnimations;
        isFullScreen = true;
        gravity = builder.gravity;
        this.className = builder.className;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view comes from the builder, so click listeners attached through
        // addViewOnclick are already on it.
        setContentView(view);
        setCanceledOnTouchOutside(cancelTouchOut);
        Window window = getWindow();
        if (window != null) {
            // Zero means setWindowAnimations was never called, and the window keeps whatever
            // animation its theme gives it.
            if (styleAnimations != 0) {
                window.setWindowAnimations(styleAnimations);  //添加动画
            }
            WindowManager.LayoutParams wl = window.getAttributes();
            // The 0.3 dim only takes effect together with FLAG_DIM_BEHIND, which is set after the
            // attributes.
            wl.dimAmount = 0.3f;
            wl.gravity = gravity;
            wl.height = height;
            wl.width = width;//宽高可设置具体大小
            window.setAttributes(wl);
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

    }

    @Override
    public void show() {
        // When the SDK activity is destroyed the call is skipped entirely, so the dialog is
        // neither shown nor registered in DialogManage.
        if (ContextUtil.isDestroy(AwInSDK.mActivity)) {
            return;
        }
        Window window = getWindow();
        // Making the window non-focusable before super.show() keeps it from taking focus while the
        // bars are still visible; the flag is cleared once hideBottomUIMenu has run, so the dialog
        // can take focus again.
        if (isFullScreen&&window!=null) {
            //隐藏底部虚拟按键
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if(isFullScreen&&window!=null) {
            SystemBarUtil.hideBottomUIMenu(this);//隐藏虚拟按钮
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);//清除不可获取焦点标志
        }
        // Registered only after a successful show, keyed by className; dismiss() removes the same
        // key unless isRepeatDelete is set.
        DialogManage.addDialog(this, className);
    }

    @Override
    public void dismiss() {
        Window window = getWindow();
        // Same flag sequence as show(), but here it is guarded by the activity check, while
        // super.dismiss() and the DialogManage removal run regardless of that check.
        if (!ContextUtil.isDestroy(AwInSDK.mActivity) && isFullScreen&&window!=null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.dismiss();
        if (!isRepeatDelete) {
            DialogManage.deleteDialog(className);
        }
        if (!ContextUtil.isDestroy(AwInSDK.mActivity) && isFullScreen&&window!=null) {
            SystemBarUtil.hideBottomUIMenu(this);//隐藏虚拟按钮
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);//清除不可获取焦点标志
        }
    }

    /**
     * Defaults are wrap-content size, centered gravity, no cancel on outside touch and no
     * animation; each setter returns this for chaining.
     */
    public static final class Builder {
        private Context mContext;
        private View mView;
        private boolean cancelTouchOut = false;
        private final boolean isFullScreen = true;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;//宽
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;//高
        private int gravity = Gravity.CENTER;
        private final String className;

        private int styleAnimations;

        /**
         * If context is destroyed, AwInSDK.mActivity is used instead. If that is destroyed too,
         * the constructor returns with mView null.
         */
        public Builder(Context context, String layout, String className) {
            this.className = className;
            this.mContext = context;
            if (ContextUtil.isDestroy(mContext)) {
                LogTool.e("context is null/destroy!");
                if (ContextUtil.isDestroy(AwInSDK.mActivity)) {
                    return;
                }
                this.mContext = AwInSDK.mActivity;
            }
            // ResourceUtil resolves the layout by name against mContext, and the view is inflated
            // with no parent, so the root's layout_ attributes are not applied as layout params.
            this.mView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, layout), null);
        }

        /**
         * Uses the same context fallback as the layout-name constructor but keeps the given view
         * as is; if both contexts are destroyed, mView stays null even when layoutView was passed.
         */
        public Builder(Context context, View layoutView, String className) {
            this.className = className;
            this.mContext = context;
            if (ContextUtil.isDestroy(mContext)) {
                LogTool.e("context is null/destroy!");
                if (ContextUtil.isDestroy(AwInSDK.mActivity)) {
                    return;
                }
                this.mContext = AwInSDK.mActivity;
            }
            this.mView = layoutView;
        }

        public Builder cancelTouchOut(boolean flag) {
            this.cancelTouchOut = flag;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * Converts dp to pixels through DensityUtil and replaces any value set by width(); for
         * example, widthDp(300) stores the pixel count for 300 dp on the current density.
         */
        public Builder widthDp(int widthDp) {
            this.width = DensityUtil.dp2px(widthDp);
            return this;
        }

        public Builder heightDp(int heightDp) {
            this.height = DensityUtil.dp2px(heightDp);
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Works only after a constructor has set mView; it does nothing when mView is null or has
         * no child with the id viewRes.
         */
        public Builder addViewOnclick(int viewRes, View.OnClickListener onClickListener) {
            if (mView != null) {
                View view = mView.findViewById(viewRes);
                if (view != null) {
                    view.setOnClickListener(onClickListener);
                }
            }
            return this;
        }


        public Builder setWindowAnimations(int styleAnimations) {
            this.styleAnimations = styleAnimations;

            return this;
        }


        /**
         * The style is looked up by name on mContext; if the constructor returned early, mContext
         * is still the destroyed context that was passed in.
         */
        public BaseDialog build() {
            return new BaseDialog(this, ResourceUtil.getStyleId(mContext, "aw_DialogAppTheme"));
        }

    }
}
