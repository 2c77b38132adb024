package com.cytenex.interfaces;

/**
 * Told once the coin table's GL setup is done.
 */
public interface InitListener {
    void onComplete();
}
