/*
 * Callbacks from level input: world-unit taps and presses, key taken, swipes.
 */
package com.selsatia.unbalance.input;

public interface LevelInputListener {
    void tap(float x, float y);

    void longPress(float x, float y);

    void keyTaken();

    void swipe();
}
