package com.bribetix.scene.frame.patternphoto.ztui.boost;

import android.graphics.Point;

/**
 * One rain particle: its position and its fall per frame, in px.
 */
class Raindrop {

    final Point position = new Point();
    final int speed;

    Raindrop(CircleRainyView view, int x, int y, int speed) {
        this.speed = speed;
        setPosition(x, y);
    }

    void setPosition(int x, int y) {
        position.set(x, y);
    }
}
