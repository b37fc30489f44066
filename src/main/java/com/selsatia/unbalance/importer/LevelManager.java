package com.selsatia.unbalance.importer;

import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.levels.LevelConfig;

/**
 * Builds each category's 24 levels from a small formula: the pivot and the plank's width change
 * from level to level, the cup sits below the left or the right end of the plank, and later
 * levels ask more balls. The harder levels ask one ball more.
 */
public class LevelManager {
    public static final int HARDNESS_1 = 1;
    public static final int HARDNESS_2 = 2;
    public static final String[] CATEGORIES = {"inception", "gates", "illusion", "linesone", "linestwo"};

    public static LevelConfig getLevelConfig(String categoryCode, int levelNumber) {
        int categoryIndex = java.util.Arrays.asList(CATEGORIES).indexOf(categoryCode);
        LevelConfig config = new LevelConfig();
        config.hardness = Constants.hardness ? HARDNESS_2 : HARDNESS_1;
        config.totalBalls = 1 + (levelNumber - 1) / 8 + (config.hardness == HARDNESS_2 ? 1 : 0);
        config.pivotX = 2f + ((levelNumber * 3) % 5 - 2) * 0.1f;
        config.pivotY = 2.6f;
        config.plankWidth = 1.6f + (levelNumber % 3) * 0.2f;
        boolean right = (levelNumber + categoryIndex) % 2 == 1;
        config.cupX = config.pivotX + (right ? 1 : -1) * config.plankWidth / 2;
        config.cupY = 0.5f;
        config.cupWidth = 1f;
        config.linesPath = "levels/" + categoryCode + "/" + levelNumber + ".xml";
        return config;
    }
}
