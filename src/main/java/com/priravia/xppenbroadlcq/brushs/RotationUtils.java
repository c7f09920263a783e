/*
 * Rotates points about a pivot with the standard 2D rotation formula in degrees; scale is one
 * static value shared by every caller.
 */
package com.priravia.xppenbroadlcq.brushs;

public class RotationUtils {

     public static float scale = 1.0f;

     /**
      * Example: degree 90, point (10, 0), pivot (0, 0): cos is about 0 and sin 1, giving about (0,
      * 10); float rounding keeps quarter turns inexact.
      */
     public static float[] rotatePoint(int degree, float x, float y, float px, float py) {
        float[] point = new float[2];
        float angle = (float)(degree * Math.PI / 180.0f);
        point[0] = (float)((x - px) * Math.cos(angle) - (y - py) * Math.sin(angle) + px);
        point[1] = (float)((x - px) * Math.sin(angle) + (y - py) * Math.cos(angle) + py);
        return point;
    }

     /**
      * Rotates by currentDegree minus rotation. Quarter turns then add pivotY minus pivotX to x
      * and subtract it from y, which moves the pivot (300, 500) to (500, 300). With no difference,
      * x and y come back unchanged in a new array.
      */
     public static float[] rotatePointWithPivot(int currentDegree, int rotation, float x, float y, float px, float py) {
        int deltaDegree = currentDegree - rotation;
        if (deltaDegree != 0) {
            float pivotX = px;
            float pivotY = py;
            // Pivot axes are swapped when the point was recorded in a sideways orientation
            if (rotation == 90 || rotation == 270) {
                pivotX = py;
                pivotY = px;
            }
            float[] point = rotatePoint(deltaDegree, x, y, pivotX, pivotY);
            if (Math.abs(deltaDegree) == 90 || Math.abs(deltaDegree) == 270) {
                float offset = pivotY - pivotX;
                point[0] += offset;
                point[1] -= offset;
            }
            return point;
        } else {
            return new float[]{x,y};
        }

    }

    public static void setScale(float scale){
        RotationUtils.scale = scale;
    }
}
