/*
 * Shows share platforms in a six-column grid that grows to its full height, ordered with the most
 * recently used first, and writes each tap back to a share database table. addPlatformInfos is the
 * single loader: it reads rows for a language-dependent key, falling back to the English key,
 * keeps only pairs the static platform list allows, and turns them into ViewInfo items.
 * buildViewInfos, loadViewInfos and getSharePlatforms sort and filter that output. displayList
 * also drops the wallpaper entry when no gallery lock-screen activity exists, puts a Save entry
 * first, sets the adapter and handles taps. Every instance shares the static shareTable and
 * shareBeans, which hold whatever the last load set, so a load must run before a tap or
 * recordPlatform can write anything.
 */
package com.raltanor.headportrait.share.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.share.adapter.CommunityListViewAdapter;
import com.raltanor.headportrait.share.bean.SharePlatforms;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.db.ShareBean;
import com.raltanor.headportrait.share.db.ShareDatabaseTool;
import com.raltanor.headportrait.share.ShareIconManager;
import com.raltanor.headportrait.share.util.SetSharePlatformsUtils;
import com.raltanor.headportrait.share.util.ShareSupportType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Grid of share platforms, ordered by last use.
 */
public class HShareListview extends GridView {
    /**
     * Set by both constructors; the instance isPackageInstalled and the adapter read it.
     */
    public Context context;
    /**
     * Items the grid showed after the last displayList, with the Save entry at index 0.
     */
    public ArrayList<ViewInfo> viewInfos;
    public enum EntryShareType {
        albumEmoticon,  //  表情包专辑
        emoticon //  表情包
    }
    /**
     * Applied once in initView; setGridColumnNums can change it afterwards.
     */
    private final int numColumns = 6;//显示列数
    /**
     * Read once when the class loads. containsPlatform uses it to filter what is shown, and
     * syncShareTable uses it to decide which rows the table must hold.
     */
    private static final ShareBean platforms[] = SetSharePlatformsUtils.getShareBeans();
    /**
     * Stays null until setOnClickHListViewListener is called; a tap is then only recorded, not
     * forwarded.
     */
    private onClickEvent clickListener;//点击事件监听
    /** Platforms that can't take this format show greyed out (setShareData); by default none. */
    private ShareSupportType.FormatType formatType = ShareSupportType.FormatType.notFormat;
    /**
     * Rows from the last addPlatformInfos call, shared by all instances; recordPlatform changes
     * these objects in place.
     */
    private static ArrayList<ShareBean> shareBeans;
    /**
     * The table fetched by the last addPlatformInfos or syncShareTable call; taps and
     * recordPlatform write through it.
     */
    private static AbstractDatabaseTable shareTable;

