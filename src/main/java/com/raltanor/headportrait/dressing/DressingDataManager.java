/*
 * Provides a static front for the current dressing implementation: every static method forwards to
 * the single DressingInterface held in delegate. When delegate is null, void calls do nothing,
 * object getters return null and boolean checks return false. Callers therefore need no null
 * checks, but they get no dressing behaviour until something assigns delegate. dressingType is a
 * separate shared mode flag that this class stores but never reads.
 */
package com.raltanor.headportrait.dressing;

import android.graphics.Bitmap;

import com.raltanor.mcc.Animation;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.constants.HeadTag;

import java.util.List;

public class DressingDataManager {
    /**
     * The contexts in which dressing can run. The value is stored globally in dressingType.
     */
    public enum DressingType {
        COMIC, EMOTICON, ROLE_MANAGER, ECOMMERCE,
        CAMERA_IN_COMIC,CAMERA_IN_EMOTICON
    }

    /**
     * No default is assigned here, so it is null until some code sets a mode.
     */
    public static DressingType dressingType;

    public static interface DressingInterface {
        void refreshRender(RenderManager manager, boolean b);

        void refresh();

        void setVisible(boolean b);

        HeadTag getHeadTag();

        void setDressingIds(String[] ids);

        String[] getDressingIds();

        String getCurrentName();

        boolean isReady();

        void setSelectedId(String selectedResId);

        String getCurrentRes();

        String getDressingName();

        void reset();

        boolean isActive();

        Bitmap getPreviewBitmap();

        List<String> getAnimationNames(Animation animation);
    }

    /**
     * The single shared implementation. Assigning a new one redirects every later static call, and
     * setting it to null turns them all into no-ops.
     */
    public static DressingInterface delegate;

    public static void refreshRender(RenderManager renderManager, boolean b) {
        if (delegate != null) {
            delegate.refreshRender(renderManager, b);
        }
    }

    public static void refresh() {
        if (delegate != null) {
            delegate.refresh();
        }
    }

    public static void setVisible(boolean b) {
        if (delegate != null) {
            delegate.setVisible(b);
        }
    }

    public static HeadTag getHeadTag() {
        if (delegate != null) {
            return delegate.getHeadTag();
        }
        return null;
    }

    public static void setDressingIds(String[] dressingIds) {
        if (delegate != null) {
            delegate.setDressingIds(dressingIds);
        }
    }

    public static String[] getDressingIds() {
        if (delegate != null) {
            return delegate.getDressingIds();
        }
        return null;
    }

    public static String getCurrentName() {
        if (delegate != null) {
            return delegate.getCurrentName();
        }
        return null;
    }

    /**
     * With no delegate this returns false, so callers treat a missing implementation as not ready.
     */
    public static boolean isReady() {
        if (delegate != null) {
            return delegate.isReady();
        }
        return false;
    }

    public static void setSelectedId(String selectedId) {
        if (delegate != null) {
            delegate.setSelectedId(selectedId);
        }
    }

    public static String getCurrentRes() {
        if (delegate != null) {
            return delegate.getCurrentRes();
        }
        return null;
    }

    public static String getDressingName() {
        if (delegate != null) {
            return delegate.getDressingName();
        }
        return null;
    }

    public static void reset() {
        if (delegate != null) {
            delegate.reset();
        }
    }

    /**
     * With no delegate this returns false, the same as an inactive implementation.
     */
    public static boolean isActive() {
        if (delegate != null) {
            return delegate.isActive();
        }
        return false;
    }

    public static Bitmap getPreviewBitmap() {
        if (delegate != null) {
            return delegate.getPreviewBitmap();
        }
        return null;
    }

    /**
     * With no delegate this returns null, not an empty list, so callers must check before
     * iterating.
     */
    public static List<String> getAnimationNames(Animation s) {
        if (delegate != null) {
            return delegate.getAnimationNames(s);
        }
        return null;
    }
}
