package com.raltanor.headportrait.set.util.model;

import java.util.ArrayList;
import java.util.List;

public class MultiComicFaceUID {
    public List<ComicFaceUID> ComicFaceUIDs = new ArrayList<>();

    /**
     * This has a return type, so it is an ordinary method and not a constructor. Calling it
     * resets ComicFaceUIDs to a new empty list.
     */
    public void MultiComicFaceUID() {
        ComicFaceUIDs = new ArrayList<>();
    }
}
