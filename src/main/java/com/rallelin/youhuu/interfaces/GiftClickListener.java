package com.rallelin.youhuu.interfaces;

import android.widget.ImageView;

/**
 * Told when a gift in the tray is tapped, with its icon view, image URL, gif URL and name.
 */
public interface GiftClickListener {

    void toyClicked(ImageView icon, String image, String gifUrl, String name);
}
