/*
 * Builds resource codes for head materials and keeps a static cursor, currentIndex, for paging
 * through headFiles. previous and next move the cursor one step and return 0. At the first or last
 * head they return 1 or 2 without moving. reset sets the cursor back to 0, and getCurrentInfo
 * shows it one-based.
 */
package com.raltanor.headportrait.utils;

import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;

public class NewHeadResUtil {

    public static File[] headFiles;

    public static String getHeadResRoot(){
        return "";
    }



    /**
     * 获取对应头像素材的资源码
     * @param curIndex 头像的编号
     */
    public static String buildHeadResCode(int curIndex){
        // curIndex is appended as an unpadded decimal, so 5 and 15 give codes of different
        // lengths.
        return "084000039000" + curIndex + "001";
    }

    public static String getHeadResCodeByInfo(HeadInfoBean headInfoBean) {
        // Babies get one code whatever their gender. Children and adults split on gender == 1, and
        // any other gender value takes the second code.
        if(headInfoBean.ageType == 1) {//宝宝 不论性别
            return "0830300460001002";
        }else if(headInfoBean.ageType == 2){//孩子
            if (headInfoBean.gender == 1) {
                return "0832200460017002";
            }else {
                return "0831200460011002";
            }

        }else { //成人
            if (headInfoBean.gender == 1) {
                return "0832200460017002";

            }else {
                return "0831100390008102";
            }
        }
    }

    /** 当前头像序号 */
    private static int currentIndex = 0;

    /**
     * 浏览前一个头像
     */
    public static int previous(){
        if(currentIndex > 0){
            currentIndex--;
        }else{
            return 1; //表示已经到第一个头像了
        }

        return 0;
    }

    /**
     * 浏览下一个头像
     */
    public static int next(){
        // Needs headFiles to be set. With a single file the cursor stays at 0 and 2 is returned.
        if(currentIndex < headFiles.length - 1){
            currentIndex++;
        }else{
            return 2; //表示没有更多的头像了
        }

        return 0;
    }

    /**
     * 重置当前头像序号为0
     */
    public static void reset(){
        currentIndex = 0;
    }

    /**
     * The position of the current head among headFiles, as "n/total".
     */
    public static String getCurrentInfo(){
        // A null headFiles shows a total of 0, so cursor 0 gives "1/0".
        return (currentIndex + 1) + "/" + (headFiles == null ? 0 : headFiles.length);
    }
}
