/*
 * Passes an editor step's success or failure to the owning ComicSaveHelper$5 task through
 * this$0.this$0, and ignores progress.
 */
package net.telrevan.aimee.acreategifs;

import VideoHandle.OnEditorListener;

class ComicSaveHelper$5$1$2 implements OnEditorListener {
   final ComicSaveHelper$5$1 this$0;

   ComicSaveHelper$5$1$2(ComicSaveHelper$5$1 outer) {
      this.this$0 = outer;
   }

   public void onProgress(float progress) {}

   public void onFailure() {
      this.this$0.this$0.reportFailure();
   }

   public void onSuccess() {
      this.this$0.this$0.reportSuccess();
   }
}
