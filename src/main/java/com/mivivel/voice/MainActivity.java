/*
 * Hosts the two-tab main screen. onCreate adds a home tab and a mine tab to a CommonTabLayout, and
 * the tab listener swaps the matching fragment into home_container with a replace transaction.
 * onStart shows the agreement dialog at most once per activity instance while the stored agreement
 * setting is false, and adds the floating window whenever overlay permission is held. onCreate
 * requests that permission if it is missing, and permission results are passed on to one of the
 * two fragments.
 */
package com.mivivel.voice;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivivel.voice.base.BaseActivity;
import com.mivivel.voice.business.floatwindow.FloatService;
import com.mivivel.voice.business.home.HomeFragment;
import com.mivivel.voice.business.mine.MineFragment;
import com.mivivel.voice.dialog.AgreementDialog;
import com.mivivel.voice.utils.PermissionUtil;
import com.mivivel.voice.utils.PreferencesUtil;
import com.mivivel.voice.widget.CommonTabItem;
import com.mivivel.voice.widget.CommonTabLayout;

public class MainActivity extends BaseActivity {

    private CommonTabLayout mTabView;

    private Fragment[] mFragments;

    /**
     * Each tab's fragment is created once in onCreate and reused, so switching tabs puts the same
     * instance back rather than a new one.
     */
    private Fragment mHomeFragment;
    private Fragment mMineFragment;

    /**
     * onStart runs again each time the activity comes back to the foreground, so this guard keeps
     * the dialog to one showing per instance even while the setting is still false.
     */
    private boolean hasShowAgreementDialog = false;

    @Override
    protected void onStart() {
        super.onStart();

        if (!hasShowAgreementDialog && !PreferencesUtil.getAgreementSetting()) {
            hasShowAgreementDialog = true;
            AgreementDialog agreementDialog = new AgreementDialog(this);
            agreementDialog.show();
        }
        // This runs on every start, so the float window is requested again each time the activity
        // becomes visible with the permission held.
        if (PermissionUtil.ifHasPermission(this, PermissionUtil.CODE_SYSTEM_ALERT_WINDOW)){
            FloatService.getInstance().addFloatWindow(getBaseContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mTabView = findViewById(R.id.tab_container);

        CommonTabItem tabHome = new CommonTabItem();
        tabHome.setTitle("变声");
        tabHome.setNormalColorId(getResources().getColor(android.R.color.darker_gray));
        tabHome.setSelectColorId(getResources().getColor(R.color.colorTheme));
        tabHome.setNormalIconId(R.drawable.ic_tab_home);
        tabHome.setIsUseSvg(true);
        mTabView.addTab(tabHome);

        CommonTabItem tabMine = new CommonTabItem();
        tabMine.setTitle("我的");
        tabMine.setNormalColorId(getResources().getColor(android.R.color.darker_gray));
        tabMine.setSelectColorId(getResources().getColor(R.color.colorTheme));
        tabMine.setNormalIconId(R.drawable.ic_tab_mine);
        tabMine.setIsUseSvg(true);
        mTabView.addTab(tabMine);

        mFragments = new Fragment[2];
        mHomeFragment = new HomeFragment();
        mMineFragment = new MineFragment();


        mTabView.setOnTabCheckListener(new CommonTabLayout.OnTabCheckListener() {
            @Override
            public void onTabSelected(View v, int position) {
                Fragment nextFragment = null;

                // Positions follow the order of the addTab calls: 0 is the home tab and 1 is the
                // mine tab. Any other position leaves nextFragment null, and no transaction is
                // made.
                switch (position) {
                    case 0:
                        nextFragment = mHomeFragment;
                        break;
                    case 1:
                        nextFragment = mMineFragment;
                        break;
                    default:
                        break;
                }

                if (nextFragment != null) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.home_container, nextFragment)
                            .commit();
                }
            }
        });

        mTabView.setCurrentItem(0);

        if (!PermissionUtil.ifHasPermission(this, PermissionUtil.CODE_SYSTEM_ALERT_WINDOW)) {
            PermissionUtil.selfPermissionGranted(this, PermissionUtil.CODE_SYSTEM_ALERT_WINDOW);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results go to the home fragment when the first entry is granted. Otherwise the mine
        // fragment receives them only when an eleventh entry exists and is granted, so with
        // shorter arrays a denied result reaches neither fragment.
        if (grantResults.length > 0
                && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED) {
            mHomeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 10
                && grantResults[10] ==
                PackageManager.PERMISSION_GRANTED) {
            mMineFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
