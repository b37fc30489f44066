package com.selsatia.unbalance.renderer;

import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.managers.LineGameLogicManager;
import com.selsatia.unbalance.renderer.line.Line;

/**
 * Draws a lines level: the level, and its lines in their colours and widths.
 */
public class LineLevelRenderer extends LevelRenderer {
    private final LineGameLogicManager lineGameLogicManager;

    public LineLevelRenderer(LineGameLogicManager gameLogicManager, LevelConfig levelConfig) {
        super(gameLogicManager, levelConfig);
        lineGameLogicManager = gameLogicManager;
    }

    @Override
    protected void drawShapes() {
        for (Line line : lineGameLogicManager.lines) {
            shapes.setColor(line.color);
            // The width is in level pixels, 120 to a world unit.
            shapes.rectLine(line.p1, line.p2, line.lineWidth / 120f);
        }
    }
}
