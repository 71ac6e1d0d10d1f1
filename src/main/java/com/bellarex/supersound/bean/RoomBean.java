/*
 * A room with an id, a name, the string im_group and the UserInfoBean list in joiner. Every field
 * is kept exactly as given.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;
import com.pellalio.baselib.bean.UserInfoBean;

import java.util.List;

/**
 * joiner is null until set; the getters return fields unchanged.
 */
public class RoomBean extends BaseBean {

    private String id;
    private String name;
    private String im_group;
    /**
     * The list is stored by reference, so changes made through getJoiner also show up in this
     * object.
     */
    private List<UserInfoBean> joiner;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIm_group() {
        return im_group;
    }

    public void setIm_group(String im_group) {
        this.im_group = im_group;
    }

    public List<UserInfoBean> getJoiner() {
        return joiner;
    }

    public void setJoiner(List<UserInfoBean> joiner) {
        this.joiner = joiner;
    }
}
