/*
 * Holds one current pen in a static field, null until set, which the drawing and preview views
 * read and change.
 */
package com.raltanor.headportrait.text.pen;

import com.raltanor.headportrait.text.path.MyPen;

public class GlobalPen
{
    private static MyPen currentPen;

    public static void setCurrentPen(MyPen pen) {
        currentPen = pen;
    }
    public static MyPen getCurrentPen(){
        return currentPen;
    }
}
