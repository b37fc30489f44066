package com.selsatia.unbalance.managers;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;
import com.selsatia.unbalance.importer.ImportLevel;
import com.selsatia.unbalance.levels.GameLogicManager;
import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.levels.LevelEventListener;
import com.selsatia.unbalance.renderer.line.Line;

/**
 * The game of a lines level: the plank and the cup, and the lines of the level's file, which the
 * balls bounce off.
 */
public class LineGameLogicManager extends GameLogicManager {
    public final Array<Line> lines = new Array<>();

    public LineGameLogicManager(LevelConfig levelConfig, LevelEventListener listener) {
        super(levelConfig, listener);
        new ImportLevel(levelConfig.linesPath, lines, body(BodyDef.BodyType.StaticBody, 0, 0), 1);
    }
}
