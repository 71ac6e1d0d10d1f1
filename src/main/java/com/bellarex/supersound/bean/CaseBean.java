/*
 * Holds one classical case: text fields, a cover and a src link, a nested author, counters and
 * status codes. Setters store and getters return the values untouched. The only mapping detail is
 * the abstract text, which Gson fills from a JSON key that differs from the field name.
 */
package com.bellarex.supersound.bean;

import com.google.gson.annotations.SerializedName;
import com.pellalio.baselib.base.BaseBean;
import com.pellalio.baselib.bean.UserBean;

/**
 * A classical case. user may be null; the getters return fields unchanged. src is a link, unlike
 * the list in BaseCaseBean.
 */
public class CaseBean extends BaseBean {

    private String id;
    private UserBean user;
    private String title;
    private String cover;
    private String diagnose;
    private String content;
    private String src;
    private int praise;
    private int status;
    /**
     * collect_status and status are kept as raw ints; no value range is enforced here.
     */
    private int collect_status;
    /**
     * created_at is a long, which holds values above 2,147,483,647 where an int would overflow.
     */
    private long created_at;

    /**
     * Gson matches keys to field names by default, so without this annotation it would look for
     * "abstract_" and leave the field null.
     */
    @SerializedName("abstract")
    private String abstract_;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCollect_status() {
        return collect_status;
    }

    public void setCollect_status(int collect_status) {
        this.collect_status = collect_status;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    /**
     * The key is "abstract", a Java keyword, hence the renamed field.
     */
    public String getAbstract() {
        return abstract_;
    }

    /**
     * setAbstract stores the value in abstract_, which Gson writes back under the "abstract" key
     * when serializing.
     */
    public void setAbstract(String abstract_) {
        this.abstract_ = abstract_;
    }
}
