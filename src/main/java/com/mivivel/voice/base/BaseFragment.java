/*
 * Lets subclasses build a fragment's view by overriding the onCreateView(Bundle) hook and calling
 * setContentView with a layout id or a view. The final framework onCreateView runs that hook, then
 * returns the stored view. The stored view also backs findViewById and the title and button
 * helpers, whose clicks go to empty onLeftClick and onRightClick hooks.
 */
package com.mivivel.voice.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivivel.voice.R;
import com.mivivel.voice.helper.ResourceHelper;

public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /** 懒加载数据* */
    protected boolean isLazyLoad = false;
    private View mContentView;
    private Activity mCurrentActivity;

    protected FrameLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives mContentView a bare View before any layout is set, so findViewById returns null
        // for almost every id until a subclass supplies its layout.
        mContentView = new View(mCurrentActivity);
    }

    /**
     * 初始化界面布局ID 参数
     *
     * @param resource
     */
    public void setContentView(int resource) {
        // Inflation goes through ResourceHelper using getActivity, so the fragment must be
        // attached. The result replaces the stored view.
        setContentView(ResourceHelper.loadLayout(getActivity(), resource));
    }

    /**
     * 获取初始化布局
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * 从Fragment的onCreateView()返回View
     */
    public void setContentView(View view) {
        mContentView = view;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hook runs first so a subclass can set the view. Because onCreate already stored a
        // bare View, the null branch is taken only when a subclass explicitly sets null.
        onCreateView(savedInstanceState);
        if (mContentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return mContentView;
    }

    /**
     * 子类覆写onCreateView()创建View
     */
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 记录activity,避免getActivity()为null
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCurrentActivity = activity;
    }

    /**
     * 便捷findViewById()
     */
    public <T extends View> T findViewById(int id) {
        // Searches the stored view rather than the fragment's live view, so results reflect
        // whatever setContentView last stored.
        return mContentView.findViewById(id);
    }
    /**
     * 设置顶部标题
     */
    public void setTitle(String strTitle) {
        TextView txt = findViewById(R.id.common_title_text_view);
        // Unlike the button helpers, a missing title view is skipped here instead of throwing.
        if( txt!= null) {
            txt.setVisibility(View.VISIBLE);
            txt.setText(strTitle);
        }
    }
    /**
     * 设置左按钮参数模板
     */
    public void setLeftButton(int drawableId) {
        // Expects common_left_button in the stored view as an ImageButton. A missing id makes
        // these calls throw.
        findViewById(R.id.common_left_button).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.common_left_button)).setImageResource(drawableId);
        findViewById(R.id.common_left_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
    }
    /**
     * 参数模板
     */
    protected void setRightButton(int drawableId) {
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

    /**
     * 左右按钮监听事件
     */
    protected void onLeftClick(View v) {
    }

    protected void onRightClick(View v) {
    }
}
