/*
 * A floating overlay placed through WindowManager that the user can drag. After a drag it eases to
 * the nearer left or right screen edge and is pulled back inside a margin at the top or bottom. It
 * switches among a collapsed image, a favorites panel and an effects panel. Taps and drags on the
 * whole view arrive through onTouchEvent, clicks and the record button's press and release go to
 * OnFloatWindowClickListener, and both drag and snap write x and y into the shared layoutParams.
 * setParams must come before any drag, and isShowing must be true, or the snap stops after its
 * first frame.
 */
package com.mivivel.voice.business.floatwindow;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivel.voice.R;
import com.mivivel.voice.helper.ResourceHelper;
import com.mivivel.voice.utils.DateUtil;
import com.mivivel.voice.utils.ToastUtil;

public class FloatView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    private final String TAG = "FloatWindowView";
    /**
     * isAnchoring is set by anchorToSide and cleared by the animation runnable. isShowing only
     * comes from setIsShowing and is read each animation frame.
     */
    private boolean isAnchoring = false, isShowing = false;

    /**
     * xInView/yInView hold the touch point inside the view at touch-down and keep the grabbed spot
     * under the finger. The down and current screen positions tell a tap from a drag on release.
     */
    private float xInView, yInView, xDownInScreen, yDownInScreen, xInScreen, yInScreen;

    private ImageView floatImageButton;
    private ImageButton playButton;
    private ImageButton cancelButton;
    private ImageButton effectButton;
    private ImageButton recodeImageButton;
    private ImageButton backImageButton;
    private ImageButton favoriteImageButton;
    private ImageButton effectBackButton;

    private TextView playTextView;
    private TextView effectTextView;

    private WindowManager windowManager;
    private LinearLayout favoriteLayout;
    private LinearLayout effectsLayout;
    private OnFloatWindowClickListener floatWindowListener = null;
    /**
     * This is the same object that drag and snap code change and then pass to updateViewLayout. It
     * stays null until setParams is called.
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * DateUtil timestamp taken when the record button is pressed, compared on release.
     */
    private long recodeTimeStamp = 0;
    public interface OnFloatWindowClickListener {
        void onRecodeButtonTouchDown();
        void onRecodeButtonTouchUp();
        void onRecodeCancel();

        void onFavoriteButtonClick();

        void onEffectSelectButtonClick();
        void onEffectCancelButtonClick();
        void onEffectPlayButtonClick();
    }

    public FloatView(Context context) {
        super(context);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout and adds it as this view's only child. This object is the touch listener
     * for the record button and the click listener for the other buttons. floatImageButton and the
     * two text views get no listener here.
     */
    private void initView(Context context) {
        windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        View view = View.inflate(context, R.layout.view_float_window, null);

        floatImageButton = view.findViewById(R.id.ib_float_main_image_button);

        favoriteLayout = view.findViewById(R.id.ll_float_favorite_layout);
        effectsLayout = view.findViewById(R.id.ll_float_recode_layout);

        recodeImageButton = view.findViewById(R.id.ib_float_recode_image_button);
        recodeImageButton.setOnTouchListener(this);
        favoriteImageButton = view.findViewById(R.id.ib_float_favorite_image_button);
        favoriteImageButton.setOnClickListener(this);
        backImageButton = view.findViewById(R.id.ib_float_back_image_button);
        backImageButton.setOnClickListener(this);
        playButton = view.findViewById(R.id.ib_float_recode_play);
        playButton.setOnClickListener(this);
        effectButton = view.findViewById(R.id.ib_float_recode_effects);
        effectButton.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.ib_float_recode_cancel);
        cancelButton.setOnClickListener(this);
        effectBackButton = view.findViewById(R.id.ib_float_effect_back);
        effectBackButton.setOnClickListener(this);

        playTextView = view.findViewById(R.id.tv_float_recode_paly);

        effectTextView = view.findViewById(R.id.tv_float_recode_effect_name);

        addView(view);
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    /**
     * Exactly one of the favorites and effects panels ends up visible. floatImageButton is left as
     * it is.
     */
    public void setEffectLayoutShowing(boolean isShowing) {
        if(isShowing) {
            favoriteLayout.setVisibility(GONE);
            effectsLayout.setVisibility(VISIBLE);
        } else {
            favoriteLayout.setVisibility(VISIBLE);
            effectsLayout.setVisibility(GONE);
        }
    }

    public void setPlayTextView(final String str) {
        playTextView.setText(str);
    }

    public void setEffectName(final String str) {
        effectTextView.setText(str);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_float_recode_image_button: {
                setEffectLayoutShowing(false);
                break;
            }

            case R.id.ib_float_main_image_button: {
                if(floatImageButton.getVisibility() == VISIBLE) {
                    // 显示并选中
                    floatImageButton.setVisibility(GONE);
                    favoriteLayout.setVisibility(VISIBLE);
                }

                break;
            }
            case R.id.ib_float_back_image_button: {
                if(favoriteLayout.getVisibility() == VISIBLE) {
                    // 取消选中并隐藏
                    floatImageButton.setVisibility(VISIBLE);
                    favoriteLayout.setVisibility(GONE);
                }

                break;
            }

            // Both the effects back button and cancel return to the favorites panel before the
            // listener is told, so the panel state is already reset when the callback runs.
            case R.id.ib_float_effect_back:
            case R.id.ib_float_recode_cancel: {
                favoriteLayout.setVisibility(VISIBLE);
                effectsLayout.setVisibility(GONE);

                if(null != floatWindowListener) {
                    floatWindowListener.onEffectCancelButtonClick();
                }

                break;
            }

            case R.id.ib_float_favorite_image_button: {
                if(null != floatWindowListener) {
                    floatWindowListener.onFavoriteButtonClick();
                }

                break;
            }

            case R.id.ib_float_recode_effects: {
                if(null != floatWindowListener) {
                    floatWindowListener.onEffectSelectButtonClick();
                }

                break;
            }

            case R.id.ib_float_recode_play: {
                if(null != floatWindowListener) {
                    floatWindowListener.onEffectPlayButtonClick();
                }

                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the snap animation runs every touch is consumed and ignored, so a drag cannot
        // fight the running animation; AnchorAnimRunnable clears this flag at its final step or
        // when it stops because the view is hidden.
        if (isAnchoring) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                xInView = event.getX();
                yInView = event.getY();

                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();

                xInScreen = event.getRawX();
                yInScreen = event.getRawY();

                // Touch-down is consumed so the move and up events of the gesture come here too.
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();

                updateViewPosition();
                break;
            }

            case MotionEvent.ACTION_UP:
                // A release counts as a tap only if both axes moved no more than the system touch
                // slop. With a slop of 24 px, moving 10 px by 5 px is a tap, while moving 40 px
                // sideways snaps the view to an edge.
                if (Math.abs(xDownInScreen - xInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(yDownInScreen - yInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // A tap only expands the view while the favorites panel is hidden, so
                    // clickFloatWindow here always takes its show branch.
                    if(favoriteLayout.getVisibility() != VISIBLE) {
                        clickFloatWindow();
                    }
                } else {
                    anchorToSide();
                }

                break;

            default:
                break;
        }

        // Move and up events return false after being handled.
        return false;
    }

    /**
     * Hides the collapsed image and toggles the favorites panel. Showing it also hides the effects
     * panel.
     */
    private void clickFloatWindow(){
        floatImageButton.setVisibility(GONE);

        if(favoriteLayout.getVisibility() == VISIBLE) {
            favoriteLayout.setVisibility(GONE);
        } else {
            favoriteLayout.setVisibility(VISIBLE);
            effectsLayout.setVisibility(GONE);
        }
    }

    /**
     * Works out how far to move the window from its current layoutParams and the display size,
     * then hands off to AnchorAnimRunnable.
     */
    private void anchorToSide() {
        isAnchoring = true;

        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        int xDistance = 0, yDistance = 0;

        // Horizontal centre of the view in screen coordinates.
        int middleX = layoutParams.x + this.getWidth() / 2;

        int margin = ResourceHelper.Dp2Px(15);
        // The first two branches both snap left and the last two both snap right, so only middleX
        // against half the screen width decides the side. With a screen 1080 wide, a view 200 wide
        // and x = 700, middleX is 800, so it snaps right and xDistance = 1080 − 700 − 200 − margin
        // = 180 − margin.
        if (middleX <= this.getWidth() / 2 + margin) {
            xDistance = margin - layoutParams.x;
        } else if (middleX <= screenWidth / 2) {
            xDistance = margin - layoutParams.x; // 靠左边
        } else if(middleX >= screenWidth - this.getWidth() / 2 - margin) {
            xDistance = screenWidth - layoutParams.x - this.getWidth() - margin;
        } else {
            xDistance = screenWidth - layoutParams.x - this.getWidth() - margin;
        }

        // Vertical movement happens only when the view is within the margin of the top or bottom
        // edge. Otherwise yDistance stays 0 and the height is kept.
        if (layoutParams.y < margin) {
            yDistance = margin - layoutParams.y;
        } else if (layoutParams.y + this.getHeight() + margin >= screenHeight) {
            yDistance = screenHeight - margin - layoutParams.y - this.getHeight();
        }

        // Duration scales with the larger of the two distances
        float animTime = 0;
        // With xDistance −400 on a 1080 px width the time is about −222 ms, and abs gives 222. If
        // both distances are 0, animTime is 0 and the first run finishes at once, clearing
        // isAnchoring.
        if(Math.abs(xDistance) > Math.abs(yDistance)) {
            animTime = (float)xDistance / screenWidth * 600;
        } else {
            animTime = (float)yDistance / screenHeight * 900;
        }

        int finalAnimTime = Math.abs((int) animTime);
        long currentStartTime = System.currentTimeMillis();
        // post puts the first frame on the view's UI thread queue, where every later frame also
        // runs.
        FloatView.this.post(new AnchorAnimRunnable(finalAnimTime, xDistance, yDistance, currentStartTime));
    }

    /**
     * One frame step of the snap, rescheduled about every 16 ms. The start position is captured
     * when it is built, so the distances are relative to where the drag ended.
     */
    private class AnchorAnimRunnable implements Runnable {
        private int animTime;
        private long currentStartTime;
        private int xDistance, yDistance, startX, startY;
        private Interpolator interpolator;

        public AnchorAnimRunnable(int animTime, int xDistance, int yDistance, long currentStartTime) {
            this.animTime = animTime;
            this.currentStartTime = currentStartTime;
            interpolator = new AccelerateDecelerateInterpolator();

            this.xDistance = xDistance;
            this.yDistance = yDistance;

            startX = layoutParams.x;
            startY = layoutParams.y;
        }

        @Override
        public void run() {
            // Once the time is up, the view is placed exactly on the target, skipping the layout
            // update if it is already there, and touches are re-enabled.
            if (System.currentTimeMillis() >= currentStartTime + animTime) {
                if (layoutParams.x != startX + xDistance
                        || layoutParams.y != startY + yDistance) {

                    layoutParams.x = startX + xDistance;
                    layoutParams.y = startY + yDistance;

                    windowManager.updateViewLayout(FloatView.this, layoutParams);
                }

                isAnchoring = false;
            } else {
                // Elapsed time divided by animTime gives a fraction below 1 that goes through an
                // ease-in-out curve. With animTime 222 and 111 ms elapsed, the fraction is 0.5,
                // the curve also gives 0.5, and x is startX + xDistance / 2.
                float currentLenFactor = interpolator.getInterpolation((System.currentTimeMillis() - currentStartTime) / (float)animTime);

                layoutParams.x = startX + (int) (xDistance * currentLenFactor);
                layoutParams.y = startY + (int) (yDistance * currentLenFactor);

                // When the view is not showing, the animation stops without rescheduling and
                // clears isAnchoring, so the window can be moved once it shows again.
                if (!isShowing) {
                    isAnchoring = false;
                    return;
                }

                windowManager.updateViewLayout(FloatView.this, layoutParams);
                // Queues the next frame about 16 ms later until the end time is reached.
                FloatView.this.postDelayed(this, 16);
            }
        }
    }

    /**
     * Keeps a reference only. Every later position change writes into this same object.
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches shorter than one DateUtil timestamp unit cancel the recording and show a toast
        // instead of finishing it. floatWindowListener is called without a null check, so it must
        // be set first.
        if(view.getId() == R.id.ib_float_recode_image_button) {
            // On press the time is recorded and recording start is reported. Only down and up are
            // handled.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                recodeTimeStamp = DateUtil.getTimestamp();
                floatWindowListener.onRecodeButtonTouchDown();
            } else if(event.getAction() == MotionEvent.ACTION_UP){
                // The release must come at least one DateUtil unit after the press. A release
                // within the same unit reports cancel instead of touch-up.
                if(DateUtil.getTimestamp() - recodeTimeStamp > 0){
                    floatWindowListener.onRecodeButtonTouchUp();
                } else {
                    floatWindowListener.onRecodeCancel();
                    ToastUtil.show(ResourceHelper.getString(R.string.float_window_recode_too_fast),Toast.LENGTH_SHORT);
                }
            }
        }
        // Returning false leaves the event to the button's own handling after the callbacks run.
        return false;
    }

    /**
     * Puts the window's origin at the finger's screen position minus the offset inside the view.
     * Grabbing at (30, 40) with the finger at screen (500, 900) gives x = 470 and y = 860.
     */
    private void updateViewPosition(){
        layoutParams.x = (int) (xInScreen - xInView);
        layoutParams.y = (int) (yInScreen - yInView);

        windowManager.updateViewLayout(FloatView.this, layoutParams);
    }

    /**
     * May be replaced at any time. onClick checks it for null, but the record button's onTouch
     * does not.
     */
    public void setFloatWindowListener(OnFloatWindowClickListener listener) {
        floatWindowListener = listener;
    }
}
