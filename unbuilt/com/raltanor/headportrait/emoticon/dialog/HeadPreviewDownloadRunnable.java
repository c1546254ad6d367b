/*
 * Downloads a resource file for the dialog and reports how many heads it holds. run looks up the
 * file cacher for the emoticon folder and gets or creates the render manager under the cache
 * surface id. It builds the downloader with that manager's HTTP client and fileName plus "_b",
 * then starts it with fileName. When the download ends, a null path sends -1 to updateHeads, which
 * hides the head changer. Otherwise a FileInfo for the downloaded path goes to getHeadCount, and
 * that result goes to updateHeads. A slow or cancelled download makes no call to updateHeads.
 */
package com.raltanor.headportrait.emoticon.dialog;

import com.raltanor.datas.DataFileDownloader;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.renders.RenderManager;

class HeadPreviewDownloadRunnable implements Runnable {
    CartoonSaveDialog2 dialog;
    String fileName;
    String downloadUrl;

    @Override
    public void run() {


        FileCacher cacher = DataManager.Inst(CartoonSaveDialog2.activityOf(dialog)).getFileCacherById(CartoonSaveDialog2.activityOf(dialog),
                "emoticon/",
                fileName,
                false,
                false);

        String middleFileName = fileName + "_b";

        RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (manager == null) {
            manager = RenderManager.CreateInstance("CACHE_SURFACE_ID", CartoonSaveDialog2.activityOf(dialog), MCRenderClientProvider.clientProvider);
        }

        DataFileDownloader downloader = new DataFileDownloader(CartoonSaveDialog2.activityOf(dialog), downloadUrl, middleFileName, 0, cacher, false, 30000, manager.clientProvider.getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
            @Override
            public void downloaded(String url, String filePath) {
                if (filePath == null) {
                    CartoonSaveDialog2.updateHeadsOf(dialog, -1);
                    return;
                }

                // Marks the file as not built in, so getHeadCount reads it from the downloaded
                // path.
                FileInfo infoEx = new FileInfo();
                infoEx.filePath = filePath;
                infoEx.isBuildin = false;

                CartoonSaveDialog2.updateHeadsOf(dialog, dialog.getHeadCount(infoEx));
            }

            @Override
            public void onDownloadSlow() {
            }

            @Override
            public void onCanceled() {
            }
        });

        downloader.startDownload(fileName);

    }
}
