package com.bellarex.supersound.gift_anim;

/**
 * One gift to show in the gift bar: what was sent, how many, and by whom. giftKey tells gifts of
 * the same kind apart (callers pass the gift id). Values are stored as given, null included.
 */
public class GiftModel {
    private String giftId;
    private String giftName;
    private int giftCount;
    private String giftPic;
    private String sendUserId;
    private String sendUserName;
    private String giftKey;

    public static GiftModel create(String giftId, String giftName, int giftCount, String giftPic,
                                   String sendUserId, String sendUserName, String giftKey) {
        GiftModel model = new GiftModel();
        model.giftId = giftId;
        model.giftName = giftName;
        model.giftCount = giftCount;
        model.giftPic = giftPic;
        model.sendUserId = sendUserId;
        model.sendUserName = sendUserName;
        model.giftKey = giftKey;
        return model;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getGiftKey() {
        return giftKey;
    }
}
