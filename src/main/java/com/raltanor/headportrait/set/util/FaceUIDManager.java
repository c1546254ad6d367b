/*
 * Keeps a process-wide, in-memory map from head UID to face UID behind a lazily created singleton.
 * addItemMap never overwrites an entry. Lookups work in both directions; the reverse lookup scans
 * every entry. Only instance creation is synchronized, because the map is a plain HashMap.
 */
package com.raltanor.headportrait.set.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FaceUIDManager {

    private static FaceUIDManager mInstance;
    private Map<String, String> uidMap;

    private FaceUIDManager(){
        uidMap = new HashMap<>();
    }

    public static FaceUIDManager getInstance(){
        if (mInstance == null){
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (FaceUIDManager.class){
                if (mInstance == null){
                    mInstance = new FaceUIDManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The first mapping wins: a head already present keeps its face UID, even if the stored value
     * is empty.
     */
    public void addItemMap(String headUID, String faceUID){
        if (!checkOnlyHeadUid(headUID)){
            uidMap.put(headUID, faceUID);
        }
    }

    public void deleteItemMap(String headUID){
        Set<String> headUIDKeys = uidMap.keySet();
        Iterator<String> iterator = headUIDKeys.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            if (headUID.equals(key)){
                iterator.remove();
                uidMap.remove(key);
            }
        }
    }

    /**
     * Results follow the input order, with null for heads that have no entry.
     */
    public List<String> getFaceUIDByHeadUID(List<String> headUIDList){
        List<String> faceUIDs = new ArrayList<>();
        for (String headUID : headUIDList){
            faceUIDs.add(uidMap.get(headUID));
        }
        return faceUIDs;
    }

    public String getFaceUIDByHeadUID(String headUID){
        return uidMap.get(headUID);
    }

    /**
     * Linear scan over all entries. If several heads share a face UID, whichever the HashMap
     * yields first is returned; null means no match.
     */
    public String getHeadUIDByFaceUID(String faceUID){
        Set<String> headUIDKeys = uidMap.keySet();
        Iterator<String> iterator = headUIDKeys.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            if (faceUID.equals(uidMap.get(key))){
                return key;
            }
        }
        return null;
    }

    /** 判断是否已记录该头部UID*/
    public boolean checkOnlyHeadUid(String headUID){
        boolean have = false;
        Set<String> headUIDKeys = uidMap.keySet();
        Iterator<String> iterator = headUIDKeys.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            if (headUID.equals(key)){
                have = true;
                break;
            }
        }
        return have;
    }

    public int getCount(){
        return uidMap.size();
    }
}
