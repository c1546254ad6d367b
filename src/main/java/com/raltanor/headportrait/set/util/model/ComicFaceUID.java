/*
 * Links a resource ID and a comic sort ID to a list of head-to-face ID mappings, each also
 * carrying the head's index.
 */
package com.raltanor.headportrait.set.util.model;

import java.util.ArrayList;
import java.util.List;

public class ComicFaceUID {

    /**
     * HeadMap : [{"headUID":"xx","faceUID":"xx","headIndex":0}]
     */
    public String resID = "";
    /**
     * Defaults to -1, while the sample data in Comics numbers its comics from 1.
     */
    public int ComicSortID = -1;
    public List<HeadMap> headMap = new ArrayList<>();

    public class HeadMap{

        /**
         * headUID : xx
         * faceUID : xx
         * headIndex : 0
         */

        public String headUID;
        public String faceUID;
        public int headIndex;
    }
}
