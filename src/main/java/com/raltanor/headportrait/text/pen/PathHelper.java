/*
 * Keeps the undoable stroke history as a list plus a forward chain: each DrawPath links to the one
 * added after it, so undo only shrinks the list and redo follows the last entry's next link.
 * cachedPath remembers the first stroke when undo empties the list, since no entry then holds a
 * link to it. When the list is full, the oldest entry goes to the DrawOutCallBack instead of being
 * dropped.
 */
package com.raltanor.headportrait.text.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PathHelper {
    private DrawPath cachedPath;
    private DrawOutCallBack drawOutCallBack;
    private List<DrawPath> paths;

    public PathHelper(DrawOutCallBack callBack) {
        this.drawOutCallBack = callBack;
        this.paths = new ArrayList<>();
    }

    public void addPath(Path path, Paint paint) {
        DrawPath drawPath = new DrawPath();
        drawPath.setPath(path);
        drawPath.setPaint(paint);
        if (!this.paths.isEmpty()) {
            // Linking from the current last entry replaces any link to an undone stroke, so adding
            // after an undo discards the redo chain.
            this.paths.get(this.paths.size() - 1).setNext(drawPath);
        } else {
            // Adding to an empty list likewise forgets the stroke kept for redo.
            this.cachedPath = null;
        }
        // keep at most 31 undoable paths; older ones are handed out to be drawn permanently
        if (this.paths.size() > 30) {
            this.drawOutCallBack.onPathDrawnOut(this.paths.get(0));
            this.paths.remove(0);
        }
        this.paths.add(drawPath);
    }

    public void drawPaths(Canvas canvas) {
        for (DrawPath drawPath : this.paths) {
            if (drawPath.getPath() != null) {
                canvas.drawPath(drawPath.getPath(), drawPath.getPaint());
            }
        }
    }

    public void undo(View view) {
        if (!this.paths.isEmpty()) {
            if (this.paths.size() == 1) {
                // Removing the only entry leaves no link to it in the list, so it is kept here for
                // redo.
                this.cachedPath = this.paths.get(0);
            }
            this.paths.remove(this.paths.size() - 1);
        }
        // A null view is allowed here and skips the redraw.
        if (view != null) {
            view.invalidate();
        }
    }

    public void redo(View view) {
        if (!this.paths.isEmpty()) {
            DrawPath nextPath = this.paths.get(this.paths.size() - 1).getNext();
            if (nextPath != null) {
                this.paths.add(nextPath);
            }
        } else if (this.cachedPath != null) {
            this.paths.add(this.cachedPath);
        }
        view.invalidate();
    }

    public boolean hasPaths() {
        return !this.paths.isEmpty();
    }

    /**
     * Mirrors redo: true exactly when redo would add a path.
     */
    public boolean canRedo() {
        boolean hasNext;
        if (!this.paths.isEmpty()) {
            if (this.paths.get(this.paths.size() - 1).getNext() != null) {
                hasNext = true;
            } else {
                hasNext = false;
            }
            return hasNext;
        } else if (this.cachedPath != null) {
            return true;
        } else {
            return false;
        }
    }

    public void clear(View view) {
        this.paths.clear();
        this.cachedPath = null;
        view.invalidate();
    }

    public interface DrawOutCallBack {
        void onPathDrawnOut(DrawPath drawPath);
    }
}
