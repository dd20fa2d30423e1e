/*
 * Immutable coordinate pair: startX and startY are set once in the constructor and read back
 * through getters, never changed afterwards.
 */
package com.rallelin.youhuu.modal.pojo.misc;

/**
 * A start position on screen.
 */
public class OpPosition {

    private final float startX;

    private final float startY;

    public OpPosition(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }
}
