package com.raltanor.headportrait.set.util.model;

import java.util.ArrayList;
import java.util.List;

public class MultiComicFaceUID {
    public List<ComicFaceUID> ComicFaceUIDs;

    /**
     * This has a return type, so it is an ordinary method and not a constructor. ComicFaceUIDs
     * stays null until it is called.
     */
    public void MultiComicFaceUID() {
        ComicFaceUIDs = new ArrayList<>();
    }
}
