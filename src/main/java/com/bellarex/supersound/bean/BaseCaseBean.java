/*
 * Holds one case-library entry: its texts, price and payment fields, the author as a UserBean,
 * counters, status codes and a list of SrcBean entries. Every setter stores its argument as is and
 * every getter returns the stored value, so lists and nested beans are shared with the caller, not
 * copied.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;
import com.pellalio.baselib.bean.UserBean;

import java.util.List;

/**
 * A case-library entry. user and src may be null; the getters return fields unchanged.
 */
public class BaseCaseBean extends BaseBean {

    private String id;
    private String title;
    private String content;
    private String cover;
    /**
     * price is a String, not a number, so it keeps whatever text the data gives; turning it into
     * an amount happens elsewhere, and a null or non-numeric value has to be handled there.
     */
    private String price;
    private String alipay;
    private UserBean user;
    private long created_at;
    /**
     * vote, praise, thumb and thumb_count are separate int fields that start at 0; setting one of
     * them leaves the others unchanged.
     */
    private int vote;
    private int praise;
    private int thumb;
    private int thumb_count;
    /**
     * src stays null until set, so a caller that loops over getSrc() has to check for null first.
     */
    private List<SrcBean> src;
    /**
     * pay_status, approval_status and status are independent int codes; setting one does not reset
     * or check the others.
     */
    private int pay_status;
    private int approval_status;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getThumb() {
        return thumb;
    }

    public void setThumb(int thumb) {
        this.thumb = thumb;
    }

    public int getThumb_count() {
        return thumb_count;
    }

    public void setThumb_count(int thumb_count) {
        this.thumb_count = thumb_count;
    }

    public List<SrcBean> getSrc() {
        return src;
    }

    public void setSrc(List<SrcBean> src) {
        this.src = src;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getApproval_status() {
        return approval_status;
    }

    public void setApproval_status(int approval_status) {
        this.approval_status = approval_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
