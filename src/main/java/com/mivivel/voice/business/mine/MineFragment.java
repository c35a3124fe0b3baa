/*
 * Builds the "mine" settings list of four rows and routes taps by row position. Row 0 holds the
 * float window switch; rows 1 to 3 open the delay dialog, open the tutorial screen and copy a
 * consultation account to the clipboard. The adapter flips the switch and calls
 * onSwitchButtonClick, which checks float window permission, saves the state through
 * PreferencesUtil and adds or dismisses the window through FloatService. A header area opens
 * MineMoreActivity.
 */
package com.mivivel.voice.business.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseApplication;
import com.mivivel.voice.base.BaseFragment;
import com.mivivel.voice.base.SimpleAdapter;
import com.mivivel.voice.business.account.AccountManager;
import com.mivivel.voice.business.floatwindow.FloatService;
import com.mivivel.voice.business.tutorial.TutorialActivity;
import com.mivivel.voice.dialog.MineShareDialog;
import com.mivivel.voice.dialog.SetDelayDurationDialog;
import com.mivivel.voice.helper.ResourceHelper;
import com.mivivel.voice.utils.PermissionUtil;
import com.mivivel.voice.utils.PreferencesUtil;
import com.mivivel.voice.utils.SystemUtil;
import com.mivivel.voice.utils.ToastUtil;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements MineAdapter.OnMineListListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private MineAdapter adapter;
    private TextView userIdTextView;
    private ListView mineListView;
    private RelativeLayout mineSettingView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine);

        userIdTextView = findViewById(R.id.tv_mine_user_id);
        // mine_user_id is a format string whose placeholder receives the AccountManager user name.
        userIdTextView.setText(String.format(ResourceHelper.getString(R.string.mine_user_id), AccountManager.getUserName()));

        adapter = new MineAdapter(R.layout.item_mine_list);
        adapter.setListListener(this);

        // Shown as on only when the saved preference is on and the float window permission is held.
        boolean isFloatWindowOn = false;
        if (PreferencesUtil.getFloatWindowStatus() && PermissionUtil.ifHasPermission(getActivity(), PermissionUtil.CODE_SYSTEM_ALERT_WINDOW)) {
            isFloatWindowOn = true;
        }
        // Row order fixes the positions used by onItemClick and onSwitchButtonClick, so adding or
        // reordering rows means changing both. This is the only row with a switch; -1 means no
        // description.
        adapter.add(new MineListItem(R.drawable.mine_float_window, R.string.mine_float_window, true, isFloatWindowOn, false, -1));

        adapter.add(new MineListItem(R.drawable.mine_delay_time, R.string.mine_delay, false, false, false, -1));

        adapter.add(new MineListItem(R.drawable.mine_tutorial, R.string.mine_tutorial, false, false, false, -1));

        // The only row with a description. Its positive id lets MineListItem resolve it to text.
        adapter.add(new MineListItem(R.drawable.mine_consulta, R.string.mine_consulta, false, false, true, R.string.mine_consulta_description));

        mineListView = findViewById(R.id.lv_mine_list_view);
        mineListView.setAdapter(adapter);
        mineListView.setOnItemClickListener(this);

        mineSettingView = findViewById(R.id.rl_mine_more);
        mineSettingView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        StatusBarUtil.setDarkMode(getActivity());
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.colorThemeLightFirst), 0);

    }

    /**
     * 设置延时
     */
    private void setDelayTime() {
        SetDelayDurationDialog setDelayDurationDialog = new SetDelayDurationDialog(getActivity());
        setDelayDurationDialog.show();
    }

    /**
     * 分享
     */
    private void showShare() {
        MineShareDialog shareDialog = new MineShareDialog(getActivity());
        shareDialog.show();
    }

    /**
     * 显示使用教程
     */
    private void showTutorial() {
        Intent intent = new Intent(getActivity(), TutorialActivity.class);
        startActivity(intent);
    }

    /**
     * 复制QQ
     */
    private void copyConsultaQQ() {
        // Copies the mine_consulta_account string through the application's clipboard service,
        // then shows a success toast.
        ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getInstance().getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", ResourceHelper.getString(R.string.mine_consulta_account)));
        ToastUtil.show(R.string.mine_consulta_copy_success);
    }

    /**
     * 更新悬浮窗状态
     */
    private void updateFloatWindowStatus(MineListItem item) {
        // The preference is saved before the window is added or removed, so it matches the item's
        // switch in both branches.
        PreferencesUtil.setFloatWindowStatus(item.isSwitchOn());
        if (item.isSwitchOn()) {
            FloatService.getInstance().addFloatWindow(getContext());
        } else {
            FloatService.getInstance().dismissFloatWindow();
        }
    }

    @Override
    public void onSwitchButtonClick(MineListItem item, int position, SimpleAdapter.ViewHolder holder) {
        // Only row 0 has a switch. By this point the adapter has already set item to the requested
        // state.
        if (position == 0) {

            // On OPPO devices below API 23 no permission check is made, and the requested state is
            // applied directly.
            if (SystemUtil.isOppo() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.d("FloatWindow", "oppo 且低于 23，有权限");
            } else {
                if (!PermissionUtil.isHasFloatWindowPermission(getActivity(), false)) {
                    // Without permission the switch is forced off and saved, a toast explains why,
                    // and the permission screen opens. For example, turning the switch on without
                    // permission ends with the preference false and the window dismissed by the
                    // call below.
                    adapter.updateSwitch(holder, item, false);
                    updateFloatWindowStatus(item);
                    ToastUtil.show(R.string.mine_float_window_request_permission);
                    PermissionUtil.openFloatWindowPermission(PermissionUtil.CODE_SYSTEM_ALERT_WINDOW, getActivity());
                }
            }
            updateFloatWindowStatus(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Row 0 has no case here because its switch handles its own taps.
        switch (position) {
            case 1:
                setDelayTime();
                break;
            case 2:
                showTutorial();
                break;
            case 3:
                copyConsultaQQ();
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-applies row 0's current switch state once a permission result arrives.
        updateFloatWindowStatus(adapter.getItem(0));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_mine_more) {
            Intent intent = new Intent(getActivity(), MineMoreActivity.class);
            startActivity(intent);
        }
    }

}
