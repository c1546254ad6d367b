package com.raltanor.headportrait.testresource;

import android.app.Activity;

import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import com.raltanor.datas.request.ComicBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The test resources a tester puts on the device for the screens' test mode
 * (Util.useTestResources), a folder each kind under the test folder.
 */
public class ResourceManager {

    public enum TEST_RESOURCE_TYPES {
        background, border, sticker, skin, face, hair, accessories, beard, earring, expression, eyebows, eyes, glasses, dm, de
    }

    private static final ResourceManager instance = new ResourceManager();
    /** The test backgrounds, one comic each, shown instead of the server's comics. */
    public final List<ComicBean> backgrounds = new ArrayList<>();

    public static ResourceManager getInstance() {
        return instance;
    }

    /** Looks up the test resources of one kind; the callback runs once that is done. */
    public void checkTestResource(Activity activity, TEST_RESOURCE_TYPES type, OnTestResourceCallback callback) {
        String[] names = new File(Util.testDirPath, type.name()).list();
        Print.i("ResourceManager", "checkTestResource", type + ": " + (names == null ? 0 : names.length) + " test resources");
        if (type == TEST_RESOURCE_TYPES.background && names != null) {
            backgrounds.clear();
            for (String name : names) {
                ComicBean comic = new ComicBean();
                comic.resID = name;
                comic.materialColorPath = new File(new File(Util.testDirPath, type.name()), name).getPath();
                backgrounds.add(comic);
            }
        }
        callback.finish();
    }
}
