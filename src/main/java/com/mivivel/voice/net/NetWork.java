/*
 * Builds and sends the app's JSON POST requests. login stores the returned access token and token
 * type in AccountManager. requestUserInfo sends them as an Authorization header, logging in first
 * when either is empty. Each request is a NetWorkTask run on the shared thread pool; the task
 * prefixes the base address from getHttpHeader and appends the query string from getLastUrl.
 * getLastUrl adds app, device and network parameters, using getAPNType to turn the active
 * connection into a small numeric code.
 */
package com.mivivel.voice.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseApplication;
import com.mivivel.voice.business.account.AccountManager;
import com.mivivel.voice.common.task.TaskCallback;
import com.mivivel.voice.factory.ThreadPoolFactory;
import com.mivivel.voice.helper.ResourceHelper;
import com.mivivel.voice.utils.AppParametersUtil;
import com.mivivel.voice.utils.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWork {

    /**
     * 接口地址（默认值）；系统属性 HTTP_HEADER_PROPERTY 可让一次运行指向别的服务器
     */
    public static final String HTTP_HEADER = "https://api.sample-host.example/";

    /**
     * 接口地址的系统属性名，例如 -Dmivivel.voice.http_header=http://localhost:8080/
     */
    public static final String HTTP_HEADER_PROPERTY = "mivivel.voice.http_header";

    /**
     * 当前接口地址：每次请求时读取，未设置系统属性时为 HTTP_HEADER
     */
    public static String getHttpHeader() {
        // Read again on every call, so setting the property while running redirects later
        // requests. The endpoint paths below are appended to this value.
        return System.getProperty(HTTP_HEADER_PROPERTY, HTTP_HEADER);
    }

    /**
     * 登录
     */
    public static final String USER_LOGIN = "locating/User/login";

    /**
     * 检查更新
     */
    public static final String CHECK_UPDATE = "locating/config/update";

    /**
     * 获取用户信息
     */
    public static final String USER_INFO = "locating/User/info";

    /**
     * 用户登陆
     *
     * @param callback 回调
     */
    public static void login(TaskCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no callback from the caller, a default one saves accessToken and tokenType from the
        // response's data object. A caller-supplied callback replaces it entirely, so it must
        // store them itself, as requestUserInfo does.
        if (callback == null) {
            callback = new TaskCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject entity) {
                    try {
                        JSONObject rootObject = entity.getJSONObject("data");
                        AccountManager.setAuth(rootObject.getString("accessToken"));
                        AccountManager.setTokenType(rootObject.getString("tokenType"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Exception e) {

                }
            };
        }

        String formBody = jsonObject.toString();
        // Login sends no Authorization header, so the third argument is null.
        NetWorkTask netWorkTask = new NetWorkTask(USER_LOGIN, formBody, null);
        netWorkTask.setCallback(callback);
        ThreadPoolFactory.getThreadPool().execute(netWorkTask);
    }

    /**
     * 请求用户信息
     */
    public static void requestUserInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String formBody = jsonObject.toString();
        String tokenType = AccountManager.getTokenType();
        String auth = AccountManager.getAuth();
        // An empty token type or token means there is no login yet. The code logs in, stores the
        // new values, then calls requestUserInfo again, which now gets past this check. A failed
        // login ends quietly because onFailed does nothing, so nothing repeats.
        if (tokenType.length() <= 0 || auth.length() <= 0) {
            login(new TaskCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject entity) {
                    try {
                        JSONObject rootObject = entity.getJSONObject("data");
                        AccountManager.setAuth(rootObject.getString("accessToken"));
                        AccountManager.setTokenType(rootObject.getString("tokenType"));
                        requestUserInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Exception e) {

                }
            });
            return;
        }

        // The Authorization value is the token type and the token joined by one space: tokenType
        // "Bearer" with token "abc" gives "Bearer abc".
        String header = tokenType + " " + auth;
        NetWorkTask netWorkTask = new NetWorkTask(USER_INFO, formBody, header);
        netWorkTask.setCallback(new TaskCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject entity) {
                try {
                    // A missing key throws at that point, so the name may be saved while the id is
                    // not.
                    JSONObject rootObject = entity.getJSONObject("data");
                    AccountManager.setUserName(rootObject.getString("name"));
                    AccountManager.setId(rootObject.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
        ThreadPoolFactory.getThreadPool().execute(netWorkTask);
    }

    public static String getLastUrl(String url) {
        return getLastUrl(url, false);

    }

    /**
     * 拼接固定参数
     */
    public static String getLastUrl(String url, boolean hasToken) {

        StringBuilder stringBuilder = new StringBuilder(url);
        // The first added parameter needs "?" or "&". "locating/User/login" becomes
        // "locating/User/login?av=…", while a path that already holds a query gets "&av=…"
        // instead.
        if (url.contains("?")) {
            stringBuilder.append("&av=");
            stringBuilder.append(AppParametersUtil.getVersionName(
                    BaseApplication.getInstance().getBaseContext()));
        } else {
            stringBuilder.append("?av=");
            stringBuilder.append(AppParametersUtil.getVersionName(
                    BaseApplication.getInstance().getBaseContext()));
        }
        stringBuilder.append("&bundleid=");
        stringBuilder.append(AppParametersUtil.getBundleID(
                BaseApplication.getInstance().getBaseContext()));
        stringBuilder.append("&imei=");
        stringBuilder.append(AppParametersUtil.getIMEI());
        stringBuilder.append("&ai=");
        stringBuilder.append(AppParametersUtil.getAndroidId());
        stringBuilder.append("&sv=");
        stringBuilder.append(AppParametersUtil.getSystemVersion());
        stringBuilder.append("&mt=");
        // Only the device model and the app name are URL-encoded, since they can contain spaces or
        // non-ASCII text. The other values are appended exactly as returned.
        stringBuilder.append(Uri.encode(AppParametersUtil.getSystemModel()));
        stringBuilder.append("&pid=");
        stringBuilder.append(AppParametersUtil.getPId());
        stringBuilder.append("&ns=");
        stringBuilder.append(getAPNType());
        stringBuilder.append("&c=");
        stringBuilder.append(AppParametersUtil.getChannel());
        stringBuilder.append("&ts=");
        // ts is Unix time in seconds, so the URL changes from one second to the next.
        stringBuilder.append(DateUtil.getTimestamp());
        stringBuilder.append("&n=");
        stringBuilder.append(Uri.encode(ResourceHelper.getString(R.string.app_name)));
        stringBuilder.append("&sng=");
        stringBuilder.append(AppParametersUtil.getSng());
        return stringBuilder.toString();
    }

    /**
     * 获取网络类型
     */
    public static int getAPNType() {
        // Codes: 0 means no active network or a type other than Wi-Fi and mobile, 1 is Wi-Fi, and
        // 2, 3 or 4 are mobile by generation.
        int netType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // LTE gives 4 only when not roaming; roaming LTE matches none of the later tests and
            // falls to 2. In the next two tests && binds tighter than ||, so the roaming check
            // applies only to EVDO_0 and CDMA. UMTS and HSDPA give 3 even when roaming.
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                netType = 4;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony.isNetworkRoaming()) {
                netType = 3;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephony.isNetworkRoaming()) {
                netType = 2;
            } else {
                // Any other mobile subtype, roaming or not, is reported as 2, so every mobile
                // connection gets at least 2.
                netType = 2;
            }
        }
        return netType;
    }

}
