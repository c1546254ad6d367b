/*
 * Pairs a stroke's Path with the Paint it is drawn with, and links to the stroke added after it so
 * PathHelper can walk forward on redo.
 */
package com.raltanor.headportrait.text.pen;

import android.graphics.Paint;
import android.graphics.Path;

public class DrawPath {
    private Paint paint;
    private DrawPath next;
    private Path path;

    public DrawPath getNext() {
        return this.next;
    }

    public void setNext(DrawPath next) {
        this.next = next;
    }

    public Path getPath() {
        return this.path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
