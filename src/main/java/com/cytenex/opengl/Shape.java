package com.cytenex.opengl;

/**
 * Position, flip angle and scale of one coin on the coin table.
 */
public class Shape {
    public float x, y, angle;
    public float scaleX = 1f, scaleY = 1f;
}
