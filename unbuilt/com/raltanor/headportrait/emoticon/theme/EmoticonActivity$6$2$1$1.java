/*
 * Dressing data source installed in DressingDataManager before the dressing screen opens for an
 * emoticon. It answers from the current head and from the owning EmoticonActivity: head file names
 * are read and written through the activity's headFileNames array, and the theme-loaded flag goes
 * to a static field on EmoticonActivity. The image path is held only in this object.
 * notifyUiThread posts a task that releases the shared HeadManager on the UI thread.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.graphics.Bitmap;

import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil$HeadTag;
import com.raltanor.renders.RenderManager;
import com.raltanor.headportrait.dressing.DressingDataManager$DressingInterface;
import com.raltanor.mcc.Animation;

import java.util.ArrayList;
import java.util.List;

class EmoticonActivity$6$2$1$1 implements DressingDataManager$DressingInterface {
    private String b;
    final EmoticonActivity$6$2$1 openDressingTask;

    EmoticonActivity$6$2$1$1(EmoticonActivity$6$2$1 emoticonActivity$6$2$1) {
        this.openDressingTask = emoticonActivity$6$2$1;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getDressBgPath() {
        // Gender 0 on the current head selects the first background path; any other value selects
        // the second.
        return HeadManagerUtil.getCurrentHead().getGender() == 0 ? "emoticon_dressbgs/0051100060625002" : "emoticon_dressbgs/0052100060626002";
    }

    @Override
    public String[] getHeadFileNames() {
        // Reads the same array that setHeadFileNames writes on the activity, so both sides always
        // see the latest assignment.
        return this.openDressingTask.renderListener.clickListener.activity.headFileNames;
    }

    @Override
    public List<String> getHeadUids(Animation animation) {
        // The animation argument is ignored; the list always holds one entry, the current head's
        // UID.
        List<String> arrayList = new ArrayList<>();
        arrayList.add(HeadManagerUtil.getCurrentHead().headUID);
        return arrayList;
    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public void setHeadFileNames(String[] strArr) {
        this.openDressingTask.renderListener.clickListener.activity.headFileNames = strArr;
    }

    @Override
    public String getExtraPath() {
        return null;
    }

    @Override
    public void setThemeDataLoaded(boolean z) {
        // Static field, so the value is shared by every EmoticonActivity instance, not just the
        // owner of this object.
        EmoticonActivity.themeDataLoaded = z;
    }

    @Override
    public void onRender(RenderManager renderManager, boolean z) {
    }

    @Override
    public String getImagePath() {
        // Returns null until setImagePath has been called.
        return this.b;
    }

    @Override
    public void setImagePath(String str) {
        this.b = str;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public HeadManagerUtil$HeadTag getHeadTag() {
        return HeadManagerUtil$HeadTag.Ecommerce;
    }

    @Override
    public void notifyUiThread() {
        // The HeadManager release is handed to the activity's UI thread instead of running on the
        // calling thread.
        this.openDressingTask.renderListener.clickListener.activity.runOnUiThread(new EmoticonActivity$6$2$1$1$1(this));
    }

    @Override
    public void releaseHeadManager() {
        // Any exception from release is printed and swallowed, so the caller carries on.
        try {
            HeadManager.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
