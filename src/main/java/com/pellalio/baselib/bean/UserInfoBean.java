/*
 * Gson fills whichever of the two shapes the reply carries, matching keys to field names, and
 * UserConfig stores the whole bean, user included, as JSON for the session.
 */
package com.pellalio.baselib.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * The login session (token, imsign, user) or an expert entry (id, status, num, is_display_num,
 * user). Fields the reply leaves out stay null or 0.
 */
public class UserInfoBean extends BaseBean {

    private String id;
    private String token;
    private String imsign;
    /**
     * null when the reply has no user object, so callers reading profile fields through getUser()
     * must check it first.
     */
    private UserBean user;
    private int status;
    private int num;
    /**
     * Like status and num, an int that reads 0 when the key is absent.
     */
    private int is_display_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImsign() {
        return imsign;
    }

    public void setImsign(String imsign) {
        this.imsign = imsign;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIs_display_num() {
        return is_display_num;
    }

    public void setIs_display_num(int is_display_num) {
        this.is_display_num = is_display_num;
    }
}
