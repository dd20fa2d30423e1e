/*
 * Plain mutable holder without Gson annotations, filled field by field through setters and read
 * back by getters.
 */
package app.dashboard;

/**
 * One tile of a dashboard: its key name, shown name, icon and animation resources, and state.
 */
public class ParentDashboardPojo {

    private String name;

    private String displayName;

    /**
     * image and animImage are int resource ids; each stays 0 until it is set.
     */
    private int image;

    private int animImage;

    /**
     * visible, playAnim and lock all start false until set.
     */
    private boolean visible;

    private boolean playAnim;

    /**
     * lock has a setter but no getter, so its value cannot be read back through this class.
     */
    private boolean lock;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getAnimImage() {
        return animImage;
    }

    public void setAnimImage(int animImage) {
        this.animImage = animImage;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isPlayAnim() {
        return playAnim;
    }

    public void setPlayAnim(boolean playAnim) {
        this.playAnim = playAnim;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
