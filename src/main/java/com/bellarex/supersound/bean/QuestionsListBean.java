package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * getData may return null; callers must check before iterating.
 */
public class QuestionsListBean extends BaseBean {

    private List<QuestionListBean> data;

    public List<QuestionListBean> getData() {
        return data;
    }

    public void setData(List<QuestionListBean> data) {
        this.data = data;
    }
}
