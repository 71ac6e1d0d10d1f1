/*
 * Wraps one UserBean as a team entry and adds no fields or logic of its own besides that
 * reference.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;
import com.pellalio.baselib.bean.UserBean;

/**
 * user is null until set.
 */
public class TeamBean extends BaseBean {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
