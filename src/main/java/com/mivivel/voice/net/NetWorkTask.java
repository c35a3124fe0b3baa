/*
 * Runs one JSON POST as a TaskStatus job. execute builds the full URL from NetWork's base address,
 * the endpoint path and the common query string, and adds an Authorization header when one was
 * given. It then sends the request synchronously on the calling thread. A successful body is
 * parsed as JSON and passed to handleCallback, and an IOException goes to handleException. NetWork
 * creates these tasks and submits them to its thread pool.
 */
package com.mivivel.voice.net;

import android.util.Log;

import com.mivivel.voice.common.task.TaskStatus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class NetWorkTask extends TaskStatus {

    private String url;
    private String formBody;
    /**
     * Authorization header value, or null for requests such as login that send none.
     */
    private String header;

    public NetWorkTask(String url, String formBody, String header) {
        this.url = url;
        this.formBody = formBody;
        this.header = header;
    }

    @Override
    protected void execute() throws Exception {
        // A new OkHttpClient is made per request. The call below blocks, so on Android it cannot
        // run on the main thread, which is why NetWork submits tasks to a pool.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), formBody);
        Request request;
        // The logged URL is built separately from the one sent, so its ts value can differ by a
        // second.
        Log.i("NETWORT",NetWork.getHttpHeader() +NetWork.getLastUrl(url));
        if (header != null){
             request = new Request.Builder()
                    .url(NetWork.getHttpHeader() +NetWork.getLastUrl(url))
                    .addHeader("Authorization", header)
                    .post(requestBody).build();
        }else {
            request = new Request.Builder()
                    .url(NetWork.getHttpHeader() +NetWork.getLastUrl(url))
                    .post(requestBody).build();
        }
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            // A non-2xx response is closed unread and gives the callback neither success nor
            // failure; an IO error goes to onFailed. A body that isn't JSON throws out of execute.
            if (response.isSuccessful() && response.body() != null) {
                String responseString = response.body().string();
                JSONObject jsonObject = new JSONObject(responseString);
                Log.i("NetWorkTask",jsonObject.toString());
                handleCallback(jsonObject);
            } else {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            handleException(e);
        }
    }
}
