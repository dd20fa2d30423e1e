package app.gifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One gift in the gift tray.
 */
public class ChildGift {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("gif_url")
    @Expose
    private String gif_url;

    @SerializedName("gift_count")
    @Expose
    private int giftCount;

    /** Set on blank tiles that fill the last row; not sent by the server. */
    private boolean fakeGift;

    /** Local drawable of a game tile; not sent by the server. */
    private int imageDrawable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getGif_url() {
        return gif_url;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public boolean isFakeGift() {
        return fakeGift;
    }

    public void setFakeGift(boolean fakeGift) {
        this.fakeGift = fakeGift;
    }

    public int getimageDrawable() {
        return imageDrawable;
    }

    public void setimageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }
}
