package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;
import com.pellalio.baselib.bean.UserBean;

import java.util.List;

/**
 * Only getImages and getVideo turn null into an empty string.
 */
public class ConsultationInfoBean extends BaseBean {

    private int status;

    private String images;
    private String video;

    private String user_case_id;

    private UserBean user;
    private String user_id;

    private long time;

    private String expert_user_id;
    private String expert_id;

    private List<InputBean> answers;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getExpert_user_id() {
        return expert_user_id;
    }

    public void setExpert_user_id(String expert_user_id) {
        this.expert_user_id = expert_user_id;
    }

    public void setExpert_id(String expert_id) {
        this.expert_id = expert_id;
    }

    public String getExpert_id() {
        return expert_id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Returns an empty string for null, so callers can use it without a null check.
     */
    public String getImages() {
        return images == null ? "" : images;
    }

    /**
     * Returns an empty string for null, the same as getImages.
     */
    public String getVideo() {
        return video == null ? "" : video;
    }

    public String getUser_case_id() {
        return user_case_id;
    }

    public void setUser_case_id(String user_case_id) {
        this.user_case_id = user_case_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * May be null, because unlike the media getters this one has no fallback.
     */
    public List<InputBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<InputBean> answers) {
        this.answers = answers;
    }
}
