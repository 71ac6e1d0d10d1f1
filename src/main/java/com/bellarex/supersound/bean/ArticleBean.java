/*
 * Holds one article's fields as read from a response. Text fields and counters come in through the
 * setters and go out through the getters unchanged, with no checks or derived values. The String
 * fields start as null and the int and long fields as 0, so a key absent from the data reads back
 * as null or 0.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * Also used for an article category, where only id and name are set. Getters return fields
 * unchanged, so file may be null.
 */
public class ArticleBean extends BaseBean {

    private String id;
    private String name;
    private String title;
    private String introduction;
    private String cover;
    private String file;
    private String content;
    private String adminUser;
    /**
     * watch, collection and praise_num are plain int counters; nothing here bounds them, so a
     * negative or stale value passes through as given.
     */
    private int watch;
    private int collection;
    private int praise_num;
    /**
     * is_praise and collection_status are kept as int flags, not boolean, so any number the data
     * carries is stored, not only 0 or 1.
     */
    private int is_praise;
    private int collection_status;
    /**
     * created_at is a long, which can hold values past 2,147,483,647, the int limit, such as a
     * millisecond count.
     */
    private long created_at;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdminUser() {
        return adminUser;
    }

    public void setAdminUser(String adminUser) {
        this.adminUser = adminUser;
    }

    public int getWatch() {
        return watch;
    }

    public void setWatch(int watch) {
        this.watch = watch;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getCollection_status() {
        return collection_status;
    }

    public void setCollection_status(int collection_status) {
        this.collection_status = collection_status;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