    public HShareListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public HShareListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initView();
    }


    /**
     * Puts the newest time first by parsing each time as a decimal long, so "200" sorts before
     * "100". Equal times return 0, and the stable Collections.sort keeps their order. A time that
     * is not a number makes parseLong throw and stops the sort.
     */
    private static class CompareTime implements Comparator<ViewInfo> {
        @Override
        public int compare(ViewInfo i1,
                           ViewInfo i2) {
            Long s1 = Long.parseLong(i1.getTime());
            Long s2 = Long.parseLong(i2.getTime());
            if(s1 > s2)
                return -1;
            else if (s1.equals(s2))
                return 0;
            else
                return 1;
        }
    }

    /**
     * Puts the higher sort order (the stored use count) first, for example 5 before 2; equal
     * counts keep their order.
     */
    private static class CompareClick implements Comparator<ViewInfo> {
        @Override
        public int compare(ViewInfo i1,
                           ViewInfo i2) {
            if(i1.getSortOrder() > i2.getSortOrder())
                return -1;
            else if (i1.getSortOrder() == i2.getSortOrder())
                return 0;
            else
                return 1;
        }
    }

    private static onClickEvent getClickListener(HShareListview hListView) {
        return hListView.clickListener;
    }

    private static AbstractDatabaseTable getShareTable(){
        return shareTable;
    }


    /**
     * Static form of loadViewInfos for callers that have no grid. It loads, sorts newest first,
     * and with isJustInstalled keeps an item only if its package is installed or it has no package
     * name. It does not change any instance's viewInfos.
     */
    public static ArrayList<ViewInfo> buildViewInfos(String entryType,boolean isJustInstalled ,Context context){
        ArrayList<ViewInfo> viewInfoList = new ArrayList<>();
        addPlatformInfos(viewInfoList, entryType, context.getResources());
        if(viewInfoList.size()>=0){
            // Sorting happens before filtering; filtering keeps the order, so the result stays
            // newest first.
            Collections.sort(viewInfoList, new CompareTime());
        }
        if(isJustInstalled){
            ArrayList<ViewInfo> newviewInfos = new ArrayList<>();
            for(ViewInfo viewInfo : viewInfoList){
                // Installed apps pass here; an item whose package is missing passes only if it has
                // no package name at all.
                if(isPackageInstalled(context, viewInfo.getPlatform().getPackageName())){
                    newviewInfos.add(viewInfo);
                }else {
                    if(TextUtils.isEmpty(viewInfo.getPlatform().getPackageName())){
                        newviewInfos.add(viewInfo);
                    }
                }
            }
            return newviewInfos;
        }
        return viewInfoList;
    }

    /**
     * Appends one ViewInfo for each stored row of the resolved key whose platform and type pair
     * appears in the static list. As a side effect it replaces the static shareTable and
     * shareBeans.
     */
    private static void addPlatformInfos(ArrayList<ViewInfo> sourceViewInfos, String entryType, Resources res) {
        //add all platform into the list;
        String shareKey = LanguageManager.getResourceName(entryType);
        if (CommunityContentShareTable.shareTYPE.emoticon.toString().equals(entryType) ||
                CommunityContentShareTable.shareTYPE.caricatures.toString().equals(entryType)) {
            shareKey = entryType;
        }
        shareTable = ShareDatabaseTool.getInstance().getTable(ShareDatabaseTool.CommunityDBTable.ShareTable);
        shareBeans = (ArrayList<ShareBean>) shareTable.query(shareKey);
        // No rows for the key: the part before the first underscore plus "_en" is tried, so
        // "abc_fr" becomes "abc_en". The key must contain an underscore here, or substring gets -1
        // and throws.
        if(shareBeans.size() == 0){
            String substring = shareKey.substring(0, shareKey.indexOf("_"));
            shareKey = substring+"_en";
            shareBeans = (ArrayList<ShareBean>) shareTable.query(shareKey);
        }
        for (ShareBean bean : shareBeans) {
            // Rows whose platform is no longer configured for their type are skipped, so stale
            // rows never show.
            if (!containsPlatform(bean.getPlatform(), bean.getType())) continue;
            ViewInfo viewInfo = new ViewInfo();
            SharePlatforms temp = bean.getPlatform();
            viewInfo.setPlatform(temp);
            viewInfo.setSortOrder(bean.getCount());
            // Holds the key actually used, after any fallback; a tap writes it back as the row's
            // type.
            viewInfo.setType(shareKey);
            viewInfo.setTime(bean.getTime());
            viewInfo.setIconRes(temp.getOldIcon());
            viewInfo.setName(res.getString(temp.getNameRid()));
            sourceViewInfos.add(viewInfo);
        }

    }

    /**
     * Makes the share table match the static platform list by shareKey. Keys missing from the rows
     * that query(null) returns are inserted, and rows whose key is no longer in the list are
     * deleted by id. The two passes compare each pair, so the cost is rows × platforms.
     */
    public static void syncShareTable() {
        shareTable = ShareDatabaseTool.getInstance().getTable(ShareDatabaseTool.CommunityDBTable.ShareTable);
        ArrayList<ShareBean> beans = (ArrayList<ShareBean>) shareTable.query(null);
        //add platforms missing from the database
        ArrayList<ShareBean> willSaveBeans = new ArrayList<>();
        for (ShareBean shareBean : HShareListview.platforms) {
            boolean isHave = false;
            for (ShareBean dbShareBean : beans) {
                if (shareBean.getShareKey().equals(dbShareBean.getShareKey())) {
                    isHave = true;
                    break;
                }
            }
            if (!isHave) {
                willSaveBeans.add(shareBean);
            }
        }
        // Inserts are collected first and written after the scan, so the list being compared never
        // changes during the loop.
        for (ShareBean shareBean : willSaveBeans) {
            shareTable.insert(shareBean);
        }
        //need delete in dataBase
        ArrayList<ShareBean> needDBDeleteBeans = new ArrayList<>();
        for (ShareBean shareBean : beans) {//db beans
            boolean isHave = false;
            for (ShareBean shareBean2 : HShareListview.platforms) {//new beans
                if (shareBean.getShareKey().equals(shareBean2.getShareKey())) {
                    isHave = true;
                    break;
                }
            }
            if (!isHave) {
                needDBDeleteBeans.add(shareBean);
            }
        }
        for (ShareBean shareBean : needDBDeleteBeans) {
            shareTable.delete(shareBean.getId());
        }
    }

    /**
     * Flags 0 only asks whether the package exists. A missing package throws
     * NameNotFoundException, which is logged and gives false.
     */
    private static boolean isPackageInstalled(Context context, String packagename) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same check as the static version, but uses the context field set by the constructors.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Whether the platform is configured for the given share type
     */
    private static boolean containsPlatform(SharePlatforms platform, String entryShareType) {
        // Types are compared ignoring case and platforms by identity; the first match ends the
        // linear scan.
        for (ShareBean bean : platforms) {
            if (bean.getType().equalsIgnoreCase(entryShareType) && platform==bean.getPlatform()) return true;
        }
        return false;
    }

    /**
     * Called from both constructors, so every grid starts centred, with six columns and no
     * padding.
     */
    private void initView() {
        setGravity(Gravity.CENTER);
        setGridColumnNums(numColumns);
        setPadding(0, 0, 0, 0);
    }

    /**
     * Builds the list like buildViewInfos but stores it in viewInfos; the installed-only filter
     * replaces the field with the filtered copy.
     */
    public ArrayList<ViewInfo> loadViewInfos(String entryType,boolean isJustInstalled ,boolean isChanged){
        ArrayList<ViewInfo> sourceViewInfos = new ArrayList<ViewInfo>();
        addPlatformInfos(sourceViewInfos, entryType, getResources());
        viewInfos = sourceViewInfos;
        if(viewInfos!=null && viewInfos.size()>=0)
            Collections.sort(viewInfos, new CompareTime());
        if(isJustInstalled){
            ArrayList<ViewInfo> newviewInfos = new ArrayList<>();
            for(ViewInfo viewInfo : viewInfos){
                if(isPackageInstalled(viewInfo.getPlatform().getPackageName())){
                    newviewInfos.add(viewInfo);
                }else {
                    if(TextUtils.isEmpty(viewInfo.getPlatform().getPackageName())){
                        newviewInfos.add(viewInfo);
                    }
                }
            }
            viewInfos=newviewInfos;
        }
        return viewInfos;
    }

    public void loadList(String entryType,boolean isJustInstalled){
        displayList(entryType, isJustInstalled, false);
    }
    /**
     * 数据源排序显示
     */
    public void displayList(String entryType,boolean isJustInstalled ,boolean isChanged) {
        // Each call rebuilds the list from the table and replaces the adapter and item click
        // listener, so the latest counts and times decide the order.
        viewInfos = loadViewInfos(entryType,isJustInstalled,isChanged);
        if (viewInfos == null||viewInfos.size() < 0) return;


        // Finds the activities that accept ATTACH_DATA for an image type; the result decides
        // whether the wallpaper entry stays.
        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.putExtra("mimeType", "image/*");
        Uri uri =  Uri.fromFile(new File(""));
        intent.setDataAndType(uri, "image/*");
        List<ResolveInfo> apps = getContext().getPackageManager().queryIntentActivities(intent, 0);

        ResolveInfo ri = null;

        for(ResolveInfo info:apps){
            // Only the two named gallery LockScreen activity classes count; the first match ends
            // the scan.
            if(info.activityInfo.name.toString().equals("com.android.gallery3d.app.LockScreen") || info.activityInfo.name.toString().equals("com.sec.android.gallery3d.app.LockScreen")){
                ri = info;
                break;
            }
        }

        Log.e("ResolveInfo",""+apps.size());
        // No such activity: the CHANGE_WALLPAGER_SCREEN item is removed. If it appears more than
        // once, only the last one found is removed.
        if(ri==null){
            ViewInfo delWallLockView=null;
            for(ViewInfo viewInfo :viewInfos){
                if(viewInfo.getPlatform()==SharePlatforms.CHANGE_WALLPAGER_SCREEN){
                    delWallLockView = viewInfo;
                }
            }
            if(delWallLockView!=null)
                viewInfos.remove(delWallLockView);
        }


        // Save is added after sorting and filtering, so it always sits at position 0, whatever the
        // stored times.
        ViewInfo view = new ViewInfo();
        view.setPlatform(SharePlatforms.SAVE);
        view.setType("emoticon");
        view.setName("save");
        viewInfos.add(0,view);

        // formatType defaults to notFormat and is changed only by setShareData.
        final CommunityListViewAdapter adapter = new CommunityListViewAdapter(viewInfos, context, entryType, formatType);
        this.setAdapter(adapter);
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only rows whose tag is the adapter's ViewHolder react; other views are ignored.
                if (view.getTag() instanceof CommunityListViewAdapter.ViewHolder) {
                    ViewInfo viewInfo = ((CommunityListViewAdapter.ViewHolder) view.getTag()).viewInfo;
                    if (getClickListener(HShareListview.this) != null) {
                        // The listener runs before the tap is recorded; a listener that throws
                        // stops the table update.
                        getClickListener(HShareListview.this).onViewInfoClick(parent, view, position, id, viewInfo, adapter);
                    }
                    ShareBean shareBean = new ShareBean();
                    shareBean.setPlatform(viewInfo.getPlatform());
                    shareBean.setType(viewInfo.getType().toString());
                    // Count is the displayed count plus one. The time is the current epoch
                    // milliseconds as a decimal string, the form CompareTime parses. Until the
                    // list reloads, repeated taps write the same value.
                    shareBean.setCount(viewInfo.getSortOrder()+1);
                    shareBean.setTime(new Date(System.currentTimeMillis()).getTime()+"");
                    getShareTable().update(shareBean);
                }
            }
        });
    }

    /**
     * 展开全部高度，显示所有行
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a MeasureSpec.
        // With AT_MOST, the grid measures every row instead of scrolling itself, so it can sit
        // inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 设置显示列数
     */
    public void setGridColumnNums(int num) {
        setNumColumns(num);
    }

    /**
     * 设置点击事件
     */
    public void setOnClickHListViewListener(onClickEvent clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Always shows only installed platforms, plus those with no package name.
     */
    public void setTypeForList(String entryType) {
        displayList(entryType,true, true);
    }

    /**
     * Called for every handled tap, before that tap's use is written to the table.
     */
    public interface onClickEvent {
        void onViewInfoClick(AdapterView<?> parent, View view, int position,
                             long id, ViewInfo viewInfo, CommunityListViewAdapter adapter);
    }

    /**
     * The click in the older share panels' form: the entry as an album ViewInfo with the older
     * platform enum (the same db name), and no adapter.
     */
    public abstract static class onItemClickEvent implements onClickEvent {
        @Override
        public final void onViewInfoClick(AdapterView<?> parent, View view, int position,
                                          long id, ViewInfo viewInfo, CommunityListViewAdapter adapter) {
            // Converts the tapped item for the older API: a platform looked up by its DB name, the
            // item's name as the label, and a null adapter. The method is final, so subclasses
            // implement only onItemClick.
            onItemClick(parent, view, position, id, new com.raltanor.headportrait.album.ViewInfo()
                    .setPlatform(ShareIconManager.findPlatformByName(viewInfo.getPlatform().getDBName()))
                    .setLabel(viewInfo.getName()), null);
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id,
                                         com.raltanor.headportrait.album.ViewInfo viewInfo,
                                         com.raltanor.headportrait.share.community.CommunityListViewAdapter adapter);
    }

    /**
     * The older panels' set-up: the installed platforms of the type, those that can't take the
     * given format greyed out.
     */
    public void setShareData(String entryType, com.raltanor.headportrait.share.ShareSupportType.FormatType format, EntryShareType entryShareType) {
        // The older format is mapped by enum constant name; a name absent from the newer enum
        // makes valueOf throw before anything loads.
        formatType = ShareSupportType.FormatType.valueOf(format.name());
        displayList(entryType, true, true);
    }

    /**
     * The platforms of a share type in the older enum, last used first, for the older share
     * panels; they draw their own grid.
     */
    public static com.raltanor.headportrait.share.SharePlatforms[] getSharePlatforms(String entryType, Resources res) {
        // Unlike displayList, this keeps uninstalled platforms, adds no Save entry and does no
        // wallpaper check. The array has exactly one slot for each loaded item, in the same order.
        ArrayList<ViewInfo> infos = new ArrayList<>();
        addPlatformInfos(infos, entryType, res);
        Collections.sort(infos, new CompareTime());
        com.raltanor.headportrait.share.SharePlatforms[] platforms = new com.raltanor.headportrait.share.SharePlatforms[infos.size()];
        for (int i = 0; i < platforms.length; i++) {
            platforms[i] = ShareIconManager.findPlatformByName(infos.get(i).getPlatform().getDBName());
        }
        return platforms;
    }

    /**
     * A share from an older panel: the platform's row in the last loaded list counts one more use,
     * now, as a tap on the grid does.
     */
    public static void recordPlatform(com.raltanor.headportrait.share.SharePlatforms platform) {
        // Nothing is recorded until some load has filled shareBeans.
        if (shareBeans == null) return;
        for (ShareBean bean : shareBeans) {
            // Matches the row's DB name against the older platform's name, ignoring case; only the
            // first matching row is updated.
            if (bean.getPlatform().getDBName().equalsIgnoreCase(platform.getName())) {
                // The shared bean itself is changed, so repeated calls keep counting (3, then 4,
                // then 5) without a reload.
                bean.setCount(bean.getCount() + 1);
                bean.setTime(System.currentTimeMillis() + "");
                getShareTable().update(bean);
                return;
            }
        }
    }
}
