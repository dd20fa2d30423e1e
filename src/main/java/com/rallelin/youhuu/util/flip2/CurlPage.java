package com.rallelin.youhuu.util.flip2;

import android.graphics.Bitmap;

/**
 * One leaf of the book shown by CurlView2: the picture on its front and the one on its back.
 */
public class CurlPage {

    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;
    public static final int SIDE_BOTH = 3;

    private Bitmap front;
    private Bitmap back;

    /**
     * @param side SIDE_FRONT, SIDE_BACK or SIDE_BOTH
     */
    public void setTexture(Bitmap texture, int side) {
        if (side == SIDE_FRONT || side == SIDE_BOTH) {
            front = texture;
        }
        if (side == SIDE_BACK || side == SIDE_BOTH) {
            back = texture;
        }
    }

    Bitmap getTexture(int side) {
        return side == SIDE_BACK ? back : front;
    }
}
