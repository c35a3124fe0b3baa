/*
 * Callback type that receives a parsed JSON response body.
 */
package com.mivivel.voice.net;

import org.json.JSONObject;

public interface NetWorkInterface {

    void onSuccess(JSONObject jsonObject);
}
