/*
 * Reads a level from an internal XML file and appends one Line per lines/line element to the
 * caller's array, each attached to the given body. Every line takes its two endpoints from the x
 * and y attributes of point1 and point2, plus a width, a color and a collision category bit. Only
 * the constructor does any work, and the reader and file handle stay in the fields afterwards.
 */
package com.selsatia.unbalance.importer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.renderer.line.Line;

public class ImportLevel {
    XmlReader xmlReader;
    FileHandle fileHandle;

	/**
	 * The caller owns the lines array, and this code only appends to it. For example, an x of 240
	 * with scale 1.5 becomes 240 × 0.008333334 × 1.5 ≈ 3.0 world units.
	 */
	public ImportLevel(String path, Array<Line> lines, Body body, float scale) {
        fileHandle = Gdx.files.internal(path);
        xmlReader = new XmlReader();
        // If the file is missing, no lines are added and no error is raised.
        if (fileHandle.exists()) {
            XmlReader.Element elementRoot = xmlReader.parse(fileHandle);
            Array<XmlReader.Element> elementArray = elementRoot.getChildByName("lines").getChildrenByName("line");
            for(XmlReader.Element elementIn : elementArray){
                XmlReader.Element point1 = elementIn.getChildByName("point1");
                XmlReader.Element point2 = elementIn.getChildByName("point2");
                Constants.log("level scale:" + scale);
                Vector2 pointVector1 = new Vector2(Float.parseFloat(point1.getAttribute("x")), Float.parseFloat(point1.getAttribute("y")));
                Vector2 pointVector2 = new Vector2(Float.parseFloat(point2.getAttribute("x")), Float.parseFloat(point2.getAttribute("y")));
                // convert level pixel coordinates to world units (1/120)
                lines.add(new Line(pointVector1.scl(0.008333334F).scl(scale), pointVector2.scl(0.008333334F).scl(scale),
                        body, elementIn.getFloatAttribute("lineWidth"), Color.valueOf(elementIn.get("lineColor")),
                        (short) elementIn.getInt("lineCategoryBit")));		}
        }
    }

}
