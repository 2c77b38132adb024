package com.cytenex.subclss;

/**
 * Told by sAnima when a coin has landed, with the side it shows (0 or 1).
 */
public interface DropCoinsListener {
    void animationComplete(int side);
}
