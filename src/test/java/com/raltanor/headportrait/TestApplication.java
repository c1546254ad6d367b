package com.raltanor.headportrait;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.dressing.listener.DressingDataManager;
import com.raltanor.headportrait.ecommerce.im.notify.NotificationController;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPackageInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.NetworkInterfaceManager;
import com.raltanor.renders.RenderThread;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app's application for every Robolectric test (robolectric.properties names it). Robolectric
 * makes a new application, with new folders and preferences, for each test, but the app's static
 * singletons live on in the process: each test starts from what they hold on a fresh install.
 */
public class TestApplication extends CrashApplication {

    @Override
    public void onCreate() {
        // the kept preferences (sign-in, first-run flags) are read again from this test's files
        SharedPreferencesManager.sharedPreferences = null;
        com.raltanor.utils.bases.SharedPreferencesManager.spm = null;
        UserInfoManager.instance().resetUserInfo();
        // the head lists are read again from this test's head files
        HeadManager.getInstance().setHeadInfos(null);
        HeadManagerContacts.getInstance().setHeadInfos(null);
        NDHeadManager.getInstance().setHeadInfos(null);
        DressingDataManager.dressingInterface = null; // the head handed to the dressing screens
        RenderThread.forceDestory();
        com.raltanor.headportrait.changebody.operators.RenderThread oldRenderThread = com.raltanor.headportrait.changebody.operators.RenderThread.getInstance();
        if (oldRenderThread != null) {
            oldRenderThread.stopRendering(null);
        }
        activityList.clear();
        MyActivityGroup.instance = null; // the comic editor of an earlier test
        com.raltanor.headportrait.community.imagescan.ActivityController.GetInstance().appraisalInfo = new com.raltanor.headportrait.ecommerce.enties.local.AppraisalInfo(); // the pictures an earlier test picked for a post
        com.raltanor.headportrait.activities.CameraActivity.instance = null; // the older camera of an earlier test
        com.raltanor.headportrait.ecommerce.im.activity.useractivity.UserServiceActivity.currentInstance = null; // an earlier test's open chat, which silences chat notifications
        com.raltanor.common.loading.UIUtil.instance = new com.raltanor.common.loading.UIUtil(); // the loading dialog an earlier test left showing
        // the older services' addresses are loaded again, into this test's preferences
        AllJsonURLRequest.IsInited = false;
        try {
            forget(NetworkInterfaceManager.class, "inst");
            // the app's package info, read again from this test's package manager (a crash on an earlier test's thread may have read none)
            forget(GetPackageInfo.class, "instance");
            // the device's country, read again on first use from this test's locale
            Field country = com.raltanor.headportrait.language.control.CountryEcomerceManager.class.getDeclaredField("countryCode");
            country.setAccessible(true);
            country.set(null, "");
            // the crash handlers an earlier test's app set (its own, the analytics SDK's) would stay the process's and chain
            // to each other: the test process has none of its own
            Thread.setDefaultUncaughtExceptionHandler(null);
            // the IM notifications' controller keeps the first test's context and notification manager
            forget(NotificationController.class, "instance");
            // the resource caches keep the first test's folders, and what an earlier test kept in them
            forget(com.raltanor.datas.cache.FileCacher.class, "cacheMap");
            // the app's background thread: one failing task in an earlier test ends it, as it would end that test's process
            quitAndForget(com.raltanor.common.threads.ThreadManager.class, "mHandlerThread", "mAsyncHandler");
            // FileProvider keeps each authority's folders, from the first test that used it
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            // On a device external storage holds the public folders (Pictures, where the gallery copies that the share
            // screens hand on lie) and Android/data, and FileProvider's external-path serves it; Robolectric answers
            // another folder for it, so that no path covered those copies
            ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
            // Android grants the app's normal permissions as it installs it (Account Kit's initializer checks
            // INTERNET); Robolectric leaves that to each test
            org.robolectric.Shadows.shadowOf(this).grantPermissions(android.Manifest.permission.INTERNET);
            // Android creates the manifest's providers (facebook-core's initializer among them) before the
            // application's onCreate; Robolectric leaves that to each test
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // the comic editor's classes are built again (the latest from this test's URL config), and it opens on the
        // first, not on the class an earlier test's editor showed or its newbie guide's
        com.raltanor.headportrait.search.service.GetComicPackageService.initialized = null;
        com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment.currentClassIndex = 0;
        com.raltanor.headportrait.daohang.NewbieGuideUtil.newGuideShown = false;
        // the community's notification tables live in one static database, made at the first test's folders
        com.raltanor.headportrait.community.db.CommunityDatabaseTool.deleteAll();
    }

    /**
     * Robolectric ends each test's application here. The app may still wait for answers then (a sign-in goes on to ask
     * for the missions and submit the login mission): they are let in while this test lasts, so that none lands in the
     * next test and acts on its user (a refused one signs out).
     */
    @Override
    public void onTerminate() {
        okhttp3.Dispatcher requests = getOkHttpClient() == null ? null : getOkHttpClient().dispatcher();
        try {
            TestWait.reached(10000, () -> {
                boolean answered = requests == null || requests.runningCallsCount() + requests.queuedCallsCount() == 0;
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return answered && (requests == null || requests.runningCallsCount() + requests.queuedCallsCount() == 0);
            });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // a test that let posts to a dead looper (the render thread's) pass lets them pass until its answers are in
        org.robolectric.shadows.ShadowPausedLooper.setIgnoreUncaughtExceptions(false);
        super.onTerminate();
    }

    /** Ends a background thread an earlier test started and drops it, so that this test starts its own. */
    private static void quitAndForget(Class<?> owner, String threadField, String handlerField) throws ReflectiveOperationException {
        Field thread = owner.getDeclaredField(threadField);
        thread.setAccessible(true);
        if (thread.get(null) != null) {
            ((android.os.HandlerThread) thread.get(null)).quit();
        }
        forget(owner, threadField);
        forget(owner, handlerField);
    }

    /** Drops a singleton that has no reset of its own, so that it is made again for this test. */
    private static void forget(Class<?> owner, String field) throws ReflectiveOperationException {
        Field instance = owner.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
