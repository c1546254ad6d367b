/*
 * Rebuilds the shared GetComicPackageService caches from a list of purchased wallets and points
 * NewChangeBodyFragment at the chosen comic. packageCache ends up holding a single package
 * labelled with the Purchased string, and comicCache gets one BuyComicBean for each wallet that
 * has its icon, material and version. It then switches MyActivityGroup to the EXCHANGE source and
 * flags a refresh. The selected index is adjusted so that it still lines up with comicCache after
 * wallets are skipped.
 */
package com.raltanor.headportrait.beanmall.util;

import android.content.Context;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.beanmall.entity.BuyComicBean;
import com.raltanor.headportrait.beanmall.entity.Wallets;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.search.db.ComicPackageBean;
import com.raltanor.headportrait.search.service.GetComicPackageService;

import java.util.ArrayList;

public class SendMessageUpdateComicTheme {
    public static void sendUpdateMsg(Context activity, ArrayList<Wallets> wallets, int position) {
        // Both caches are static and shared, so they are cleared first to drop entries left over
        // from an earlier source.
        GetComicPackageService.packageCache.clear();
        GetComicPackageService.packageCache.add(new ComicPackageBean());
        String my_comic = CrashApplicationLike.getContext().getResources().getString(R.string.comics_favorites);
        // This favorites label is overwritten with the Purchased label before the method returns.
        GetComicPackageService.packageCache.get(0).setDescription(my_comic);
        GetComicPackageService.comicCache.clear();
        // A skipped wallet before position moves the selected comic up one place.
        int selected = position;
        for (Wallets customPlug : wallets) {
            BuyComicBean buyComicBean = new BuyComicBean();
            buyComicBean.resID = customPlug.PicNumber;
            buyComicBean.setResourceType(100);
            try {
                // Each wallet needs at least one icon path, material path and version. If any is
                // missing that wallet is skipped and the remaining wallets are still added.
                buyComicBean.iconPath = DataManager.Inst(activity).realDataPath(customPlug.Icon.Path.get(0));
                buyComicBean.materialBlackPath = DataManager.Inst(activity).realDataPath(customPlug.SourceMaterial.Path.get(0));
                buyComicBean.version = (customPlug.SourceMaterial.Version.get(0));
            } catch (Exception e) {
                e.printStackTrace();
                // For example, with position 3 and the wallet at index 1 skipped, selected becomes
                // 2, which is the chosen wallet's index in comicCache.
                if (wallets.indexOf(customPlug) < position) {
                    selected--;
                }
                continue;
            }
            GetComicPackageService.comicCache.add(buyComicBean);
        }
        String wode = CrashApplicationLike.getContext().getResources().getString(R.string.Purchased);
        GetComicPackageService.packageCache.get(0).setDescription(wode);
        MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.EXCHANGE;
        if (MyActivityGroup.instance != null) {
            // The refresh flag is only raised when the activity group instance exists.
            MyActivityGroup.needRefreshComic = true;
        }
        NewChangeBodyFragment.currentClassIndex = 0;
        // Class index 0 is the single package built above, and the item index is the adjusted
        // selection.
        NewChangeBodyFragment.currentItemIndex = selected;
    }
}
