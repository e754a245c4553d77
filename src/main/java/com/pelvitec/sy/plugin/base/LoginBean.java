package com.pelvitec.sy.plugin.base;

/**
 * Login reply: the session token, the SDK token for games, and is_login (false for a newly
 * registered account).
 */
public class LoginBean {
    String token;
    String sdk_token;
    boolean is_login;

    public String getToken() {
        return token;
    }

    public String getSdk_token() {
        return sdk_token;
    }

    public boolean isIs_login() {
        return is_login;
    }
}
