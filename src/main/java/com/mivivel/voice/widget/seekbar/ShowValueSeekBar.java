/*
 * Shows a SeekBar with a title, a value label and a floating value bubble, all inflated from one
 * layout into this LinearLayout. Each constructor runs init, which wires the child views, sets the
 * maximum and works out how far the bubble moves per unit of progress. Each progress change, from
 * a drag or from setSeekBarValue, updates both labels, moves the bubble and notifies the listener.
 * The bubble is visible only between the start and the end of a drag.
 */
package com.mivivel.voice.widget.seekbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivivel.voice.R;
import com.mivivel.voice.helper.ResourceHelper;

/**
 * <p>功能介绍： 可以显示进度的SeekBar</p>
 */
public class ShowValueSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    // seekBar
    private SeekBar seekBar;
    // 显示数值的控件
    private RelativeLayout seekBarPop;
    // 显示SeekBar名称的TextView
    private TextView seekBarTitleTextView;
    //显示SeekBar当前数值的TextView
    private TextView seekBarValueTextView;
    // 弹出控件中显示SeekBar当前数值的TextView
    private TextView seekBarPopValueTextView;
    // 要显示的view
    private View view;
    // 进度变化监听器
    private OnProgressListener listener = null;
    // SeekBar的取值范围,默认是0-100
    private int startValue = 0;
    /**
     * Only init reads these two values, so they fix the bar's maximum and the bubble step once, at
     * construction.
     */
    private int endValue = 100;

    // seekBarPop移动步进
    private float moveStep = 0;

    public ShowValueSeekBar(Context context) {
        super(context);
        init(context);
    }

    public ShowValueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowValueSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public ShowValueSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化布局
     */
    private void init(Context context) {
        // With this as the root, the layout is attached to this view and inflate returns this, so
        // view and this are the same object.
        view = LayoutInflater.from(getContext()).inflate(R.layout.widget_seekbar_layout, this);
        seekBar = view.findViewById(R.id.sb_seekbar);
        seekBar.setMax(endValue);
        seekBar.setProgress(50);
        seekBarPop = view.findViewById(R.id.rl_seekbar_pop);
        seekBarTitleTextView = view.findViewById(R.id.tv_seekbar_title);
        seekBarValueTextView = view.findViewById(R.id.tv_seekbar_value);
        seekBarPopValueTextView = view.findViewById(R.id.tv_seekbar_value_pop_text);
        seekBar.setOnSeekBarChangeListener(this);
        // Needed because setProgress(50) ran before the listener was attached, so no callback
        // filled the label; the bubble's label and position stay unset until the first change.
        seekBarValueTextView.setText(String.valueOf(seekBar.getProgress()));

        // Number of values the bar covers; with the defaults 0 and 100 the last branch gives 100 -
        // 0 = 100.
        int moveDistance = 0;
        if (startValue < 0 && endValue < 0) {
            moveDistance = Math.abs(startValue) - Math.abs(endValue);
        } else if (startValue < 0 && endValue > -1) {
            moveDistance = Math.abs(startValue) + endValue;
        } else {
            moveDistance = endValue - startValue;
        }

        // Splits the Dp2Px result for 260 into one step per value and keeps 90% of it; if
        // Dp2Px(260f) returned 780, the step would be 780 / 100 * 0.9 = 7.02 px.
        moveStep = (float) ((float) ResourceHelper.Dp2Px(260f) / moveDistance * 0.9);
    }

    public void setProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public void setSeekBarTitle(String title) {
        seekBarTitleTextView.setText(title);
    }

    public String getSeekBarTitle() {
        return seekBarTitleTextView.getText().toString();
    }

    public void setSeekBarTitle(int resourceId) {
        seekBarTitleTextView.setText(ResourceHelper.getString(resourceId));
    }

    public int getSeekBarValue() {
        return seekBar.getProgress();
    }

    /**
     * Below API level N the two-argument setProgress does not exist, so animate is ignored there;
     * in both branches onProgressChanged runs just as for a drag.
     */
    public void setSeekBarValue(int value, boolean animate) {
        // 兼容低版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            seekBar.setProgress(value);
        } else {
            seekBar.setProgress(value, animate);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekBarValueTextView.setText(String.valueOf(seekBar.getProgress()));
        seekBarPopValueTextView.setText(String.valueOf(seekBar.getProgress()));
        // Bubble x grows linearly with progress from a 60 dp offset; with a 7.02 px step, progress
        // 50 puts it 351 px past that offset. fromUser is not checked, so programmatic changes
        // move it too, even while it is hidden.
        seekBarPop.setX(progress * moveStep + ResourceHelper.Dp2Px(60f));
        if (listener != null) {
            listener.onProgressChanged(this);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // onStopTrackingTouch hides the bubble with INVISIBLE, which keeps its layout space, so
        // showing it here does not shift the other children.
        seekBarPop.setVisibility(VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The listener, when one has been set, also hears the end of a drag.
        seekBarPop.setVisibility(INVISIBLE);
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    /**
     * 声明一个进度变化监听器
     */
    public interface OnProgressListener {
        /**
         * Called on every progress change, whether it comes from a drag or from setSeekBarValue.
         */
        void onProgressChanged(ShowValueSeekBar seekBar);

        void onStopTrackingTouch(ShowValueSeekBar seekBar);
    }
}
