package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * getAnswers returns the stored list itself (null until set), so removing from it changes the bean.
 */
public class AreaBean extends BaseBean {

    private String user_case_id;
    private List<InputBean> answers;

    public String getUser_case_id() {
        return user_case_id;
    }

    public void setUser_case_id(String user_case_id) {
        this.user_case_id = user_case_id;
    }

    public List<InputBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<InputBean> answers) {
        this.answers = answers;
    }
}
