package com.selsatia.unbalance.levels;

/**
 * One level, in world units (120 level pixels each): the plank on its pivot, the goal cup below
 * one end of it and the balls to drop.
 */
public class LevelConfig {
    public int hardness;
    public int totalBalls;
    public float pivotX, pivotY, plankWidth;
    /** Centre of the cup's floor and its inner width. */
    public float cupX, cupY, cupWidth;
    /** The level's lines file, read by lines levels only. */
    public String linesPath;
}
