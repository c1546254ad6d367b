/*
 * Background task that downloads a resource into the emoticon/ file cache under the resource id
 * plus a _b suffix. It uses the HTTP client of the render manager registered as CACHE_SURFACE_ID,
 * and creates that manager first if none exists. When the download finishes, the save dialog's
 * setupHeadChange gets -1 if no file path came back. Otherwise it gets the count that countHeads
 * computes from a non-built-in FileInfo for the file. Cancel and slow-download events are ignored.
 */
package com.raltanor.headportrait.emoticon.dialog;

import com.raltanor.datas.DataFileDownloader;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.renders.RenderManager;

class CartoonSaveDialog2$16 implements Runnable {
  CartoonSaveDialog2 saveDialog;
  String downloadUrl;
  String resId;
  
  @Override
  public void run() {
    FileCacher fileCacher = DataManager.Inst(this.saveDialog.activity).getFileCacherById(this.saveDialog.activity, "emoticon/", this.resId, false, false);
    String str = this.resId + "_b";
    RenderManager renderManager2 = RenderManager.Instance("CACHE_SURFACE_ID");
    RenderManager renderManager1 = renderManager2;
    if (renderManager2 == null)
      renderManager1 = RenderManager.CreateInstance("CACHE_SURFACE_ID", this.saveDialog.activity, MCRenderClientProvider.provider);
    (new DataFileDownloader(this.saveDialog.activity, this.downloadUrl, str, 0, fileCacher, false, 30000, renderManager1.clientProvider.getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
          @Override
          public void downloaded(String resourceId, String filePath) {
            // A null path is treated as a failed download and reported as -1 instead of a count.
            if (filePath == null) {
              CartoonSaveDialog2$16.this.saveDialog.setupHeadChange(-1);
              return;
            } 
            FileInfo fileInfo = new FileInfo();
            fileInfo.filePath = filePath;
            fileInfo.isBuildin = false;
            CartoonSaveDialog2 saveDialog = CartoonSaveDialog2$16.this.saveDialog;
            saveDialog.setupHeadChange(saveDialog.countHeads(fileInfo));
          }
          
          @Override
          public void onCanceled() {}
          
          @Override
          public void onDownloadSlow() {}
        })).startDownload(this.resId);
  }
}
