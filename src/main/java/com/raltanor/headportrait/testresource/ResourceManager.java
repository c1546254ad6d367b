package com.raltanor.headportrait.testresource;

import android.app.Activity;
import android.content.Context;

import com.raltanor.datas.entities.StickerMaterialBean;

import com.raltanor.headportrait.multiperson.DressingMaterialBean;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import com.raltanor.datas.request.ComicBean;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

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

    /** The test stickers found of each kind (loadTestResources). */
    public final Map<TEST_RESOURCE_TYPES, List<StickerMaterialBean>> stickerMaterials = new EnumMap<>(TEST_RESOURCE_TYPES.class);

    /** The test dressing materials found of each kind (the same files, for the dressing screens). */
    public final Map<TEST_RESOURCE_TYPES, List<DressingMaterialBean>> dressingMaterials = new EnumMap<>(TEST_RESOURCE_TYPES.class);

    /** Reads the test stickers and dressing materials of one kind, a file each; the callback runs once they are read. */
    public void loadTestResources(Context context, TEST_RESOURCE_TYPES type, OnTestResourceCallback callback) {
        List<StickerMaterialBean> stickers = new ArrayList<>();
        List<DressingMaterialBean> dressings = new ArrayList<>();
        File[] files = new File(Util.testDirPath, type.name()).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            StickerMaterialBean bean = new StickerMaterialBean(com.raltanor.headportrait.data.MCClientProvider.instance);
            bean.resID = files[i].getName().replaceFirst("\\.[^.]*$", "");
            bean.iconPath = files[i].getAbsolutePath();
            bean.materialBlackPath = files[i].getAbsolutePath();
            stickers.add(bean);
            DressingMaterialBean dressing = new DressingMaterialBean();
            dressing.resID = bean.resID;
            dressing.iconPath = bean.iconPath;
            dressing.materialBlackPath = bean.materialBlackPath;
            dressings.add(dressing);
        }
        stickerMaterials.put(type, stickers);
        dressingMaterials.put(type, dressings);
        callback.finish();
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
