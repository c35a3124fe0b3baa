/*
 * Builds its own rounded background in code: a StateListDrawable of three shapes with the same
 * radius, colored from resources, plus white text, set up the same way by both constructors.
 */
package com.mivivel.voice.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.mivivel.voice.R;
import com.mivivel.voice.helper.ResourceHelper;

/**
 * 圆角按钮：自带圆角背景，平时为主题色，按下时变浅，不可用时为灰色
 */
public class RoundCornerButton extends AppCompatButton {

    // 圆角半径(dp)
    private static final float CORNER_RADIUS = 22f;

    public RoundCornerButton(Context context) {
        super(context);
        init();
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // StateListDrawable uses the first entry whose states match, so the disabled entry must
        // come first and the empty set last as the fallback; with the empty set first, it would
        // win in every state.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, createCorner(R.color.darker_gray));
        background.addState(new int[]{android.R.attr.state_pressed}, createCorner(R.color.colorThemeLightFirst));
        background.addState(new int[]{}, createCorner(R.color.colorTheme));
        setBackground(background);
        setTextColor(Color.WHITE);
    }

    private GradientDrawable createCorner(int colorId) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(colorId));
        // 22 dp becomes 66 px at density 3; colors and radius are fixed at construction and do not
        // follow later resource changes.
        drawable.setCornerRadius(ResourceHelper.Dp2Px(CORNER_RADIUS));
        return drawable;
    }
}
