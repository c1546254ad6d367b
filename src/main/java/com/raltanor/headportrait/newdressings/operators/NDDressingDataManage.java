/*
 * Static holders for the current dressing mode: dressingType, an NDDressingInterface that supplies
 * the dressing bitmap, and an NDDressingOtherInterface that declares no methods.
 */
package com.raltanor.headportrait.newdressings.operators;

import android.graphics.Bitmap;

public class NDDressingDataManage {

    //换装数据接口
    public static NDDressingInterface currentInterface;

    public static NDDressingOtherInterface otherInterface;
    //新版换装
    public static NDDressingType dressingType;

    /**
     * Returns null when no interface has been set; otherwise returns whatever the current
     * interface's getBitmap gives, which may itself be null.
     */
    public static Bitmap getDressingBitmap(){
        if(currentInterface != null){
            return currentInterface.getBitmap();
        }

        return null;
    }


    //新版换装的接口
    public interface NDDressingInterface{
        Bitmap getBitmap();
    }

    //新版换装的其他接口
    public interface NDDressingOtherInterface{

    }

    //新版换装的类型
    public enum NDDressingType{
        /**
         * 漫画换装
         */
        COMIC,
        /**
         * 相机换装
         */
        CAMERA,
        /**
         * 相机漫画换装
         */
        CAMERA_IN_COMIC,

        /**
         * 电商换装
         */
        ECOMMERCE;

    }
}
