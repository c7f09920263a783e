/*
 * Holds one recorded stroke with its points, path and paint, plus the rotation it was recorded in.
 * It re-projects the path or one point into another rotation by turning through the degree
 * difference around the stored pivot. Strokes recorded at 90 or 270 get their pivot axes swapped,
 * and quarter turns get a pivot-difference shift, matching RotationUtils.rotatePointWithPivot.
 */
package com.priravia.xppenbroadlcq.brushs;

import com.selnolin.util.Logger;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public class BrushStroke {
    public int brushIndex;
    public int degree;
    public int rotation = 0;
    public float mPivotX;
    public float mPivotY;

    public float scale;
    public int type;
    public Paint paint;
    public ArrayList<PointPressure> points;
    public Path path;
    public boolean dirty;
    public int pointCount;
    public int width;
    public int size;

    public Path getRotatedPath(int currentDegree) {
        int deltaDegree = currentDegree - rotation;
        // With no difference the stored path itself is returned, not a copy, so changing the
        // result changes this stroke.
        if (deltaDegree == 0) return path;
        Path newPath = new Path(path);
        Matrix matrix = new Matrix();
        Logger.getInstance().info("currentDegree : " + currentDegree);

        float px = mPivotX;
        float py = mPivotY;
        Logger.getInstance().error("currentDegree : " + currentDegree + ",mPivotX : " + mPivotX + ",mPivotY : " + mPivotY);
        // Pivot axes are swapped when the stroke was recorded in a sideways orientation
        if (rotation == 90 || rotation == 270) {
            px = mPivotY;
            py = mPivotX;
        }
        Logger.getInstance().error("currentDegree : " + currentDegree + ",px : " + px + ",py : " + py);
        // postTranslate applies the shift after the rotation; a pivot of (300, 500) with a 90
        // degree difference gets offset 200 and ends at (500, 300).
        matrix.setRotate(deltaDegree, px, py);
        if (Math.abs(deltaDegree) == 90 || Math.abs(deltaDegree) == 270) {
            float offset = py - px;
            matrix.postTranslate(offset, -offset);
        }
        newPath.transform(matrix);
        return newPath;
    }

    public float[] getRotatedPoint(int index, int currentDegree) {
        // An index outside points throws IndexOutOfBoundsException; the pivot swap happens inside
        // the called method.
        return RotationUtils.rotatePointWithPivot(currentDegree, rotation, points.get(index).getX(), points.get(index).getY(), mPivotX, mPivotY);
    }

}
