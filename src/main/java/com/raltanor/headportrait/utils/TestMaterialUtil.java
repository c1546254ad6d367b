package com.raltanor.headportrait.utils;

import android.content.Context;

import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The comics a tester puts on the device (a folder each under the test folder's "comic"), which
 * the comic editor shows in its test mode.
 */
public class TestMaterialUtil {

    public static List<ComicBean> loadComicList(Context context) {
        List<ComicBean> comics = new ArrayList<>();
        File[] folders = new File(Util.testDirPath, "comic").listFiles();
        if (folders != null) {
            for (File folder : folders) {
                if (folder.isDirectory()) {
                    ComicBean bean = new ComicBean(MCClientProvider.instance);
                    bean.resID = folder.getName();
                    bean.materialBlackPath = folder.getAbsolutePath();
                    bean.materialColorPath = folder.getAbsolutePath();
                    comics.add(bean);
                }
            }
        }
        return comics;
    }

    /**
     * The emoticons a tester puts on the device (a file each under the test folder's "emoticon"),
     * which the older emoticon screen shows in its test mode.
     */
    public static List<EmoticonBean> getTestEmoticons() {
        List<EmoticonBean> emoticons = new ArrayList<>();
        File[] files = new File(Util.testDirPath, "emoticon").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            EmoticonBean bean = new EmoticonBean();
            bean.resID = files[i].getName().replaceFirst("\\.[^.]*$", "");
            bean.materialBlackPath = files[i].getAbsolutePath();
            emoticons.add(bean);
        }
        return emoticons;
    }
}
