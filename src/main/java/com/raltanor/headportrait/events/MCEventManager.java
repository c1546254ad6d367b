/*
 * Extends the event manager to count how often each resource is viewed, storing the counts as
 * compressed JSON in files under a LOGB folder and uploading them whenever other events are sent.
 * Counts are updated on the inherited push handler under the inherited eventDataLock, by reading
 * the current file, bumping one item and rewriting the whole file. checkPath must run before any
 * count, since it sets the folder and current file. A file is deleted after a successful upload
 * and a fresh current file is chosen.
 */
package com.raltanor.headportrait.events;

import com.raltanor.events.operators.BaseClientProvider;
import com.raltanor.events.operators.EventManager;
import com.raltanor.headportrait.comicinfo.FeelingUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.BrowserItem;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class MCEventManager extends EventManager {
    /**
     * Installs this subclass as the shared inst; recordBrowse does nothing until this runs.
     */
    public static void init() {
        inst = new MCEventManager(MCEventClientProvider.instance);
    }

    private MCEventManager(BaseClientProvider provider) {
        super(provider);
    }

    @Override
    protected void checkPath(File dir) {
        super.checkPath(dir);
        String path = dir.getAbsolutePath() + "/LOGB";
        logDir = new File(path);
        // Creates the folder if absent; a plain file with that name is deleted and replaced by a
        // folder.
        if (!logDir.exists()) logDir.mkdirs();
        else if (!logDir.isDirectory()) {
            logDir.delete();
            logDir.mkdirs();
        }
        // Needs logDir set above, since getCurrentBrowseFile lists it.
        browseFile = getCurrentBrowseFile();
    }

    private File logDir;
    private File browseFile;

    /**
     * Ignores the call if inst is some other manager.
     */
    public static void recordBrowse(String ResourceName) {
        if (inst instanceof MCEventManager) {
            ((MCEventManager) inst).countBrowse(ResourceName);
        }
    }

    public void countBrowse(final String ResourceName) {
        // Without a handler the view is dropped, not queued.
        if (pushEventHandler == null) return;
        pushEventHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (eventDataLock) {
                    try {
                        Thread.currentThread();
                        // A missing file, no data or an empty list starts a fresh bean. Example:
                        // the file holds {A:2}; recording A gives {A:3}, recording B gives {A:2,
                        // B:1}.
                        BrowserReqBean reqBean = readBrowseData(null);
                        if (reqBean == null || reqBean.items.isEmpty())
                            reqBean = new BrowserReqBean();
                        BrowserItem proTarget = null;
                        for (BrowserItem item : reqBean.items) {
                            if (item.ResourceName.equals(ResourceName)) {
                                proTarget = item;
                                break;
                            }
                        }
                        if (proTarget == null) {
                            proTarget = new BrowserItem();
                            proTarget.ResourceName = ResourceName;
                            reqBean.items.add(proTarget);
                        }
                        proTarget.Count++;
                        // Rewrites the whole file while still holding the lock, so a send never
                        // reads a half-updated count.
                        writeBrowseData(reqBean);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void sendOtherEvents() throws Exception {
        super.sendOtherEvents();
        // Browse counts go out after the base class sends its own events.
        sendBrowseData(null);
    }

    private BrowserReqBean readBrowseData(File file) throws Exception {
        // Null means the current browse file; a missing file yields null rather than an error.
        if (file == null) file = browseFile;
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            return null;
        }
        byte[] bytes = Util.decompress(fis);
        if (bytes == null) return null;
        return Util.parseObject(new String(bytes), BrowserReqBean.class);
    }

    //上传浏览次数，成功后删除本地文件
    private void sendBrowseData(File file) throws Exception {
        // Reads and uploads under the lock; the file is deleted only in onDone, so after an error
        // the same counts are read and sent again next time.
        synchronized (eventDataLock) {
            BrowserReqBean reqBean;
            if (file == null) {
                reqBean = readBrowseData(null);
            } else {
                reqBean = readBrowseData(file);
            }
            if (file == null) file = browseFile;
            if (reqBean == null || file == null) return;
            final File target = file;
            FeelingUtil.addBrowserCount(CrashApplicationLike.getAppContext(), reqBean.items, new FeelingUtil.OnCallback() {
                @Override
                public void onDone() {
                    target.delete();
                    // Picks the next current file: a kept one if small enough, else a new empty
                    // one.
                    browseFile = getCurrentBrowseFile();
                }

                @Override
                public void onError(ServerErrorTypes type) {
                }
            });
        }
    }

    private File getCurrentBrowseFile() {
        File[] children = logDir.listFiles();
        // Reuses the first file after sorting with FileLastModifSort while it is at most 2 MiB
        // (2,097,152 bytes); a larger one is no longer written to and a new file is started.
        if (children != null && children.length != 0) {
            Arrays.sort(children, new FileLastModifSort());
            File newFile = children[0];
            if (newFile != null && newFile.length() <= 1024 * 1024 * 2) return newFile;
        }
        // Random 8-digit suffix from 0 to 99,999,999, zero padded: 4273 gives BROSWE_00004273.DAT.
        String name = String.format("BROSWE_%08d.DAT", (int) (Math.random() * Math.pow(10, 8)));
        String path = logDir.getAbsolutePath() + "/" + name;
        File newFile = new File(path);
        if (!newFile.exists()) try {
            newFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newFile;
    }

    private void writeBrowseData(BrowserReqBean reqBean) throws Exception {
        // Serialises the whole bean, compresses it and overwrites browseFile; callers hold
        // eventDataLock.
        byte[] data = Util.toJSONString(reqBean).getBytes();
        data = Util.compress(data);
        OutputStream fos = new FileOutputStream(browseFile);
        fos.write(data);
        fos.flush();
        fos.close();
    }
}
