package com.rallelin.youhuu.util;

/**
 * Holds a circle's center and radius.
 */
class CircleState {
    float x;
    float y;
    /**
     * Resets the center to the origin and the radius to zero.
     */
    float radius;

    void restore() {
        x = 0;
        y = 0;
        radius = 0;
    }
}
