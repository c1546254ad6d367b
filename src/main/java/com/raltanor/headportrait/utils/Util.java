package com.raltanor.headportrait.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.raltanor.aaaddtowhatsapp.Util4WA;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.db.BaseRenderDBTable;
import com.raltanor.headportrait.community.db.CommunityDatabaseTool;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.share.db.ShareDatabaseTool;
import com.raltanor.utils.Print;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.statistics.GetPackageInfo;

public class Util {

    /**
     * Holds null until the first successful lookup, so a failed lookup is retried on the next call
     * instead of being cached.
     */
    private static String cachedVersionName = null;

    public static String getVersionName(Context context) {
        if (cachedVersionName != null) {
            return cachedVersionName;
        } else {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                cachedVersionName = packageInfo.versionName;
            } catch (Exception e)
            {
                // On failure the method returns null (or a value cached by an earlier call).
                e.printStackTrace();
            }
            return cachedVersionName;
        }
    }

    public enum SelectTopicImageType {
        Community_entry_comic,
        Normal,
    }

    public static boolean showTips = true;
    /** The bundled URL config that AllJsonURLParser reads (src/main/assets). */
    public static String configAssetName = "ServiceUrl_telrevan_Android_zh_3.0.json";
    /** AllJsonURLParser reads the URL config from configDirPath instead of the assets when set. */
    public static boolean useLocalConfigFile = false;
    public static String configDirPath = "";

    /** Where the app's own package is downloaded from, as the URL config gives it ("Update"). */
    public static String apkDownloadUrl = "";

    public static void initConfig(Context context) {
        apkDownloadUrl = SharedPreferencesManager.getInstance().getStringWithDefault("Update", apkDownloadUrl);
    }

    /** The MIME type an upload declares for a file, from its name. */
    public static String getMimeType(File file) {
        String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    /** The URL config's name for the current language, the key its cached copy is kept under. */
    public static String getServiceUrl(Context context) {
        return String.format(context.getString(R.string.getconfig_name), com.raltanor.headportrait.language.control.LanguageManager.getCurrentLanguageCode());
    }
    public static boolean isPhotoEnabled = true;
    //用来标记当前实在哪个流程下的Image进入到Select Topic页面
    public static SelectTopicImageType topicImageType = SelectTopicImageType.Normal;
    public static boolean isTestMode;
    public static boolean isCacheEnabled;
    public static long startTimeMillis = 0;
    public static long endTimeMillis = 0;
    public static int selectedCount = 0;
    public static String pendingShareText = "";
    public static boolean isSharing = false;
    public static Boolean isSaving = false;
    public static boolean isFromCamera = false;
    public static String lastSavedFile = "";
    public static String languageName = "english";
    public static String appFolderName = "TelreVan";
    public static String appName = "Head Portrait";
    // This build is the international one: the China version's share badges stay hidden.
    public static boolean isChinaVersion = false;
    public static boolean isUploading = false;
    public static boolean isDownloading = false;
    public static boolean isPreviewing = false;
    public static boolean isEditing = false;
    public static boolean isCapturing = false;
    public static boolean isSelecting = false;
    public static boolean isExporting = false;
    public static boolean isRendering = false;
    public static boolean isScanning = false;
    public static boolean isSupportedDevice = false;
    public static boolean isNightMode = false;
    public static boolean isOfflineMode = false;
    public static boolean isAnimationEnabled = true;
    /**
     * Points the older services at their test addresses; the hidden setting test_configer sets it.
     */
    public static boolean isTestServer = false;
    /**
     * Whether app events also go to Facebook's event log (FBEvent).
     */
    public static boolean facebookEventEnabled = true;
    /**
     * MSGPollingService: whether its polling loop is off, and whether it asks for the task list.
     */
    public static boolean pollingDisabled = false;
    public static boolean taskRequestEnabled = true;
    /**
     * False from the moment the app goes to the background until an activity starts again.
     */
    public static boolean isAppActive = false;
    public static long backgroundTime = 0;
    public static Activity currentActivity;
    /** Render settings: faces from key points (core 5), old core 4 faces kept, stored default colours, resources from a debug folder. */
    public static boolean useKeyPoints = true;
    public static boolean supportLegacyCore = false;
    public static boolean useDefaultColors = false;
    public static boolean debugResources = false;
    public static String debugResourceRoot = null;
    /** Dressing settings: test materials instead of the server's, one head picked among several, resource ids shown while dressing, the gender check when a single head loads. */
    public static boolean useTestResources = false;
    public static boolean useMultiHead = false;
    public static boolean showResTips = false;
    public static boolean debugMode = false;
    public static boolean checkGenderInSingle = false;
    /** The save dialogs render emoticons from the app's own assets, the resource id as the path, instead of the downloaded files. */
    public static boolean useBuildinEmoticons = false;
    /** The kind of content a share panel is sharing now (set by the older emoticon share dialog). */
    public enum ShareType {emoticon}
    public static ShareType currentShareType;
    /** The gender picked on the adjust screen: 0 male, 1 female, 2 not picked yet. */
    public static int userGender = 2;

    /**
     * A statistics event: eventId with the clicked key in map. key names what was clicked.
     */
    public static void logEvent(Context context, String eventId, String key, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void trackEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** logEvent under the other names its callers give it. */
    public static void trackEvent(Context context, String eventId, String key, HashMap<String, String> map) {
        logEvent(context, eventId, key, map);
    }

    public static void recordEvent(Context context, String eventId, String key, HashMap<String, String> map) {
        logEvent(context, eventId, key, map);
    }

    public static void onEvent(Context context, String eventId, String key, Map<String, String> map) {
        reportEvent(context, eventId, key, map);
    }

    public static void reportEvent(Context context, String eventId, String key, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }


    /**
     * Where the community's post screen was opened from: 3003, 3005 and 3006 post to the default
     * topic, and each goes back to 3004 once the post is sent; the picture it picks is a comic's
     * (Community_entry_comic) or the user's own (Normal).
     */
    public static int communityEntryType = 3004;

    public static SelectTopicImageType selectTopicImageType = SelectTopicImageType.Normal;

    /**
     * The theme version of the resources the app ships with, sent with the community's lists; no
     * newer theme is downloaded here.
     */
    public static String getThemeVersion() {
        return "1.0";
    }

    public static String getThemeVersion(Context context) {
        return getThemeVersion();
    }
    public static boolean isWatermarkShown = false;
    public static boolean isSoundEnabled = true;
    public static boolean isTutorialShown = false;
    public static boolean isPermissionGranted = false;
    public static boolean isNetworkAvailable = false;
    public static boolean isLocked = false;
    public static boolean isDirty = false;
    public static boolean isFirstRun = false;
    public static boolean isPaused = false;
    public static boolean isUpdateAvailable = false;
    public static boolean isChanged = false;
    /** Set when the heads, or the heads chosen for search, change. */
    public static boolean headChanged = false;
    public static boolean searchHeadChanged = false;
    /** Set before a head-count chooser resets, so it clears its selection; reloadHeadCountView makes it inflate again. */
    public static boolean headCountReset = false, reloadHeadCountView = false;
    /** Set when the search page opens and when the random caricature list shows or must reload. */
    public static boolean searchPageOpened = false;
    public static boolean randomListShown = false;
    public static boolean shouldReloadCaricatures = false;
    public static boolean mediaReady = false;
    public static boolean isLandscape = false;
    public static boolean isDebugLog = false;
    public static boolean isDebug = false;
    /**
     * A tester's comic package mode: the comics load from the package under comicRootDir rather
     * than the server, unless the package is the app's own (isLocalPackage); resource requests send
     * the local time while isLocalTimeEnabled is set.
     */
    public static boolean isPackageMode, isLocalPackage, isLocalTimeEnabled;
    public static String comicRootDir;
    public static boolean isCompressed = false;
    public static boolean isShadowEnabled = true;
    public static boolean isProcessing = false;
    public static String lastImagePath = null;
    public static boolean isInitialized = false;
    public static boolean isPreloaded = false;
    public static boolean isReadyForUse = false;
    private static boolean isStarted = false;
    public static boolean isFinished = false;
    public static boolean isReady = false;
    private static boolean isLoaded = false;
    public static boolean isVisible = true;
    public static boolean isSelected = false;
    /** Set when the head-count chooser is to check again the heads of the saved people count. */
    public static boolean restoreHeadCountSelection;
    /** Labels the head under the change-head screen's selection box (a debug aid). */
    public static boolean headBorderEnabled;
    /** The options the screens decode their own drawables with. */
    public static BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    public static final String defaultFolderName = "TelreVan";
    public static final String testDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test/";
    public static final File externalStorageDir = Environment.getExternalStorageDirectory();
    public static String rootDirPath = null;
    public static String appFilesDirPath = null;
    /**
     * Where saved pictures go: the public pictures folder (savePath, ALBUM_PATH) and its
     * TelreVan_Emoticon folder (the other names); set with rootDirPath, which appRootPath and
     * APP_ROOT_PATH name too.
     */
    public static String savePath;
    public static String ALBUM_PATH;
    public static String rootSavePath;
    public static String saveDir;
    public static String galleryDir;
    /** The gallery folder, as the share screens rescan it after a save. */
    public static String galleryPath, mediaAction, mediaUri;
    public static String SAVE_PATH;
    public static String JPG_SAVE_PATH;
    public static String HD_SAVE_PATH;
    public static String appRootPath;
    /** The app's folder again, as the store names it. */
    public static String appDir;
    public static String APP_ROOT_PATH;
    /** The saved comics' root (they go in its TelreVan_Drawing folder), the pictures folder. */
    public static String albumRootPath;
    /** Whether only pictures that carry the app's save record (SaveUtil) may be shared. */
    public static boolean requireSaveInfo = false;
    /**
     * Folder of the downloaded resource caches (dressing, emoticon, sticker and other data).
     */
    public static String appDataPath = null;
    // The last verification code sent: its resend wait (seconds), its time and its account.
    public static int timeoutSec;
    public static long lastSendTime;
    public static String bindAccount = "";
    // The daily task list last fetched (GetTaskRequest), and whether a task of it is left to submit.
    public static com.raltanor.headportrait.beanmall.entity.GetTaskJson taskJson;
    public static boolean hasPendingTask;
    /** Set when the last mission list request failed. */
    public static boolean taskRequestFailed;
    /** Packaged animations use the heads' skin colours; heads of the old core still take the default colour. */
    public static final boolean SKIN_COLOR_ENABLED = true;
    public static final boolean IGNORE_CORE_VERSION = false;
    /** Set to drop product pictures still being composed (the generators then hand back null). */
    public static boolean stopRender;
    /** The signed-in session, cleared at logout. */
    public static Object sessionInfo;
    public static boolean sessionValid;

    /**
     * Ends the share task once a share has been handled: nothing is left to submit for it until
     * the task list is fetched again.
     */
    public static void onShareFinished() {
        hasPendingTask = false;
    }
    /**
     * Evaluated when the class loads, so the application context must already be available by the
     * first use of Util.
     */
    public static final String tempDirPath = CrashApplicationLike.getAppContext().getExternalFilesDir(null) + "/tempDir/";

    public final static String telreVanDirPath = Environment.getExternalStoragePublicDirectory(Environment
            .DIRECTORY_PICTURES) + File.separator + "TelreVan" + File.separator;

    public final static String telreVanPicturesPath = Environment.getExternalStoragePublicDirectory(Environment
            .DIRECTORY_PICTURES) + File.separator + "TelreVan";
    public final static String telreVanHdPicturesPath = Environment.getExternalStoragePublicDirectory(Environment
            .DIRECTORY_PICTURES) + File.separator + "TelreVan_HD" + File.separator;
    public static int pendingTaskCount = 0;
    public static boolean isAutoSaveEnabled = false;
    public static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public static Paint bitmapPaint = new Paint();

    static {
        // Decodes bitmaps at their stored pixel size instead of scaling them for screen density.
        decodeOptions.inScaled = false;
        bitmapPaint.setFilterBitmap(true);
    }

    public static int selectedIndex = 0;
    public static int defaultIndex = 1;

    static {
        // Runs after the field initializers above, so mediaReady ends up false whatever its
        // initializer says.
        resetMediaFlag();
    }

    static Paint filterPaint = null;

    static {
        filterPaint = new Paint();
        filterPaint.setFilterBitmap(true);
    }

    /**
     * A word sticker's resource: its picture, then its settings (JSON holding the text area), the
     * JSON's length in the last four bytes, low byte first, as SaveUtil appends a record.
     */
    public static com.raltanor.headportrait.text.QPResourceItem readResourceItem(InputStream in) throws Exception {
        byte[] data = readStreamToBytes(in);
        int n = data.length;
        int length = (data[n - 4] & 0xff) | (data[n - 3] & 0xff) << 8 | (data[n - 2] & 0xff) << 16 | (data[n - 1] & 0xff) << 24;
        com.raltanor.headportrait.text.QPResourceItem item = new com.raltanor.headportrait.text.QPResourceItem();
        item.bitmap = BitmapFactory.decodeByteArray(data, 0, n - 4 - length);
        item.json = new org.json.JSONObject(new String(data, n - 4 - length, length, "UTF-8"));
        item.parseTextArea();
        return item;
    }

    public static byte[] readStreamToBytes(InputStream inputStream) {
        // Reads are serialized across all callers on the class lock. The stream is not closed
        // here; the caller keeps ownership of it.
        synchronized (Util.class) {
            try {
                // available() is only a sizing hint for the buffer; the loop below reads until end
                // of stream, whatever the hint was.
                int size = inputStream.available();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream(size);
                byte[] buffer = new byte[4096 * 1];
                while (true) {
                    int length = inputStream.read(buffer);
                    if (length == -1)
                        break;
                    outputStream.write(buffer, 0, length);
                }
                return outputStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
                // Any read error gives null, never a partial array.
                return null;
            }
        }
    }

    /** Closes the soft keyboard that the view is typing into. */
    public static void hideSoftKeyboard(android.view.View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isDefaultInputMethodEnabled(Context context) {
        String packageName = context.getPackageName();
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = inputMethodManager.getEnabledInputMethodList();
        boolean result = false;
        // True if any enabled input method belongs to this app's package.
        for (InputMethodInfo i : list) {
            if (i.getPackageName().equals(packageName)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Marks the app active and sets up its folders when they are not set yet.
     */
    public static void initApp() {
        isAppActive = true;
        if (rootDirPath == null) {
            initAppPaths(CrashApplicationLike.getAppContext());
        }
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** The screen being created becomes the current activity (the older base screens call it so). */
    public static void initContext(Activity activity) {
        setCurrentActivity(activity);
    }

    public static void init(Activity activity) {
        setCurrentActivity(activity);
    }

    /**
     * Where the older services' URL config is read from: the test folder's copy when the hidden
     * test setting (isTestServer) is on and that copy is there, else the bundled asset.
     */
    public static void initServerAddress() {
        useLocalConfigFile = isTestServer && new File(testDirPath + configAssetName).isFile();
        if (useLocalConfigFile) {
            configDirPath = testDirPath;
        }
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The system's settings page of this app, where a permission refused for good is granted. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** The rotation a picked picture is stored with (its EXIF orientation), 0 when it has none. */
    public static int getRotationDegrees(Intent data, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            int orientation = new androidx.exifinterface.media.ExifInterface(in).getAttributeInt(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, 1);
            return orientation == 6 ? 90 : orientation == 3 ? 180 : orientation == 8 ? 270 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** A save is refused while another one is still writing. */
    public static boolean isSaveBlocked() {
        return isSaving != null && isSaving;
    }

    /** Writes into the gallery's drawing folder, TelreVan_Drawing. */
    public static void saveBitmapToAlbum(Bitmap bitmap, String fileName, Bitmap.CompressFormat format, int quality) throws IOException {
        OutputStream out = new BufferedOutputStream(openAlbumFileStream("TelreVan_Drawing", fileName));
        bitmap.compress(format, quality, out);
        out.close();
    }

    public static FileOutputStream openAlbumFileStream(String folder, String fileName) throws IOException {
        File dir = new File(savePath + folder);
        dir.mkdirs();
        return new FileOutputStream(new File(dir, fileName));
    }

    /** A square QR code of text, black on white. */
    public static Bitmap createCodeBitmap(String text, int width, int height, Bitmap logo) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Whether a share can complete the daily share task (the rate-us prompt follows it); off here. */
    public static boolean shareTaskEnabled = false;

    /**
     * Switches of the older comic editor, cartoon and share screens, read where they are written;
     * a test or debug build turned them on, none is on here.
     */
    public static boolean isHd = false;
    public static boolean skipShareAfterSave = false;
    public static boolean useShareDialog = false;
    public static boolean forceShareDialog = false;
    public static boolean showShareDialogDirectly = false;
    public static boolean disableNewShare = false;
    public static boolean saveOnly = false;
    public static boolean lazyLoadHead = false;
    public static boolean autoLoadComic = false;
    public static boolean useResIdAsFileName = false;
    public static boolean showColorSelect = false;
    /** The render core's library was loaded by an earlier screen. */
    public static boolean isNativeLoaded = false;
    /** The test resources picked on the test resource view (debug builds). */
    public static boolean testComic, testEmoticon, testMakeup, testSticker;
    /** An update the URL config offers must be installed (EntryActivity.checkUpdate). */
    public static boolean forceUpdate = false;
    /**
     * This is the public test build whose expiry PublicTestUtil checks: past its date the splash
     * screen closes.
     */
    public static boolean isPublicTestBuild = true;
    /** The splash screen's name for the same flag. */
    public static boolean isPublicTest = isPublicTestBuild;
    /** The product the activation request (ActiveWebService) is counted under. */
    public static String appType = "1";

    /**
     * The device's first IPv4 address that is not a loopback, or "" without one.
     */
    public static String getClientIP() {
        try {
            for (java.net.NetworkInterface networkInterface : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The settings every web page of the app shares: DOM storage and pages fitted to the view.
     */
    public static void initWebSettings(android.webkit.WebSettings settings) {
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The keyboard guide is shown while this app's input method is not enabled yet.
     */
    public static boolean shouldGuideKeyboard(Context context) {
        return !isDefaultInputMethodEnabled(context);
    }

    /** Android's small screen size class. */
    public static boolean isSmallScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** dp to pixels, as com.raltanor.utils.Util.dip2px; the guide screens' names. */
    public static int dipToPx(Context context, float dp) {
        return com.raltanor.utils.Util.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** True when this app's input method is the one the system types with. */
    public static boolean isDefaultInputMethod(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return id != null && id.startsWith(context.getPackageName() + "/");
    }

    /** The system's screen where the keyboard's languages are picked. */
    public static void openLanguageSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS));
    }

    public static boolean checkDefaultInputMethod(Context context) {
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return false;
    }

    public static void noOpStart(Context context) {
    }

    public static void loadNativeLibrary() {
        System.loadLibrary("mcc");
    }

    /**
     * Show market Page
     */
    public static void openMarketPage(Context context, boolean isFromHyperLink) {

        // Returns before building the intent when there is no network, so no store page is opened
        // offline.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.showNoNetworkToast();
            return;
        }

        try {
            Uri uri = Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (isFromHyperLink) {
                // Starting an activity from a non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            new SystemBlackToast(context, context.getResources().getString(R.string.nomarket_tip));
        }
    }

    /** The whole file; null when it cannot be read. */
    public static byte[] readFileBytes(String path) {
        return readFileRange(path, 0, -1);
    }

    public static byte[] readFileRange(String path, int offset, int length) {
        byte[] result = null;
        if (path == null)
            return null;
        File file = new File(path);
        if (!file.exists())
            return null;
        // -1 means read from offset to the end of the file.
        if (length == -1)
            length = (int) file.length();
        if (offset < 0)
            return null;
        if (length <= 0)
            return null;
        // The range must fit inside the file. Example: a 100-byte file allows offset 90 with
        // length 10, but not length 11.
        if (offset + length > (int) file.length())
            return null;
        try (RandomAccessFile rf = new RandomAccessFile(path, "r")) {
            result = new byte[length];
            rf.seek(offset);
            rf.readFully(result);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static void saveBitmapToFile(Bitmap bitmap, String dir, String fileName) throws IOException {

        byte[] data = bitmapToJpegBytes(bitmap);
        saveBytesToFile(data, dir, fileName);

    }

    /********
     * 将数据保存到指定文件
     *
     * @param data     保存的数据
     * @param dir      保存的目录(相对地址) eg: /picture/
     * @param fileName 文件名 eg:abc.jpg
     * @throws IOException
     ********/
    public static void saveBytesToFile(final byte[] data, final String dir, final String fileName) throws IOException {
        if (data == null || data.length <= 0) {
            Print.i("telrevan_" + Util.class.getSimpleName(), "", "保存失败...要保存的的数据为空");
            return;
        }
        String tempDir = dir;
        if (tempDir == null)
            tempDir = "";

        tempDir += "/";

        if (fileName == null || fileName.trim().length() == 0) {
            Print.i("telrevan_" + Util.class.getSimpleName(), "", "保存失败...未指定文件名");
            return;
        }
        File storeDirFile = new File(rootDirPath + tempDir);
        if (!storeDirFile.exists()) {
            storeDirFile.mkdirs();
        }

        File storeFile = new File(rootDirPath + tempDir + fileName);
        if (!storeFile.exists()) {
            storeFile.createNewFile();
        }

        try (FileOutputStream fos = new FileOutputStream(storeFile)) {
            fos.write(data);
            fos.flush();
        }


    }

    /** Into a folder of the pictures folder (rootSavePath), where the emoticon saves name their files. */
    public static void saveBytes(byte[] data, String folder, String fileName) throws IOException {
        saveBytesToDir(data, rootSavePath + folder, fileName);
    }

    // 已知目录保存
    public static void saveBytesToDir(final byte[] data, final String dir, final String fileName)
            throws IOException {
        if (data == null || data.length <= 0) {
            Print.i("telrevan_" + Util.class.getSimpleName(), "", "保存失败...要保存的的数据为空");
            return;
        }
        String tempDir = dir;
        if (tempDir == null)
            tempDir = "";

        tempDir += "/";

        if (fileName == null || fileName.trim().length() == 0) {
            Print.i("telrevan_" + Util.class.getSimpleName(), "", "保存失败...未指定文件名");
            return;
        }
        File storeDirFile = new File(tempDir);
        if (!storeDirFile.exists()) {
            storeDirFile.mkdirs();
        }

        File storeFile = new File(tempDir + fileName);
        if (!storeFile.exists()) {
            storeFile.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(storeFile);
        fos.write(data);
        fos.flush();
        fos.close();

    }


    public static String saveBitmap(Bitmap bitmap, String filePath, String fileName) {
        return saveBitmapAsJpg(bitmap, filePath, fileName);
    }

    /** Shows a picture as the image behind a layout, on the UI thread. */
    public static void setBackgroundBitmap(Activity activity, final Bitmap bitmap, final android.widget.ImageView view) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setImageBitmap(bitmap);
            }
        });
    }

    /** The comic resource configs are cached apart for the HD and the normal animations. */
    public static String getCacheSuffix() {
        return isHd ? "hd" : "sd";
    }

    public static String saveBitmap(Bitmap bitmap, String filePath, String fileName, Bitmap.CompressFormat format) {
        return saveBitmapWithFormat(bitmap, filePath, fileName, format);
    }

    public static String saveBitmapAsJpg(Bitmap bitmap, String filePath, String fileName) {
        // mkdir creates only the last path level, so the parent must already exist. Returns the
        // full path, or "" on failure.
        File dir = new File(filePath);

        // 目录不存在则创建
        if (!dir.exists()) {
            dir.mkdir();
        }

        try {
            // 生成文件路径及名称
            String finalPath = filePath + File.separator + fileName + ".jpg";
            File jpgFile = new File(finalPath);

            //为文件写入缓冲区
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(jpgFile));

            //写入流并保存
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            //关闭流
            outputStream.close();
            return finalPath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String saveBitmapWithFormat(Bitmap bitmap, String filePath, String filename, Bitmap.CompressFormat
            cf) {
        File dir = new File(filePath);

        // 目录不存在则创建
        if (!dir.exists()) {
            dir.mkdir();
        }

        try {
            // 生成文件路径及名称
            String finalPath = filePath + File.separator + filename;
            File jpgFile = new File(finalPath);

            //为文件写入缓冲区
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(jpgFile));

            //写入流并保存
            bitmap.compress(cf, 100, outputStream);

            //关闭流
            outputStream.close();
            return finalPath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Starts at quality 100 and keeps lowering it until the file fits the size limit.
     */
    public static String saveBitmapAsWebp(Bitmap bitmap, String filepath, String filename) {
        return saveBitmapWebpCompressed(bitmap, filepath, filename, 100);
    }

    public static String saveBitmapWebpCompressed(Bitmap bitmap, String filepath, String filename, int quality) {
        File dir = new File(filepath);
        // 目录不存在则创建
        if (!dir.exists()) {
            dir.mkdir();
        }

        try {
            // 生成文件路径及名称
            String finalpicpath = filepath + File.separator + filename;
            File jpgFile = new File(finalpicpath);

            //为文件写入缓冲区
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(jpgFile));

            //写入流并保存
            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, outputStream);

            //关闭流
            outputStream.close();

            File webpFile = new File(finalpicpath);
            // The limit is 100000 bytes. Each pass deletes the file and retries 5 quality points
            // lower: 100, 95, 90, and so on. A value below 0 makes Bitmap.compress throw, which
            // ends in the "" return.
            if (webpFile.length() > 100000) {
                webpFile.delete();
                return saveBitmapWebpCompressed(bitmap, filepath, filename, quality - 5);
            } else {
                return finalpicpath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String saveBitmapAsWebpFile(Bitmap bitmap, String filepath, String filename) {
        File dir = new File(filepath);
        // 目录不存在则创建
        if (!dir.exists()) {
            dir.mkdir();
        }

        try {
            // 生成文件路径及名称
            String finalpicpath = filepath + File.separator + filename + ".webp";
            File jpgFile = new File(finalpicpath);

            //为文件写入缓冲区
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(jpgFile));

            //写入流并保存
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream);

            //关闭流
            outputStream.close();
            return finalpicpath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String saveBitmapAsJpgPlain(Bitmap bitmap, String filepath, String filename) {
        File dir = new File(filepath);

        // 目录不存在则创建
        if (!dir.exists()) {
            dir.mkdir();
        }

        try {
            // 生成文件路径及名称
            String finalpicpath = filepath + filename + ".jpg";
            File jpgFile = new File(finalpicpath);

            //为文件写入缓冲区
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(jpgFile));

            //写入流并保存
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            //关闭流
            outputStream.close();
            return finalpicpath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The picture cut to the circle in its middle (the avatars).
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate((size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /**
     * The picture with its corners rounded by radius pixels.
     */
    /**
     * A copy of the bitmap turned by the given degrees (clockwise).
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap toRoundCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null or recycled bitmap yields null.
        if (bitmap == null || bitmap.isRecycled())
            return null;
        byte[] result = null;
        try {
            // Quality 80 here; the file-saving methods use 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            result = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 扫描目录生成媒体库
     */
    public static void scanDirectoryForMedia(String dirPath, Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri content = FileProvider.getUriForFile(context, "com.raltanor.headportrait.fileprovider", new File(dirPath));

                Intent intent = new Intent();
                intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_DIR");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setData(content);
                context.sendBroadcast(intent);
            } else {

                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_DIR");
                intent.setData(Uri.fromFile(new File(dirPath)));
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Errors, including a path outside the provider's roots, are only logged.
            e.printStackTrace();
        }
    }


    /** The names the save screens scan a saved folder or file by. */
    public static void scanDirectory(String dirPath, Context context) {
        scanDirectoryForMedia(dirPath, context);
    }

    public static void scanDir(String dirPath, Context context) {
        scanDirectoryForMedia(dirPath, context);
    }

    public static void scanFolder(String dirPath, Context context) {
        scanDirectoryForMedia(dirPath, context);
    }

    public static void scanMediaDir(String dirPath, Context context) {
        scanDirectoryForMedia(dirPath, context);
    }

    public static void scanMediaFolder(String dirPath, Context context) {
        scanDirectoryForMedia(dirPath, context);
    }

    public static void refreshMedia(String dirPath, Context context) {
        scanDirectoryForMedia(dirPath, context);
    }

    public static void refreshGallery(String dirPath, Context context) {
        scanDirectoryForMedia(dirPath, context);
    }

    /** Puts a saved picture into the gallery folder (unless it is there already) and scans it. */
    public static void saveImageToGallery(String filePath, Context context) {
        File file = new File(filePath);
        File target = new File(galleryDir, file.getName());
        if (!target.equals(file)) {
            new File(galleryDir).mkdirs();
            copyFile(filePath, target.getAbsolutePath());
        }
        scanFileForMedia(target.getAbsolutePath(), context);
    }

    public static void scanFile(String filePath, Context context) {
        scanFileForMedia(filePath, context);
    }

    public static void scanMediaFile(String filePath, Context context) {
        scanFileForMedia(filePath, context);
    }

    public static void scanFileForMedia(String filePath, Context context) {
        Print.v("Util", "scanFile", "-------------->" + filePath);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * texts must be non-null. Returns true if any listed character occurs anywhere in it.
     */
    public static boolean containsSpecialChar(String texts) {
        char[] a = {'&', '=', '?', '/', '\\', '%', '#', '-', '《', '》', '<', '>'};
        for (int i = 0; i < a.length; i++) {
            if (texts.contains(Character.toString(a[i]))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A password holds printable ASCII characters only, with no spaces.
     */
    public static boolean isInvalidPassword(String password) {
        return !password.matches("[\\x21-\\x7E]+");
    }

    public static String nullToEmpty(String text) {
        // Both null and "" map to "".
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    /**
     * 重置mediaReady为false
     */
    public static void resetMediaFlag() {
        mediaReady = false;
    }

    public static void initAppPaths(Context context) {
        if (context != null) {
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
            // Both branches set the same path, so the permission result does not change
            // rootDirPath.
            if (permissionHelper.checkPermission(CrashApplicationLike.getAppContext(), Manifest.permission
                    .WRITE_EXTERNAL_STORAGE)) {
                rootDirPath = context.getExternalFilesDir(null) + "/" + defaultFolderName + "/";
                Print.i("telrevan_" + Util.class.getSimpleName(), "telrevan_" + Util.class.getSimpleName(), "ROOT_DIR :" + rootDirPath);
            } else {
                rootDirPath = context.getExternalFilesDir(null) + "/" + defaultFolderName + "/";
                Print.i("telrevan_" + Util.class.getSimpleName(), "telrevan_" + Util.class.getSimpleName(), "ROOT_DIR :" + rootDirPath);
            }
        }
        appFilesDirPath = context.getExternalFilesDir(null) + "/";
        appDataPath = context.getExternalCacheDir() + "/";
        appRootPath = APP_ROOT_PATH = appDir = comicRootDir = rootDirPath;
        savePath = ALBUM_PATH = albumRootPath = rootSavePath = ensureExternalPublicDir(Environment.DIRECTORY_PICTURES) + "/";
        saveDir = galleryDir = galleryPath = mediaAction = mediaUri = SAVE_PATH = JPG_SAVE_PATH = HD_SAVE_PATH = savePath + "TelreVan_Emoticon/";
        // Called only after rootDirPath and appFilesDirPath are assigned.
        ShareDatabaseTool.refreshPaths();
        CommunityDatabaseTool.InitPath();
        com.raltanor.headportrait.changebody.constanst.PathConstanst.refreshPaths();
        Util4WA.refreshDirectory();
        BaseRenderDBTable.refreshPaths();
        DataManager.Inst(context).initPath();
        GifAnimUtil.initPaths();
        Print.Init(false, rootDirPath);
        // 初始化目录

        String tempDir = rootDirPath;
        // rootDirPath ends with "/", so this strips only the trailing slash. Example:
        // ".../files/TelreVan/" becomes ".../files/TelreVan".
        tempDir = tempDir.substring(0, tempDir.lastIndexOf("/"));

        File storeDirFile = new File(tempDir);

        if (storeDirFile.exists() && storeDirFile.isDirectory()) {


        } else {

            // A plain file occupying the directory's path is removed so mkdirs can create the
            // directory.
            if (storeDirFile.exists() && !storeDirFile.isDirectory())
                storeDirFile.delete();

            storeDirFile.mkdirs();
        }
        File storeFile = new File(tempDir);
        if (!storeFile.exists())
            storeFile.mkdirs();
    }

    /**
     * Returns toFile on success. Returns null for an empty source path, a missing source or any
     * I/O error. An existing destination is overwritten.
     */
    /**
     * Adds to paths the files of dir that end with ext and have a file of the same name ending
     * with markExt in markDir (the saved emoticons that have their icon).
     */
    public static void collectFilePaths(List<String> paths, String markDir, String markExt, String dir, String ext) {
        File[] files = new File(dir).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            if (name.endsWith(ext) && new File(markDir, name.substring(0, name.length() - ext.length()) + markExt).exists()) {
                paths.add(files[i].getAbsolutePath());
            }
        }
    }

    /**
     * collectFilePaths in one folder, for each of the extensions.
     */
    public static void collectFiles(List<String> paths, String dir, String markExt, String... exts) {
        for (String ext : exts) {
            collectFilePaths(paths, dir, markExt, dir, ext);
        }
    }

    /**
     * The folder of the pictures last saved to the gallery.
     */

    public static String saveFolderPath;

    /**
     * Copies a picture into the gallery's folder folderName, returning where it went.
     */
    public static String saveToFolder(String fromFile, String folderName, String fileName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        saveFolderPath = folder.getAbsolutePath();
        return copyFile(fromFile, new File(folder, fileName).getAbsolutePath());
    }

    public static String copyFile(String fromFile, String toFile) {
        if (TextUtils.isEmpty(fromFile))
            return null;
        try {
            if (!new File(fromFile).exists()) {
                return null;
            }
            try (InputStream inputStream = new FileInputStream(fromFile);
                 FileOutputStream fos = new FileOutputStream(toFile)) {
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = inputStream.read(buffer)) != -1) { // 循环从输入流读取
                    // buffer字节
                    fos.write(buffer, 0, byteCount); // 将读取的输入流写入到输出流
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return toFile;
    }

    /** Moves a file to another path; returns the new path, or null when it can't be moved. */
    public static String renameFile(String fromFile, String toFile) {
        if (TextUtils.isEmpty(fromFile) || !new File(fromFile).renameTo(new File(toFile)))
            return null;
        return toFile;
    }


    public static void doNothingWithArg(Context context, String path) {
    }

    public static void addVersionCodeParam(Context context, String path, String language, Map<String, String> map) {
        map.put("versionCode", getCachedVersionCode() + "");
    }


    /**
     * Nothing in this class assigns this field, so getCachedVersionCode returns 80 and the
     * GetPackageInfo fallback is only reached if it is 0.
     */
    private static int cachedVersionCode = 80;
    // 获取当前程序的版本号
    public static int getCachedVersionCode() {
        int cachedCode = cachedVersionCode;
        if (cachedCode != 0)
            return cachedCode;
        return GetPackageInfo.getInstance().getVersionCode();
    }
    public static int getVersionCodeFromContext(Context context){
        return Util.getCachedVersionCode();
    }
    /** The app's version name, as requests and web pages report it. */
    public static String getAppVersion() {
        return getVersionNameFromApp();
    }

    public static String getAppVersion(Context context) {
        return getVersionNameFromApp();
    }

    /*返回当前程序版本名*/
    public static String getVersionNameFromApp() {
        String versionName = "";
        if (cachedVersionName != null)
            return cachedVersionName;
        PackageManager pm = CrashApplicationLike.getAppContext().getPackageManager();
        try {
            PackageInfo pinf = pm.getPackageInfo(CrashApplicationLike.getAppContext().getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            versionName = pinf.versionName;
            cachedVersionName = versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedVersionName;
    }

    // 判断社交软件是否安装
    public static boolean hasShareTarget(String packageName) {
        boolean isAppInstalled = false;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        PackageManager pm = CrashApplicationLike.getAppContext().getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
        // Matching is by substring of the package name, so a short packageName can match several
        // installed apps.
        if (!activityList.isEmpty()) {
            for (ResolveInfo resolveInfo : activityList) {
                if (resolveInfo.activityInfo.packageName.contains(packageName)) {
                    isAppInstalled = true;
                    break;
                }
            }
        }
        return isAppInstalled;
    }

    /**
     * Children are deleted depth first, because File.delete removes a directory only when it is
     * empty. The result reflects only the final delete of the top-level entry; failures on
     * children are ignored. A path that does not exist returns false.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            File[] children = fileOrDirectory.listFiles();
            if (children == null)
                return fileOrDirectory.delete();
            for (File child : children) {
                if (child.isDirectory())
                    deleteRecursively(child);
                else
                    child.delete();
            }
        }
        return fileOrDirectory.delete();
    }


    public static void deleteFileIfExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void deleteFile(String path) {
        deleteFileIfExists(path);
    }

    /**
     * Returns null if the asset cannot be opened; the caller must close a non-null stream.
     */
    public static InputStream openAssetStream(Context context, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Decodes an asset image and closes its stream.
     */
    public static Bitmap decodeAsset(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public static String getBuildCode() {
        String buildCode = null;
        try {
            // A missing meta-data bundle or key throws inside the chain and gives null.
            buildCode = CrashApplicationLike.getAppContext().getPackageManager()
                    .getApplicationInfo(CrashApplicationLike.getAppContext().getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("MC_BULID_CODE").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildCode;
    }

    public static int getVersionCode() {
        return GetPackageInfo.getInstance().getVersionCode();
    }

    public static int getAppVersionCode() {
        return getVersionCode();
    }

    public static int getVersionCode(Context context) {
        return getVersionCodeFromContext(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getFileNameTimestamp() {
        // SimpleDateFormat is not thread-safe, so each call makes its own. All formatters here use
        // the device's default time zone. "yyyyMMdd_HHmmss" gives 15 characters with a 24-hour
        // clock, so names sort by time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeString = simpleDateFormat.format(new Date());
        return timeString;
    }

    public static String getCompactTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeString = simpleDateFormat.format(new Date());
        return timeString;
    }

    public static String formatDate(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = simpleDateFormat.format(new Date(timeStamp));
        return dateString;
    }

    /**
     * 格式化时间，美式日期表示方法
     */
    public static String formatDateUs(Date data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd.yyyy");
        String dateString = simpleDateFormat.format(data);
        return dateString;
    }

    public static String formatTime(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String timeString = simpleDateFormat.format(new Date(timeStamp));
        return timeString;
    }

    /**
     * Returns 32 uppercase hex characters, or "" if MD5 cannot be computed.
     */
    public static String md5Hex(String message) throws UnsupportedEncodingException {
        byte[] b = message.getBytes("UTF-8");

        byte[] hash;

        StringBuffer hs = new StringBuffer();
        String stmp = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            hash = md.digest();
            for (int i = 0; i < hash.length; i++) {
                // Java bytes are signed, so 256 is added to a negative byte to get 0..255.
                // Example: -1 becomes 255, which prints as "ff".
                if ((hash[i]) < 0)
                    stmp = Integer.toHexString(hash[i] + 256);
                else
                    stmp = Integer.toHexString(hash[i]);

                // Pads one-digit values to two characters. Example: 10 becomes "a", and is written
                // as "0A".
                if (stmp.length() == 1)
                    hs.append("0");

                hs.append(stmp.toUpperCase());
            }

        } catch (Exception nsae) {
            nsae.printStackTrace();
        }

        return hs.toString();
    }


    public static String getPackageName2(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取指定外部目录的绝对路径，必要时自动创建其上级目录
     *
     * @param directoryType Environment.DIRECTORY_DOWNLOADS 等目录类型常量
     * @return 目录的绝对路径
     */
    public static String ensureExternalPublicDir(String directoryType) {
        File targetDir = Environment.getExternalStoragePublicDirectory(directoryType);
        String absolutePath = targetDir.getAbsolutePath();
        // Creates the parent of the public directory, not the directory itself. Example:
        // "/x/Download" makes sure "/x" exists, and returns "/x/Download".
        String nomediaPath = absolutePath.substring(0, absolutePath.lastIndexOf("/"));
        File storeDirFile = new File(nomediaPath);
        if (storeDirFile.exists() && storeDirFile.isDirectory()) {
            //do nothing
        } else {
            if (storeDirFile.exists() && !storeDirFile.isDirectory())
                storeDirFile.delete();
            storeDirFile.mkdirs();
        }
        File storeFile = new File(nomediaPath);
        if (!storeFile.exists())
            storeFile.mkdirs();
        return absolutePath;
    }

    /**
     * Returns null if the file cannot be opened; the caller closes a non-null stream.
     */
    public static InputStream openFileStream(String fullFilePath) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(fullFilePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }


    public static String getCurrentInputPackageName(InputMethodService ims, Context mContext) {
        String packageName = null;
        try {
            EditorInfo ee = ims.getCurrentInputEditorInfo();
            // Yields null when no editor is attached, because the exception is caught.
            packageName = ee.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    public static String generateUuid(Activity activity) {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    public static Uri getShareUri(Context context, Intent intent, File file) {
        return getFileUriForIntent(context, intent, file);
    }

    /**
     * Hands a share to the platform's own app through ACTION_SEND: the file as a stream, the text
     * and link as text. False when that app is not installed.
     */
    public static boolean shareToApp(com.raltanor.headportrait.share.ShareObj obj, Activity activity,
                                     com.raltanor.headportrait.share.ShareManager.ShareFrom shareFrom,
                                     com.raltanor.headportrait.share.SharePlatforms platform) {
        String packageName;
        try {
            packageName = com.raltanor.headportrait.share.bean.SharePlatforms.valueOf(platform.name()).getPackageName();
        } catch (IllegalArgumentException e) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(packageName).setType("text/plain");
        String text = ((obj.content == null ? "" : obj.content) + " " + (obj.url == null ? "" : obj.url)).trim();
        if (!text.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (!TextUtils.isEmpty(obj.path) && new File(obj.path).exists()) {
            intent.setType(obj.type == com.raltanor.headportrait.share.ShareType.SHARE_MOV ? "video/*" : "image/*");
            intent.putExtra(Intent.EXTRA_STREAM, getFileUriForIntent(activity, intent, new File(obj.path)));
        }
        if (TextUtils.isEmpty(packageName) || intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    public static Uri getFileUriForIntent(Context context, Intent intent, File file) {
        Uri uri;

        // Returns null for a null or missing file, and then leaves the intent's flags unchanged.
        // Otherwise read and write grants are added to the intent, so the receiving app can use
        // the content URI.
        if (file != null && file.exists()) {
            uri =  FileProvider.getUriForFile(context, "com.raltanor.headportrait.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = null;
        }

        return uri;
    }


}
