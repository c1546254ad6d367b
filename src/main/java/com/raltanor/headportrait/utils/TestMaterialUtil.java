package com.raltanor.headportrait.utils;

import android.content.Context;

import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.data.MCClientProvider;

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
}
