/*
 * Holds an id next to one ArticleBean, with one getter and one setter per field and no other
 * logic, so each read returns the value last stored.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * article may be null; the getters return fields unchanged.
 */
public class MyArticleBean extends BaseBean {

    private String id;
    private ArticleBean article;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArticleBean getArticle() {
        return article;
    }

    public void setArticle(ArticleBean article) {
        this.article = article;
    }
}
