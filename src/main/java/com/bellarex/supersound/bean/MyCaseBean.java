/*
 * Holds an id next to a single CaseBean in the field cases; each setter stores the reference it
 * gets and each getter hands back that reference.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * cases may be null; the getters return fields unchanged.
 */
public class MyCaseBean extends BaseBean {

    private String id;
    private CaseBean cases;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CaseBean getCases() {
        return cases;
    }

    public void setCases(CaseBean cases) {
        this.cases = cases;
    }
}
