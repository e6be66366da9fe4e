/*
 * Draws a draggable ImageView ball in a given container and switches it between a full icon and a
 * faded half-hidden side icon. Builder collects the activity, container and click listener into
 * Params. The constructor preloads the three icon URLs, measures the screen and places the ball at
 * the left edge, offset from the vertical middle by floatOffset dp. onTouch tells taps from drags
 * by touch slop: a tap calls the listener, and a drag moves the ball through its margins, then on
 * release animates it to the nearer side. After five seconds without touch, sleepTask marks the
 * ball asleep and changeBallIcon snaps it to an edge with the side icon; a touch or wakeUp
 * restores the full icon.
 */
package com.zalnovio.sdk.floatball.floatballview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.DeviceUtil;

public class FloatBall implements View.OnTouchListener {

    private final Params params;
    private final Activity activity;
    private ImageView ball;
    /**
     * True from touch-down until release, cancel or the end of the snap animation; while set,
     * sleepTask and postDelaySleep do nothing.
     */
    private boolean isMove;

    /**
     * Finger-to-margin offsets captured on touch-down, so the ball keeps the same grip point while
     * dragged.
     */
    private int xDelta;
    private int yDelta;
    /**
     * Stays true unless the finger travels more than mTouchSlop from the down point.
     */
    private boolean isClick;
    private int mDownX;
    private int mDownY;
    private int mTouchSlop;

    private ViewGroup.MarginLayoutParams layoutParams;

    /**
     * maxWidth is the leftMargin that puts the ball flush against the right edge; maxHeight is the
     * screen height.
     */
    private int maxWidth;
    private int maxHeight;
    public int mScreenWidth, mScreenHeight;
    private static final int MAX_ELEVATION = 64;
    /**
     * True while the ball is parked at an edge showing the side icon.
     */
    private boolean isSleep;
    //是否悬浮球不动5秒后移动到侧边
    public static boolean hideHalfLater = true;

    /**
     * Ball size as a percent of 50 dp, read when Params is created.
     */
    public static volatile int iconScale = 0;
    public static boolean isCustomIcon = false;
    public static volatile int floatOffset = 75;
    public static volatile String middleIconUrl = "";
    public static volatile String leftIconUrl = "";
    public static volatile String rightIconUrl = "";

    /**
     * Checks hideHalfLater, isSleep and isMove again at run time, because the state may have
     * changed during the five-second wait.
     */
    private final Runnable sleepTask = new Runnable() {
        @Override
        public void run() {
            //非强制展示悬浮球 不立马移动到侧面
            if (!hideHalfLater) {
                return;
            }
            if (isSleep || isMove) {
                return;
            }
            isSleep = true;
            changeBallIcon();
        }
    };

    /**
     * The order matters: computeScreenSize must run before init, which derives margins from the
     * screen size.
     */
    public FloatBall(Params params) {
        this.params = params;
        activity = Params.getActivity(params);
        initRes();
        computeScreenSize();
        init();
    }

    private void init() {

        ball = new ImageView(activity);
        params.container.addView(ball);
        changeBallIcon();
        ball.setOnTouchListener(this);
        ViewCompat.setElevation(ball, MAX_ELEVATION);

        // The layout params match the container type, so the container honours the margins used
        // for positioning.
        if (params.container instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(params.width, params.height);
        } else if (params.container instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(params.width, params.height);
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(params.width, params.height);
        }

        maxWidth = mScreenWidth - params.width;
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        layoutParams.leftMargin = 0;
        maxHeight = mScreenHeight;
        // Example: mScreenHeight 2000, height 150 and dip2px(75) = 225 give topMargin 1000 - 75 +
        // 225 = 1150.
        layoutParams.topMargin = mScreenHeight / 2 - layoutParams.height / 2 + DensityUtil.dip2px(floatOffset);
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        ball.setLayoutParams(layoutParams);
        postDelaySleep();
    }

    private void initRes() {
        preloadDrawableUrl(middleIconUrl);
        preloadDrawableUrl(leftIconUrl);
        preloadDrawableUrl(rightIconUrl);
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    private void loadBigIcon() {
        if (ball == null)
            return;
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        ball.setAlpha(1f);
        Glide.with(activity).load(middleIconUrl).into(ball);
    }

    private void loadLeftRightIcon(boolean isBallLeft, ImageView.ScaleType scaleType) {
        if (ball == null)
            return;
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        // Side icons are drawn at 65% opacity, while the full icon restores full opacity.
        ball.setAlpha(0.65f);
        Glide.with(activity).load(isBallLeft ? leftIconUrl : rightIconUrl).into(ball);
        ball.setScaleType(scaleType);
    }


    private void preloadDrawableUrl(String url) {
        Glide.with(activity).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).preload();
    }

    /**
     * Example: with mScreenWidth 1080, a sleeping ball at leftMargin 600 (> 540) snaps to maxWidth
     * and shows the right icon. An awake ball shows the full icon and rearms the sleep timer.
     */
    public void changeBallIcon() {
        if (isSleep && hideHalfLater) {
            if (layoutParams.leftMargin <= mScreenWidth / 2) {
                layoutParams.leftMargin = 0;
                loadLeftRightIcon(true, ImageView.ScaleType.FIT_START);
            } else {
                layoutParams.leftMargin = maxWidth;
                loadLeftRightIcon(false, ImageView.ScaleType.FIT_END);
            }
            ball.setLayoutParams(layoutParams);
        } else {
            loadBigIcon();
            postDelaySleep();
        }
    }

