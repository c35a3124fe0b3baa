/*
 * Sets up the application process: after the base setup, it runs config.init and then
 * NetWork.requestUserInfo, once per process.
 */
package com.mivivel.voice;

import com.ixvonex.config.config;
import com.mivivel.voice.base.BaseApplication;
import com.mivivel.voice.net.NetWork;

/**
 * 清单中声明的 Application：初始化配置，并登录后台获取用户信息
 */
public class MainApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // This must run first so that getInstance already returns this application when the later
        // calls run.
        super.onCreate();
        config.init();
        NetWork.requestUserInfo();
    }
}
