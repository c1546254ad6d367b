package com.raltanor.headportrait.album;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The photos picked in the older album, while a selection is active, and the grid pages showing them.
 */
public class SelectionManager {
    public static boolean active = false;
    public static final ArrayList<Photo> selected = new ArrayList<>();
    private static final LinkedHashSet<BaseAdapter> pages = new LinkedHashSet<>();

    /** Adds the photo to the selection, or takes it out; the selection stays active while it holds one. */
    public static void toggle(Photo photo, BaseAdapter page) {
        if (!selected.remove(photo)) {
            selected.add(photo);
        }
        active = !selected.isEmpty();
        pages.add(page);
        page.notifyDataSetChanged();
    }

    public static void clear() {
        active = false;
        selected.clear();
        for (BaseAdapter page : pages) {
            page.notifyDataSetChanged();
        }
        pages.clear();
    }
}
