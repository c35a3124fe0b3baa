/*
 * Robolectric tests of the "mine" tab in MainActivity. Setup accepts the agreement, stores a user
 * name, launches the activity, clicks the second tab, and idles the looper so the tab's list view
 * exists. The tests check the header text and the four list rows, and that the header opens
 * MineMoreActivity. They also check that the delay dialog saves the chosen seconds and announces
 * them in a toast, while cancel leaves the value alone. Further tests cover tutorial rows
 * expanding and collapsing correctly when views are recycled, and the consult row copying an
 * account to the clipboard.
 */
package com.mivivel.voice.business.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivel.voice.MainActivity;
import com.mivivel.voice.R;
import com.mivivel.voice.business.account.AccountManager;
import com.mivivel.voice.business.tutorial.TutorialActivity;
import com.mivivel.voice.dialog.SetDelayDurationDialog;
import com.mivivel.voice.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void openMineTab() {
        PreferencesUtil.setAgreementSetting(true);
        AccountManager.setUserName("王者玩家");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        // Idling lets the tab switch finish before the list is looked up.
        shadowOf(getMainLooper()).idle();
        list = activity.findViewById(R.id.lv_mine_list_view);
    }

    @Test
    public void showsTheUserIdTheRowsAndTheHeaderOpensMore() {
        assertEquals("用户ID：王者玩家", ((TextView) activity.findViewById(R.id.tv_mine_user_id)).getText().toString());
        // Four rows are laid out. clickRow uses positions 1 to 3 of them.
        assertEquals(4, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ib_mine_list_switch_button).getVisibility());
        assertEquals("点击复制客服QQ", text(list.getChildAt(3), R.id.tv_mine_list_description));

        activity.findViewById(R.id.rl_mine_more).performClick();
        assertEquals(MineMoreActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void delayDialogStoresTheChoiceAndToastsIt() {
        clickRow(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SetDelayDurationDialog);
        TextView sixSeconds = dialog.findViewById(R.id.tv_delay_duration_2);
        assertEquals("6秒", sixSeconds.getText().toString());
        // Choosing the option closes the dialog, stores 6 as the delay, and shows a toast naming
        // it.
        sixSeconds.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(6, PreferencesUtil.getPlayDelayDuration());
        assertEquals("播放延时已设为6秒", toastText());

        // 取消不改已存的延时
        clickRow(1);
        // Cancel closes the dialog without writing a new delay.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delay_duration_cancel).performClick();
        assertEquals(6, PreferencesUtil.getPlayDelayDuration());
    }

    @Test
    public void tutorialRowExpandsAndCollapses() {
        clickRow(2);
        Intent intent = nextStarted();
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        // The tutorial activity is built from the captured intent, so it receives whatever extras
        // the row supplied.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        ListView rows = tutorial.findViewById(R.id.lv_tutorial_list);
        View row = rows.getChildAt(0);
        assertEquals("如何开启悬浮窗权限", text(row, R.id.tv_item_tutorial_title));
        View content = row.findViewById(R.id.ll_item_tutorial_content);
        assertEquals(View.GONE, content.getVisibility());

        // The row's own view is passed in, so the click handler toggles that very view's content.
        rows.performItemClick(row, 0, 0);
        assertEquals(View.VISIBLE, content.getVisibility());
        // 行被回收给收起的一项时也收起，回到展开的一项时再展开，箭头随之转回
        ImageView arrow = row.findViewById(R.id.ib_item_tutorial_open);
        // Rebinding the same view to position 1 simulates recycling it for a collapsed item. An
        // identity image matrix means the arrow is unrotated.
        rows.getAdapter().getView(1, row, rows);
        assertEquals(View.GONE, content.getVisibility());
        assertTrue(arrow.getImageMatrix().isIdentity());
        rows.getAdapter().getView(0, row, rows);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertFalse(arrow.getImageMatrix().isIdentity());
        rows.performItemClick(row, 0, 0);
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void consultCopiesTheQqAccount() {
        clickRow(3);
        ClipboardManager clipboard = (ClipboardManager) activity.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item carries the copied account text.
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服QQ已复制", toastText());
    }

    private void clickRow(int position) {
        // Passes the on-screen child and uses the position as the id, then idles so posted work
        // such as dialogs and toasts runs.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String toastText() {
        // Reads the app's custom toast layout. This fails if no toast has been shown yet.
        return text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_text);
    }
}
