/*
 * Holds state shared across the image-picking screens in one eagerly created singleton. That state
 * covers the open activities so they can be closed together, the scanned and selected picture
 * paths, the current page number, the appraisal info that collects chosen URIs, typed text, and
 * GIF counters. clearAppraisalInfo resets the URI collection and all three GIF fields at once.
 */
package com.raltanor.headportrait.community.imagescan;

import android.app.Activity;

import com.raltanor.headportrait.ecommerce.enties.local.AppraisalInfo;

import java.util.ArrayList;

public class ActivityController {

    private static ActivityController instance = new ActivityController();
    /**
     * Screens add themselves here, and finishAllActivity closes and forgets them all.
     */
    public ArrayList<Activity> Allactivity = new ArrayList<Activity>();
    private ArrayList<String> allPicPath;
    public AppraisalInfo appraisalInfo = new AppraisalInfo();
    private ArrayList<String> alreadySelect;
    private int CurrentPage;
    public String inputText =null;
    private int GifCount = 0;
    private int alreadyGifCount = 0; //用来记录当前已经有的gif图
    private boolean hasGifLimit = false;//用来记录当前是否有gif图标

    public static synchronized ActivityController GetInstance() {
        return instance;
    }

    synchronized public void finishAllActivity() {
        for (Activity ac : Allactivity) {
            if (ac != null) {
                ac.finish();
            }
        }
        // Cleared after finishing so the list keeps no finished activities for later calls.
        Allactivity.clear();
    }


    public ArrayList<String> getAllPicPath() {
        return allPicPath;
    }

    public void setAllPicPath(ArrayList<String> allPicPath) {
        this.allPicPath = allPicPath;
    }

    public int getCurrentNum() {
        return CurrentPage;
    }

    public void setCurrentNum(int currentNum) {
        this.CurrentPage = currentNum;
    }

    public ArrayList<String> getAlreadySelect() {
        return alreadySelect;
    }

    public void setAlreadySelect(ArrayList<String> alreadySelect) {
        this.alreadySelect = alreadySelect;
    }

    /**
     * Returns 0 rather than failing when either the info or its URI list is missing.
     */
    public int getArrayListSize(){
        if(appraisalInfo!=null && appraisalInfo.getAlUri()!=null){
            return appraisalInfo.getAlUri().size();
        }
        return 0;
    }

    /**
     * Appends the given URIs to the held list. Unlike getArrayListSize it checks nothing, so both
     * URI lists must be non-null.
     */
    public void addAppraisalInfo(AppraisalInfo info){
       appraisalInfo.getAlUri().addAll(info.getAlUri());
    }

    public AppraisalInfo getAppraisalInfo(){
        return appraisalInfo;
    }

    public void clearAppraisalInfo(){
        if(appraisalInfo!=null && appraisalInfo.getAlUri()!=null && appraisalInfo.getAlUri().size()>0){
            appraisalInfo.getAlUri().clear();
        }
        // The instance is replaced after clearing, so callers that kept the old object still see
        // it emptied.
        appraisalInfo =null;
        appraisalInfo = new AppraisalInfo();
        setGifCount(0);
        setAlreadyGifCount(0);
        setHasGifLimit(false);

    }

    public int getGifCount() {
        return GifCount;
    }

    public void setGifCount(int gifCount) {
        GifCount = gifCount;
    }

    public boolean isHasGifLimit() {
        return hasGifLimit;
    }

    public void setHasGifLimit(boolean hasGifLimit) {
        this.hasGifLimit = hasGifLimit;
    }

    public int getAlreadyGifCount() {
        return alreadyGifCount;
    }

    public void setAlreadyGifCount(int alreadyGifCount) {
        this.alreadyGifCount = alreadyGifCount;
    }
}
