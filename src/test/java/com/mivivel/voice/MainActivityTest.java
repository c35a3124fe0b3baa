/*
 * Robolectric tests of MainActivity's bottom tab bar: it builds two tabs, starts on HomeFragment,
 * and swaps MineFragment into R.id.home_container when the second tab is chosen, whether by a
 * click or by setCurrentItem after the bar is removed and re-added. current() reads whichever
 * fragment sits in that container.
 */
package com.mivivel.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivivel.voice.business.home.HomeFragment;
import com.mivivel.voice.business.mine.MineFragment;
import com.mivivel.voice.widget.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsBothTabsAndTheMineTabSwapsTheFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = activity.findViewById(R.id.tab_container);
        assertEquals(2, tabs.getChildCount());
        // Titles are read from each tab's own title view, so the tab order is checked too.
        assertEquals("变声", ((TextView) tabs.getChildAt(0).findViewById(R.id.tab_title_text_view)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getChildAt(1).findViewById(R.id.tab_title_text_view)).getText().toString());
        assertTrue(current(activity) instanceof HomeFragment);

        tabs.getChildAt(1).performClick();
        // Runs the main looper's pending tasks so that a posted fragment change has taken effect
        // before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(current(activity) instanceof MineFragment);
    }

    @Test
    public void tabsStillSelectAfterTheBarIsDetachedAndReattached() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = activity.findViewById(R.id.tab_container);
        ViewGroup parent = (ViewGroup) tabs.getParent();
        // Removing and re-adding the bar runs its detach and attach callbacks, and selection must
        // still reach the activity afterwards.
        parent.removeView(tabs);
        parent.addView(tabs);
        tabs.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(current(activity) instanceof MineFragment);
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }
}
