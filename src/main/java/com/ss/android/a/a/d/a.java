/*
 * Reads a long stored as text under a JSON key, returning 0 when the object is null or the text is
 * not a whole number; for example, "42" gives 42 and "4.2" gives 0.
 */
package com.ss.android.a.a.d;

import org.json.JSONObject;

public class a {

    public static long a(JSONObject jsonObject, String key) {
        long number = 0;
        if (jsonObject != null) {
            try {
                String value = jsonObject.optString(key);
                number = Long.valueOf(value);
            } catch (NumberFormatException e) {
                number = 0;
            }
        }
        return number;
    }
}
