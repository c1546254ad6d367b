package com.raltanor.headportrait.album;

import com.raltanor.headportrait.emoticon.Emoticon;

import java.io.File;
import java.util.Comparator;

/**
 * The album's emoticons, the newest saved first.
 */
public class EmoticonComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return Long.compare(new File(((Emoticon) o2).getGifPath()).lastModified(), new File(((Emoticon) o1).getGifPath()).lastModified());
    }
}