    /**
     * 获取现在屏幕几点位置
     */
    public void computeScreenSize() {
        Activity activity = params.activity;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        //获取navigationBar的高度
        int navigationBarHeight = DeviceUtil.getNavigationBarHeight(activity);
        //横板
        if (Constants.IS_LANDSCAPE) {
            point.x += navigationBarHeight;
        } else {
            point.y += navigationBarHeight;
        }
        mScreenWidth = point.x;
        mScreenHeight = point.y;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are used because the ball moves under the finger, which would make
        // view-relative coordinates shift.
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                // Example: a down at x 300 on a ball with leftMargin 250 stores xDelta 50, so a
                // later x 500 gives left 450.
                xDelta = x - layoutParams.leftMargin;
                yDelta = y - layoutParams.topMargin;
                isMove = true;
                isClick = true;
                // Touching wakes the ball. isMove is already true, so changeBallIcon does not
                // rearm the timer.
                isSleep = false;
                changeBallIcon();
                break;
            case MotionEvent.ACTION_UP:
                if (isClick) {
                    isMove = false;
                    if (params.onClickListener != null) {
                        params.onClickListener.onClick(ball);
                    }
                } else {
                    // The target side depends on the release x, not the ball's margin. Each frame
                    // moves the current margin a fraction interpolatedTime toward 0 or maxWidth.
                    Animation translation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            int mLeftMargin = layoutParams.leftMargin;
                            if (x < mScreenWidth / 2) {
                                layoutParams.leftMargin = (int) (mLeftMargin - interpolatedTime * mLeftMargin);
                            } else {
                                layoutParams.leftMargin = (int) (mLeftMargin + interpolatedTime * (maxWidth - mLeftMargin));
                            }
                            ball.setLayoutParams(layoutParams);
                        }
                    };
                    translation.setDuration(150);
                    translation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Cleared before changeBallIcon so postDelaySleep can rearm the timer.
                            isMove = false;
                            //移动完成之后根据移动到的位置改变小球的形状
                            changeBallIcon();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    ball.startAnimation(translation);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the touch like a release, so the sleep timer is rearmed.
                isMove = false;
                changeBallIcon();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the slop is exceeded, the gesture counts as a drag for the rest of the
                // touch.
                if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
                    isClick = false;
                }
                int left = x - xDelta;
                // Moving more than half the ball past either edge marks it asleep, so the next
                // changeBallIcon shows the side icon.
                if (left < -layoutParams.width / 2 || left > mScreenWidth - layoutParams.width / 2) {
                    //小球处于半隐藏模式
                    isSleep = true;
                }

                // The ball may hang half off screen. Example: width 150 clamps left to -75 on the
                // left, and to maxWidth + 75 on the right.
                if (left <= -layoutParams.width / 2)
                    left = -layoutParams.width / 2;
                else {
                    left = Math.min(left, maxWidth + layoutParams.width / 2);
                }
                layoutParams.leftMargin = left;
                int top = y - yDelta;
                // The top is clamped between 0 and maxHeight minus the ball width.
                if (top <= 0)
                    top = 0;
                else {
                    top = Math.min(top, maxHeight - layoutParams.width);
                }
                layoutParams.topMargin = top;
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                ball.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }
        // Returns true so the ball consumes the whole gesture and its own click handling never
        // runs.
        ball.getRootView().invalidate();
        return true;
    }

    /**
     * 设置5秒后自动侧面移动展示
     */
    public void postDelaySleep() {
        // Removing the pending task first keeps only one five-second countdown alive.
        if (hideHalfLater && !isSleep && !isMove) {
            if (ball != null) {
                ball.removeCallbacks(sleepTask);
                ball.postDelayed(sleepTask, 5000);
            }
        }
    }

    public void setVisibility(int visibility) {
        if (ball != null) {
            ball.setVisibility(visibility);
        }
    }

    /**
     * Reports GONE when no ball view exists.
     */
    public int getVisibility() {
        if (ball != null) {
            return ball.getVisibility();
        }
        return View.GONE;
    }

    /**
     * Clears the sleep flag so changeBallIcon shows the full icon and restarts the countdown.
     */
    public void wakeUp() {
        isSleep = false;
        changeBallIcon();
    }

    public static final class Params {

        /**
         * The size is fixed when Params is built. Example: if dip2px(50) returns 150, an iconScale
         * of 80 gives 120 px.
         */
        public final int width = DensityUtil.dip2px(50) * iconScale / 100;
        public final int height = DensityUtil.dip2px(50) * iconScale / 100;
        public final Activity activity;
        public ViewGroup container;
        public View.OnClickListener onClickListener;

        public Params(Activity a) {
            this.activity = a;
        }

        public static Activity getActivity(Params p) {
            return p.activity;
        }

        public static void setContainer(Params p, ViewGroup container) {
            p.container = container;
        }
    }

    /**
     * Fills Params, then build constructs the FloatBall, which adds the ball to the container at
     * once.
     */
    public static class Builder {
        private final Params params;

        public Builder(Activity activity, ViewGroup container) {
            params = new Params(activity);
            Params.setContainer(params, container);
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            params.onClickListener = onClickListener;
            return this;
        }


        public FloatBall build() {
            return new FloatBall(params);
        }
    }
}
