/*
 * Gives each subclass screen a light status bar tinted white, set in onCreate, plus helpers that
 * reveal and fill a shared title bar. The left and right button helpers send clicks to empty hook
 * methods that subclasses override.
 */
package com.mivivel.voice.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.mivivel.voice.R;

public class BaseActivity extends AppCompatActivity {
    protected Boolean isSetStatusBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar();
    }

    // 设置状态栏
    protected void setStatusBar() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorWhite),0);
    }

    /**
     * Resolves the string resource and passes it to the String overload. The current layout must
     * contain common_title_text_view, or findViewById returns null and the next call throws.
     */
    protected void setTopTitle(int strId) {
        String title = getString(strId);
        setTopTitle(title);
    }

    protected void setTopTitle(String str) {
        // bar-title区域
        findViewById(R.id.common_title_text_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.common_title_text_view)).setText(str);
    }

    /**左按钮参数模板*/
    protected void setLeftButton(int drawableId) {
        // Requires common_left_button in the current layout, and it must be an ImageButton. Each
        // call replaces the previous click listener.
        findViewById(R.id.common_left_button).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.common_left_button)).setImageResource(drawableId);
        findViewById(R.id.common_left_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
    }
    /**参数模板*/
    protected void setRightButton(int drawableId) {
        //bar区域
        findViewById(R.id.common_right_button).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.common_right_button))
                .setImageResource(drawableId);
        findViewById(R.id.common_right_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });
    }

    /**左右按钮监听事件 方法*/
    protected void onLeftClick(View v) {
    }
    /**
     * Both click hooks do nothing by default, so a shown button ignores taps until the subclass
     * overrides its hook.
     */
    protected void onRightClick(View v) {
    }

    protected void onSegmentedChange(){

    }
    /**
     * 关闭页面
     */
    public void dismiss() {
        finish();
    }
}
