/*
 * Shows a secondary settings list of five rows. Three of them open MineProtocalActivity with a url
 * and title from string resources, one sends an update check, and the last shows the app version
 * as its description. The update check posts a small JSON body through NetWorkTask on the shared
 * thread pool and shows the reply's "message" field as a toast. The back button closes the screen
 * through dismiss.
 */
package com.mivivel.voice.business.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseActivity;
import com.mivivel.voice.common.task.TaskCallback;
import com.mivivel.voice.factory.ThreadPoolFactory;
import com.mivivel.voice.net.NetWorkTask;
import com.mivivel.voice.utils.AppParametersUtil;
import com.mivivel.voice.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他设置界面
 */
public class MineMoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private MineMoreAdapter adapter;
    private ListView moreListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        setLeftButton(R.drawable.nav_back);
        setTopTitle(R.string.mine_more);

        adapter = new MineMoreAdapter(R.layout.item_mine_list);
        adapter.add(new MineListItem(R.drawable.mine_more_user_protocol, R.string.mine_more_user_protocol, false, false, false, -1));
        adapter.add(new MineListItem(R.drawable.mine_more_privacy_protocol, R.string.mine_more_privacy_protocol, false, false, false, -1));
        adapter.add(new MineListItem(R.drawable.mine_more_service_agreement, R.string.mine_more_service_agreement, false, false, false, -1));
        adapter.add(new MineListItem(R.drawable.mine_more_check_update, R.string.mine_more_check_update, false, false, false, -1));
        // mine_version is a format string whose placeholder receives the version name from
        // AppParametersUtil.
        String versionName = String.format(getString(R.string.mine_version), AppParametersUtil.getVersionName(getBaseContext()));
        adapter.add(new MineListItem(R.drawable.mine_more_about_us, R.string.mine_more_about_us, false, false, true, versionName));

        moreListView = findViewById(R.id.lv_mine_more_list);
        moreListView.setOnItemClickListener(this);
        moreListView.setAdapter(adapter);
    }

    /**
     * 检查升级
     */
    private void checkUpdate() {

        JSONObject jsonObject = new JSONObject();
        try {
            // The body is {"type":4}. If put throws, the exception is only logged and the object
            // stays empty.
            jsonObject.put("type", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkTask netWorkTask = new NetWorkTask("locating/config/update", jsonObject.toString(), null);
        netWorkTask.setCallback(new TaskCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject data) {
                try {
                    // Shows the reply's "message" string. A reply without that key throws
                    // JSONException, which is only logged, so no toast appears.
                    ToastUtil.show(data.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(final Exception ex) {
                // Failures are dropped with no toast or retry.
                return;
            }
        });
        // Runs the request on the pool from ThreadPoolFactory instead of the calling thread.
        ThreadPoolFactory.getThreadPool().execute(netWorkTask);
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions follow the order rows were added in onCreate. Rows 0 to 2 differ only in their
        // url and title extras, and position 4 has no case, so tapping it does nothing.
        switch (position) {
            case 0:
                Intent upIntent = new Intent(this, MineProtocalActivity.class);
                Bundle upBundle = new Bundle();
                upBundle.putString("url", getString(R.string.user_protocol_url));
                upBundle.putString("title", getString(R.string.user_protocol));
                upIntent.putExtras(upBundle);
                startActivity(upIntent);
                break;
            case 1:
                Intent ppIntent = new Intent(this, MineProtocalActivity.class);
                Bundle ppBundle = new Bundle();
                ppBundle.putString("url", getString(R.string.privacy_protocol_url));
                ppBundle.putString("title", getString(R.string.privacy_protocol));
                ppIntent.putExtras(ppBundle);
                startActivity(ppIntent);
                break;
            case 2:
                Intent saIntent = new Intent(this, MineProtocalActivity.class);
                Bundle saBundle = new Bundle();
                saBundle.putString("url", getString(R.string.service_agreement_url));
                saBundle.putString("title", getString(R.string.service_agreement));
                saIntent.putExtras(saBundle);
                startActivity(saIntent);
                break;
            case 3:
                checkUpdate();
                break;
        }

    }

}
