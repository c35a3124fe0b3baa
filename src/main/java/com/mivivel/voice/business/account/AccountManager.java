/*
 * Stores and reads the account's auth value, user name, token type and id as string entries of a
 * single preference group, "acc", through PreferencesUtil. Each value sits under a short key from
 * AccountInfo. Every setter overwrites its entry, and every getter returns whatever
 * PreferencesUtil yields for that key.
 */
package com.mivivel.voice.business.account;

import com.mivivel.voice.utils.PreferencesUtil;

public class AccountManager {

    private static final String ACC_PREFERENCE = "acc";

    /**
     * Changing any of these keys leaves values already saved under the old key unreachable,
     * because the getters look up only the current key.
     */
    private static class AccountInfo {
        private static final String AUTH = "at";
        private static final String NAME = "un";
        private static final String TOKEN_TYPE = "ty";
        private static final String ID = "id";
    }

    public static void setAuth(String auth) {
        PreferencesUtil.setString(ACC_PREFERENCE, AccountInfo.AUTH, auth);
    }

    public static String getAuth() {
        return PreferencesUtil.getString(ACC_PREFERENCE, AccountInfo.AUTH);
    }

    public static void setUserName(String userName) {
        PreferencesUtil.setString(ACC_PREFERENCE, AccountInfo.NAME, userName);
    }

    public static String getUserName() {
        return PreferencesUtil.getString(ACC_PREFERENCE, AccountInfo.NAME);
    }

    public static void setTokenType(String tokenType) {
        PreferencesUtil.setString(ACC_PREFERENCE, AccountInfo.TOKEN_TYPE, tokenType);
    }

    public static String getTokenType() {
        return PreferencesUtil.getString(ACC_PREFERENCE, AccountInfo.TOKEN_TYPE);
    }

    public static void setId(String id) {
        PreferencesUtil.setString(ACC_PREFERENCE, AccountInfo.ID, id);
    }

    public static String getId() {
        return PreferencesUtil.getString(ACC_PREFERENCE, AccountInfo.ID);
    }

}
