package com.velvarix.leduobao.bean;

/**
 * The data of a third-party (WeChat/QQ/Weibo) login. When the account still needs a phone
 * number, access_token is empty and open_id names the third-party account to bind.
 */
public class OtherLoginBean {
    private String token_type;
    private String access_token;
    private int login_user_id;
    private String open_id;
    private boolean is_new_user;
    private LoginBean.AlertBean alert;

    public String getToken_type() {
        return token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getLogin_user_id() {
        return login_user_id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public boolean isIs_new_user() {
        return is_new_user;
    }

    public LoginBean.AlertBean getAlert() {
        return alert;
    }
}
