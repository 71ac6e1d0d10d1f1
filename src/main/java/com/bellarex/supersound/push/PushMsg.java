package com.bellarex.supersound.push;

/**
 * A push payload, parsed with fastjson. type 1 opens the articles, any other the main screen;
 * data is the notification text. Fields stay null or 0 when the payload leaves them out.
 */
public class PushMsg {
    private int type;
    private String title;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
