package com.cytenex.interfaces;

/**
 * Receives each line that a drop of the three coins gives: semi is a broken line.
 */
public interface LinesListener {
    void drawLines(boolean semi);
}
