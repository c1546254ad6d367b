/*
 * Manages an editing canvas of stacked animated stickers, each a DrawGifView built from a decoded
 * animated WebP or a still image, and draws, selects and moves them. Every view lives in one
 * shared Vector whose order is the paint order, so the last entry is on top. `addMedia` or a touch
 * sets `currentIndex` and `pending`, and `bringCurrentToFront` then moves that view to the end
 * before each draw. While attached, a background task ticks every 50 ms so each sticker can
 * advance its own frame. For export, `buildFrames` merges all sticker timelines into one list of
 * combined frames, which `drawFrame` then paints one per call.
 */
package com.raltanor.headportrait.acreategifs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.R;
import com.raltanor.mcc.GIF;
import com.raltanor.mcc.Webp;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DrawControl extends View {
    Context context;
    /**
     * Set only by the one-argument constructor, and points at the most recently constructed
     * control.
     */
    public static DrawControl instance;

    public DrawControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawControl(Context context) {
        super(context);
        this.context = context;
        instance = this;

        // Each added DrawGifView gets these bitmaps in `addMedia`: `rotateBitmap` (rabbit_delete)
        // goes to the scale handle, `deleteBitmap` (rabbit_rotate) to the rotate handle and
        // `scaleBitmap` to the delete handle.
        rotateBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.rabbit_delete);
        deleteBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.rabbit_rotate);
        scaleBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.rabbit_rescal_scale);

        screenWidth = SharedPreferencesManager.getInstance().getInt("screen_width");
        screenHeight = SharedPreferencesManager.getInstance().getInt("screen_height");
        // The usable height drops the poster menu and status bar, e.g. 1920 - 150 - 60 = 1710, and
        // becomes the bottom edge of each new view's bounds rect.
        screenHeight = screenHeight
                - context.getResources().getDimensionPixelSize(R.dimen.poster_menu_height)
                - SharedPreferencesManager.getInstance().getInt("screen_status_bar_height");
        topOffset = context.getResources().getDimensionPixelSize(R.dimen.draw_top_navBar_height);
    }

    /**
     * Samples time in steps of `frameInterval` across the longest sticker cycle and records, per
     * tick, which frame each sticker shows. It then collapses ticks where nothing changes into the
     * previous frame's delay. It rewinds `frameIndex` so `drawFrame` starts again from the first
     * merged frame, and returns the merged frame count.
     */
    public int buildFrames(){
        frameIndex = 0;

        // Maps each sticker to the index of the last frame it emitted; all start at frame 0, which
        // the first tick shows.
        HashMap<DrawGifView, Integer> endFrames = new HashMap<DrawGifView, Integer>();

        int duration = getTotalFrameDuring();
        List<DrawGifView> gifViews = getGifViews();

        // Init begin frames
        Iterator<DrawGifView> viewIterator = gifViews.iterator();
        while (viewIterator.hasNext()) {
            endFrames.put(viewIterator.next(), 0);
        }

        // Calculate cycle frequency
        int frequency = duration / frameInterval;
        // One row per tick, e.g. a 40-unit longest cycle gives 8 rows for ticks 0, 5, ... 35; each
        // row holds one entry per sticker in `getGifViews` order, with -1 meaning no change on
        // that tick.
        int[][] indices = new int[frequency][];
        indices[0] = new int[gifViews.size()];

        // Setup first frame
        for (int i = 0; i < indices[0].length; i++) {
            indices[0][i] = 0;
        }

        int beginTime = frameInterval;
        for (int idx = 1; idx < frequency; idx++) {
            ArrayList<Integer> frames = new ArrayList<Integer>();
            ArrayList<DrawGifView> waitingViews = new ArrayList<DrawGifView>();
            boolean changed = false;
            for (DrawGifView gifView : gifViews) {
                // `frames` gets exactly one add per sticker, so its positions line up with
                // `gifViews` and `indexOf` below finds the right slot.
                int endFrame = endFrames.get(gifView);
                GIF.Frame[] timeFrames = gifView.frames;
                int interval = sumDuration(timeFrames);
                // A one-frame view always takes this branch, since endFrame 0 equals length - 1.
                // It emits frame 0 on the first tick of each of its cycles after the first.
                if (endFrame >= timeFrames.length - 1) {
                    // Time to restart
                    if (interval == 0 || beginTime % interval < frameInterval) {
                        changed = true;
                        frames.add(0);
                        endFrames.put(gifView, 0);
                    } else {
                        waitingViews.add(gifView);
                        frames.add(-1);
                    }
                } else {
                    // Position of this tick inside the sticker's own cycle; shorter stickers loop,
                    // e.g. tick 25 in a 20-unit cycle is segment 5.
                    int segment = beginTime % interval;
                    int cursor = 0;
                    int position = 0;
                    boolean done = false;
                    // Only the frame right after the last shown one is checked
                    for (GIF.Frame frame : timeFrames) {
                        cursor += frame.duration;
                        if (position <= endFrame) {
                            position++;
                            continue;
                        } else if (segment >= cursor - frame.duration) {
                            changed = true;
                            done = true;
                            frames.add(position);
                            endFrames.put(gifView, position);
                            break;
                        }
                        // The next frame has not started yet, so the sticker waits this tick.
                        break;
                    }

                    if (!done) {
                        waitingViews.add(gifView);
                        frames.add(-1);
                    }
                }
            }

            // If any sticker moved, waiting ones hold their current frame, so a kept row is a full
            // snapshot; rows where nothing moved stay all -1.
            if (changed) {
                // 对等待更新的frame还原
                for (DrawGifView waiting : waitingViews) {
                    frames.set(gifViews.indexOf(waiting), endFrames.get(waiting));
                }
            }
            if (frames.size() > 0) {
                indices[idx] = new int[frames.size()];
                int m = 0;
                for (Integer i : frames) {
                    indices[idx][m] = i;
                    m++;
                }
            }
            beginTime += frameInterval;
        }

        mutiFrames = new ArrayList<MutiGifFrame>();

        // Delay counts ticks since the last kept row and is written to the previous merged frame.
        // Example: rows 0 and 2 kept out of 4 give two frames with delay 10 each.
        int delay = 0;
        for (int i = 0; i < frequency; i++) {
            int[] time = indices[i];
            for (int j = 0; j < time.length; j++) {
                if (time[j] < 0)
                    continue;
                MutiGifFrame frame = new MutiGifFrame();
                frame.indices = time;
                // The first kept row has no predecessor, so its delay is only set when the next
                // kept row or the end of the loop arrives.
                if (mutiFrames.size() > 0)
                    mutiFrames.get(mutiFrames.size() - 1).delay = delay;
                mutiFrames.add(frame);
                delay = 0;
                break;
            }
            delay += frameInterval;
        }
        // The final frame's delay runs to the end of the sampled range.
        if (mutiFrames.size() > 0)
            mutiFrames.get(mutiFrames.size() - 1).delay = delay;

        return mutiFrames.size();
    }

    /**
     * Total cycle length of one sticker, skipping null slots; `buildFrames` uses it as the modulus
     * for looping.
     */
    private int sumDuration(GIF.Frame[] frames) {
        int duration = 0;
        for (GIF.Frame frame : frames) {
            if (frame != null)
                duration += frame.duration;
        }
        return duration;
    }

    private int getLastDrawViewByType() {
        if (getDrawViews().size() > 0)
            return getDrawViews().size() - 1;
        return -1;
    }

    /**
     * True when the shared list has an entry at `index`.
     */
    private boolean hasDrawViewAt(int index) {
        return hasViews() && getDrawViews().size() > index;
    }

    /**
     * Paints in list order under the list's lock, so the last entry ends up on top. Save and
     * restore keep each view's canvas transforms from leaking into the next.
     */
    private void drawAll(Canvas canvas, long during) {
        bringCurrentToFront();

        synchronized (drawViews) {
            for (DrawViewTest view : drawViews) {
                canvas.save();
                view.draw(canvas, during);
                canvas.restore();
            }
        }
    }

    /**
     * Moves the view at `currentIndex` to the end of the list so it paints on top. It runs on
     * every draw while `pending` is set, and repeating it is harmless because the current view is
     * already last.
     */
    private void bringCurrentToFront() {
        if (pending && getDrawViews().size() > 0) {
            DrawViewTest view = getDrawViews().get(currentIndex);
            getDrawViews().remove(view);
            getDrawViews().add(view);

            currentIndex = getDrawViews().size() - 1;
            this.selectedIndex = currentIndex;
            this.lastIndex = this.selectedIndex;
        }
    }

    private void resetGifViews() {
        for (DrawGifView view : getGifViews()) {
            view.reset();
        }
    }

    /**
     * Marks only the given view as touched and selected; every other view is cleared.
     */
    private void setShowRotate(DrawViewTest view) {
        for (int i = getDrawViews().size() - 1; i >= 0; i--) {
            DrawViewTest dview = getDrawViews().get(i);
            if (dview == view) {
                dview.touching = true;
                dview.textInfo.setSelected(true);
            } else {
                dview.touching = false;
                dview.textInfo.setSelected(false);
            }
        }
        invalidate();
    }

    /**
     * Adds nothing and returns false once ten stickers exist; otherwise it adds the file at
     * `FileName` as a new sticker.
     */
    public boolean tryAddView(boolean busy, String FileName, DrawBean bean,
                              DrawContentBean.DRAW_TYPES type) {

        if (!canAddGifView())
            return false;
        addMedia(busy, FileName, bean, -1, type);
        return true;
    }

    // Full or not
    public boolean canAddGifView() {
        // Counts only DrawGifView entries, so other view types do not use up the limit of ten.
        return getGifViews().size() < 10;
    }

    /**
     * 取消所有元素的选择
     */
    public void clearSelection() {
        if (hasViews()) {
            for (int i = getDrawViews().size() - 1; i >= 0; i--) {
                DrawViewTest view = getDrawViews().get(i);
                view.textInfo.setSelected(false);
            }
            invalidate();
        }
    }

    /**
     * 删除当前的元素
     *
     * @return 没有元素时返回false
     */
    public boolean removeCurrent() {
        // Both parts hold when the list is empty, since `currentIndex` is never negative in this
        // class.
        if ((getDrawViews().size() <= 0)
                && (currentIndex >= getDrawViews().size()))
            return false;
        try {
            // Deletion needs `pending`, set by an add or a touch. Afterwards `pending` is cleared,
            // so a second call removes nothing until another selection happens.
            if (pending) {
                DrawViewTest view = getDrawViews().get(currentIndex);
                getDrawViews().remove(view);
                view.recycleBitmap();
                if (view instanceof DrawGifView)
                    ((DrawGifView) view).recycleBitmap();
                invalidate();
                currentIndex = 0;
            }
            pending = false;
            // The listener is told even when nothing was removed, and errors such as an
            // out-of-range index are printed and still return true.
            if (listener != null) {
                listener.onViewRemoved();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Compares by reference and returns the position in paint order, or -1 if absent.
     */
    public int indexOfView(DrawViewTest view) {
        int index = 0;
        for (DrawViewTest dview : getDrawViews()) {
            if (dview == view) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * 获取当前编辑框
     *
     * @return 当前选中的元素，没有则返回null
     */
    public DrawViewTest getCurrent() {
        // Scans from the top of the paint order, so the topmost selected view wins.
        if (hasViews()) {
            for (int i = getDrawViews().size() - 1; i >= 0; i--) {
                DrawViewTest view = getDrawViews().get(i);
                if (view.textInfo.isSelected()) {
                    return getDrawViews().get(i);
                }
            }
            invalidate();
        }
        invalidate();
        return null;
    }

    /**
     * Hands out the live shared Vector rather than a copy, so changes through it alter what is
     * drawn; the lock only guards reading the reference.
     */
    public List<DrawViewTest> getDrawViews() {
        synchronized (drawViews) {
            return drawViews;
        }
    }

    /**
     * Fresh list of the stickers in paint order, built under the lock; `buildFrames` and
     * `drawFrame` both rely on this order.
     */
    public List<DrawGifView> getGifViews() {
        List<DrawGifView> views = new ArrayList<DrawGifView>();
        synchronized (drawViews) {
            for (DrawViewTest view : drawViews) {
                if (view instanceof DrawGifView)
                    views.add((DrawGifView) view);
            }
        }
        return views;
    }

    public int getLastDelay() {
        return lastDelay;
    }

    public int getTotalFrameDuring() {
        // The start value stays in place when there are no stickers; otherwise the result is the
        // longest total cycle among them.
        int total = Integer.MIN_VALUE;
        for (DrawGifView view : getGifViews()) {
            GIF.Frame[] frames = view.frames;
            int during = 0;
            for (GIF.Frame frame : frames) {
                during += frame.duration;
            }
            total = Math.max(during, total);
        }
        return total;
    }

    public boolean hasViews() {
        return getDrawViews() != null && getDrawViews().size() > 0;
    }

    /**
     * Position of the next merged frame for `drawFrame`; `buildFrames` resets it to 0.
     */
    private int frameIndex;
    private int lastDelay;
    /**
     * Filled by `buildFrames`, which must run before `drawFrame`.
     */
    ArrayList<MutiGifFrame> mutiFrames;

    /**
     * Paints one merged export frame per call and advances `frameIndex`. Once all frames are used
     * it returns without drawing. `getLastDelay` then reports how long the painted frame lasts.
     */
    public void drawFrame(Canvas canvas) {
        if (frameIndex >= mutiFrames.size())
            return;

        bringCurrentToFront();

        MutiGifFrame frame = mutiFrames.get(frameIndex++);
        lastDelay = frame.delay;

        // Counts stickers only, matching the column order `buildFrames` used; other views are
        // drawn at time 0.
        int index = 0;
        for (DrawViewTest view : getDrawViews()) {
            if (view instanceof DrawGifView) {
                DrawGifView dview = (DrawGifView) view;
                if (index < frame.indices.length) {
                    int frameNumber = frame.indices[index];
                    if (frameNumber >= 0) {
                        canvas.save();
                        dview.drawGif(canvas, frameNumber, 0L);
                        canvas.restore();
                    }
                }
                index++;
            } else {
                canvas.save();
                view.draw(canvas, 0L);
                canvas.restore();
            }
        }
    }

    /**
     * Tick size in frame-duration units used by `buildFrames`.
     */
    private final int frameInterval = 5;

    /**
     * One combined export frame: `indices` gives each sticker's frame number by sticker order, and
     * `delay` is how long it stays before the next one.
     */
    class MutiGifFrame {
        int delay;
        int[] indices;
    }

    /**
     * Changes the bounds rect given to views added later; existing views keep theirs.
     */
    public void setScreenSize(int width, int height, int topOffset) {
        this.screenHeight = height;
        this.screenWidth = width;
        this.topOffset = topOffset;
    }

    /**
     * Paint order is list order; it is shared with the animation updates and the drawing code.
     */
    private Vector<DrawViewTest> drawViews = new Vector<DrawViewTest>();

    /**
     * Only ever increments, giving each added view a distinct text-info index even after removals.
     */
    private int drawCount = 0;

    /**
     * Position in `drawViews` of the view last added or touched.
     */
    private int currentIndex = 0;

    /**
     * While set, the current view is raised on every draw and can be removed.
     */
    private boolean pending = true;

    /**
     * View that accepted `ACTION_DOWN` and gets the rest of that gesture.
     */
    private DrawViewTest touchedView;

    /**
     * Taken from the last `addMedia` call; while true, all touch events are ignored.
     */
    private boolean busy = false;

    private int screenWidth = 480;

    private int screenHeight = 800;

    private int topOffset = 46;

    public boolean enabled = false;

    /**
     * Creates the sticker view, places it, appends it and then decodes the file into frames. If
     * decoding throws, the error is only printed and the view stays in the list. It finishes by
     * making the new view current.
     */
    private void addMedia(boolean busy, String FileName, DrawBean bean, int offset, DrawContentBean.DRAW_TYPES type) {
        this.busy = busy;
        DrawTextinfo textinfo = new DrawTextinfo();
        textinfo.setIndex(drawCount++);
        textinfo.setText("");
        textinfo.bean = bean;
        float w = context.getResources().getDimension(R.dimen.poco_head_width);
        textinfo.setShape("drawOval");

        // The shape box is a square of twice `poco_head_width`.
        textinfo.setLeft(0).setTop(0).setRight(w * 2)
                .setBottom(w * 2);

        textinfo.setType(2);

        float dx;
        float dy;
        // The first view goes at a fixed spot. Each later one is offset from the previous view's
        // center and wraps back to the base offset when it would pass the right or bottom edge
        // minus the ring radius.
        if (getDrawViews().size() == 0) {
            dx = context.getResources()
                    .getDimensionPixelSize(R.dimen.poco_empty_width);
            // distance up to the top
            dy = context.getResources()
                    .getDimensionPixelSize(R.dimen.poco_empty_height) + 100;
        } else {
            float baseDx = context.getResources().getDimensionPixelSize(R.dimen.poco_empty_width);
            float baseDy = context.getResources().getDimensionPixelSize(R.dimen.default_touch_width);
            dx = getDrawViews().get(getDrawViews().size() - 1).textInfo
                    .getCenterX()
                    + baseDx;
            dy = getDrawViews().get(getDrawViews().size() - 1).textInfo
                    .getCenterY()
                    + baseDy;
            float screenWidth = getWidth() - context.getResources().getDimension(R.dimen.poco_stroke_ring_radius);
            float screenHeight = getHeight() - context.getResources().getDimension(R.dimen.poco_stroke_ring_radius);
            if (dx >= screenWidth) {
                dx = baseDx;
                dy = baseDy;
            }
            if (dy >= screenHeight) {
                dx = baseDx;
                dy = baseDy;
            }

        }
        textinfo.setCenterX(dx);
        textinfo.setCenterY(dy);
        textinfo.setHeight(context.getResources().getDimension(R.dimen.edit_text_height));
        textinfo.setWidth(context.getResources().getDimension(R.dimen.edit_text_width));
        // New views start unselected, so clearing first leaves nothing highlighted.
        clearSelection();
        textinfo.setSelected(false);
        textinfo.setEditable(false);
        textinfo.setTextSize(20);

        DrawViewTest drawView =
                new DrawGifView(
                        context,
                        textinfo,
                        bean,
                        new RectF(0, topOffset, screenWidth, screenHeight),
                        false, this).setScaleHandleBitmap(rotateBitmap)
                        .setRotateHandleBitmap(deleteBitmap)
                        .setDeleteHandleBitmap(scaleBitmap);

        getDrawViews().add(drawView);

        // Holds whenever `currentIndex` is below the new list size.
        if (hasDrawViewAt(currentIndex)) {
            InputStream inputStream = null;
            try {
                inputStream =
                        Util.readInSFromFile(FileName);
                if (inputStream != null) {
                    if (type == DrawContentBean.DRAW_TYPES.GIF) {
                        // Animated WebP is decoded and each frame is copied into a GIF.Frame
                        // keeping its duration.
                        Webp.Frame[] frames =
                                Webp.decode_webp(inputStream,
                                        inputStream.available());
                        GIF.Frame[] frames2 =
                                new GIF.Frame[frames.length];
                        for (int i = 0; i < frames.length; i++) {
                            GIF.Frame frame = new GIF.Frame();
                            frame.duration =
                                    frames[i].duration;
                            // With `fitWidth`, both `shrink` branches scale to 800 px wide keeping
                            // the aspect ratio, e.g. 400x300 becomes 800x600. Without it, `shrink`
                            // multiplies by 0.64516, e.g. 500 px becomes 322.
                            if (bean.fitWidth) {
                                if (bean.shrink) {
                                    float scale = 800.0F / (float) frames[i].image.getWidth();
                                    frame.image =
                                            Bitmap.createScaledBitmap(
                                                    frames[i].image,
                                                    (int) (frames[i].image.getWidth()*scale),
                                                    (int) (frames[i].image.getHeight() * scale),
                                                    true);
                                } else {
                                    float scale = 800.0F / (float) frames[i].image.getWidth();
                                    frame.image =
                                            Bitmap.createScaledBitmap(
                                                    frames[i].image,
                                                    (int) (frames[i].image.getWidth() * scale),
                                                    (int) (frames[i].image.getHeight() * scale),
                                                    true);
                                }
                            } else {
                                if (bean.shrink) {
                                    frame.image =
                                            Bitmap.createScaledBitmap(
                                                    frames[i].image,
                                                    (int) (frames[i].image.getWidth() * 0.64516),
                                                    (int) (frames[i].image.getHeight() * 0.64516),
                                                    true);
                                } else {
                                    frame.image =
                                            frames[i].image;
                                }
                            }
                            frames2[i] = frame;
                            // Only the first frame is written out, under `multy/tmp.png`.
                            if (i == 0) {
                                com.raltanor.headportrait.utils.Util.saveBitmap(frame.image, "multy", "tmp.png");
                            }
                        }
                        ((DrawGifView) drawView).setFrames(
                                frames2, bean);
                        drawView.contentBean.setDrawType(DrawContentBean.DRAW_TYPES.GIF);
                        // Restarts every sticker so all animations run in step from frame 0.
                        resetGifViews();
                    } else if (type == DrawContentBean.DRAW_TYPES.IMAGE) {
                        // A still image becomes a one-frame sticker lasting 3000 units and is
                        // marked with the GIF type, so the animation and export paths treat it
                        // like any other sticker.
                        GIF.Frame frame = new GIF.Frame();
                        Bitmap stickerBitmap = BitmapFactory.decodeStream(inputStream);
                        if (bean.fitWidth) {
                            if (bean.shrink) {
                                float scale = 800.0F / (float) stickerBitmap.getWidth();
                                frame.image = Bitmap
                                        .createScaledBitmap(
                                                stickerBitmap,
                                                (int) (stickerBitmap.getWidth() * scale),
                                                (int) (stickerBitmap.getHeight() * scale),
                                                true);
                            } else {
                                float scale = 800.0F / (float) stickerBitmap.getWidth();
                                frame.image = Bitmap
                                        .createScaledBitmap(
                                                stickerBitmap,
                                                (int) (stickerBitmap.getWidth() * scale),
                                                (int) (stickerBitmap.getHeight() * scale),
                                                true);
                            }
                        } else {
                            if (bean.shrink) {
                                frame.image = Bitmap
                                        .createScaledBitmap(
                                                stickerBitmap,
                                                (int) (stickerBitmap.getWidth() * 0.64516),
                                                (int) (stickerBitmap.getHeight() * 0.64516),
                                                true);
                            } else {
                                frame.image = stickerBitmap;
                            }
                        }
                        frame.duration = 3000;
                        GIF.Frame[] frames2 =
                                new GIF.Frame[1];
                        frames2[0] = frame;
                        ((DrawGifView) drawView).setFrames(
                                frames2, bean);
                        drawView.contentBean.setDrawType(DrawContentBean.DRAW_TYPES.GIF);
                        resetGifViews();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The new view is last in the list and becomes current, and `pending` lets the next draw
        // keep it on top.
        currentIndex = getDrawViews().size() - 1;
        this.selectedIndex = currentIndex;
        drawView.touching = false;
        invalidate();
        this.pending = true;
        if (listener != null) {
            listener.onViewAdded();
        }
    }

    /**
     * 用于保存上次的currentIndex。
     */
    private int lastIndex = -1;

    /**
     * Press and release points used to tell a tap, under 10 px on each axis, from a drag.
     */
    private float upX = 0, upY = 0, downX = 0, downY = 0;
    public Bitmap rotateBitmap, deleteBitmap, scaleBitmap;
    /**
     * Reused by every touch event to build the hit-test order without new allocations.
     */
    private List<DrawViewTest> otherViews = new ArrayList<DrawViewTest>();
    private List<DrawViewTest> pinnedViews = new ArrayList<DrawViewTest>();
    private List<DrawViewTest> orderedViews = new ArrayList<DrawViewTest>();
    private AsyncTask<Void, Void, Void> animTask;
    /**
     * True when `ACTION_DOWN` hits the same view index as the previous hit.
     */
    public boolean sameSelection = false;
    private int selectedIndex = 0;

    public interface TextBackOnClickListener {
    }

    @Override
    protected void onAttachedToWindow() {
        // The background loop only sleeps and signals. `onProgressUpdate` runs on the UI thread,
        // so frame changes and `invalidate` happen there.
        animTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... param) {
                while (!isCancelled()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    publishProgress();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                List<DrawGifView> views = getGifViews();
                boolean flag = false;
                long during = System.currentTimeMillis();
                for (DrawGifView view : views) {
                    // Each sticker decides from the wall-clock time whether its frame changed; one
                    // redraw covers all changes.
                    boolean sign = view.advanceFrame(during);
                    if (sign || flag) {
                        flag = true;
                    }
                }

                if (flag) {
                    invalidate();
                }
            }
        };
        // The loop runs until cancelled, so it uses the thread pool rather than the serial
        // executor, which it would otherwise hold for every other AsyncTask.
        animTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling with interrupt wakes the sleep; the loop then sees `isCancelled` and ends.
        getDrawViews().clear();
        if (animTask != null) {
            animTask.cancel(true);
            Print.d("sqc", "DrawControl  onDetachedFromWindow: animTask canceled");
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No drawing while a save is in progress; drawing errors are printed instead of crashing
        // the view.
        if (ComicSaveHelper.isSaving)
            return;
        try {
            long now = System.currentTimeMillis();
            drawAll(canvas, now);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (busy)
            return false;

        // Pinned stickers go first and others after, each group in paint order. Hit testing runs
        // from the end, so unpinned views get the touch before pinned ones.
        otherViews.clear();
        pinnedViews.clear();
        orderedViews.clear();

        for (DrawViewTest view : getDrawViews()) {
            if (!(view instanceof DrawGifView) || !((DrawGifView) view).pinned) {
                otherViews.add(view);
            } else {
                pinnedViews.add(view);
            }
        }

        orderedViews.addAll(pinnedViews);
        orderedViews.addAll(otherViews);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = orderedViews.size() - 1; i >= 0; i--) {
                DrawViewTest view = orderedViews.get(i);

                // The first view that accepts the press becomes the gesture target. `currentIndex`
                // is its paint-order position, while `selectedIndex` is its position in the
                // hit-test order.
                if (view.handleTouch(event)) {
                    if (listener != null)
                        listener.onViewSelected(view.textInfo.bean, view.transform.toString());
                    touchedView = view;
                    this.currentIndex = indexOfView(view);
                    this.selectedIndex = i;
                    this.sameSelection = false;
                    setShowRotate(view);
                    pending = true;
                    if (this.lastIndex == this.currentIndex) {
                        this.sameSelection = true;
                    } else {
                        this.lastIndex = this.currentIndex;
                        this.sameSelection = false;
                    }
                    return true;
                }
            }
            // A press on empty space is still consumed, so the matching `ACTION_UP` arrives for
            // tap detection.
            downX = event.getX();
            downY = event.getY();
            return true;
        }

        if (touchedView != null) {
            // The target keeps the gesture until its `handleTouch` returns false.
            if (!touchedView.handleTouch(event)) {
                touchedView = null;
            }
            invalidate();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            // A tap on empty space clears any selection, and `onClick2` fires whether or not
            // something was selected.
            if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                DrawViewTest view = getCurrent();
                if (view != null) {
                    clearSelection();
                    if (listener != null) {
                        listener.onClick2();
                    }
                } else {
                    if (listener != null) {
                        listener.onClick2();
                    }
                }
            }
        }
        return false;
    }

    private DrawContorlListener listener;

    public interface DrawContorlListener {
        public void onClick2();

        public void onViewSelected(DrawBean bean, String filleName);

        public void onViewAdded();

        public void onViewRemoved();
    }

    public void setDrawContorlListener(DrawContorlListener listener) {
        this.listener = listener;
    }

    /**
     * Truncates and compounds, e.g. 1000 scaled by 0.5 twice gives 250; it only affects views
     * added afterward.
     */
    public void setDrawHeightScale(float scale) {
        screenHeight = (int) (screenHeight * scale);
    }
}
