package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * One choice of a questionnaire question. checked is local selection state, false unless set;
 * the other getters return fields unchanged.
 */
public class AnswerBean extends BaseBean {

    private String id;
    private String content;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
