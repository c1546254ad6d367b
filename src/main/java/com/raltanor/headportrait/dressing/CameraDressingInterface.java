/*
 * Adapts the head-camera dressing to DressingDataManager.DressingInterface. The selected id is
 * kept as the animation path and returned as the current name, and dressing ids are stored and
 * handed back unchanged. The dressing name and animation names are derived from the current head
 * through HeadManagerUtil. refresh posts reset to the main handler, and reset saves head infos.
 * Activity and readiness always report true.
 */
package com.raltanor.headportrait.dressing;

import android.graphics.Bitmap;

import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.newdressings.operators.DefaultAniUtil;
import com.raltanor.mcc.Animation;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;
import java.util.List;

public class CameraDressingInterface implements DressingDataManager.DressingInterface {

    private HeadTag headTag;

    private String animationPath;
    private String[] headPaths;

    public CameraDressingInterface(HeadTag headTag) {
        this.headTag = headTag;
    }

    @Override
    public void setSelectedId(String id) {
        animationPath = id;
    }

    @Override
    public void reset() {
        // A failed save is only printed here, so callers never see the exception.
        try {
            HeadManager.getInstance().saveHeadInfos();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public HeadTag getHeadTag() {
        return headTag;
    }

    @Override
    public String getCurrentName() {
        return animationPath;
    }

    @Override
    public String[] getDressingIds() {
        return headPaths;
    }

    @Override
    public void setDressingIds(String[] ids) {
        this.headPaths = ids;
    }

    @Override
    public void refresh() {
        // reset runs later on the main handler's thread, not on the caller's thread.
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        });
    }

    @Override
    public String getDressingName() {
        return DefaultAniUtil.getBackgroundPath(HeadManagerUtil.getCurrentHead());
    }

    @Override
    public List<String> getAnimationNames(Animation animation) {
        List<String> aniList = new ArrayList<String>();
        // The list always holds exactly one entry, the current head's UID; the animation argument
        // is not read.
        aniList.add(HeadManagerUtil.getCurrentHead().headUID);
        return aniList;
    }

    @Override
    public void refreshRender(RenderManager renderManager, boolean isPreview) {

    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Bitmap getPreviewBitmap() {
        return null;
    }


    @Override
    public void setVisible(boolean isVisible) {

    }

    /**
     *  返回true
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getCurrentRes() {
        return null;
    }
}
