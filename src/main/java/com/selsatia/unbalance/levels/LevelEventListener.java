/*
 * Callbacks from game logic: balls left, level passed, ball lost.
 */
package com.selsatia.unbalance.levels;

public interface LevelEventListener {
    void totalBallsChanged(int totalBalls);

    void levelPassed();

    void ballOffScreen();
}
