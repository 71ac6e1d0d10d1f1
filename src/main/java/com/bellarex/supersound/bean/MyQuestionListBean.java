package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * Items are the user's own questions (content, img, reply); data is null until set.
 */
public class MyQuestionListBean extends BaseBean {

    private List<QuestionBean> data;

    public List<QuestionBean> getData() {
        return data;
    }

    public void setData(List<QuestionBean> data) {
        this.data = data;
    }
}
