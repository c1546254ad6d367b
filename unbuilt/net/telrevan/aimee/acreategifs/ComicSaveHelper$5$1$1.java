/*
 * Final callback of the GIF encoding chain: on success it publishes full progress and then reports
 * success through the owning task, on failure it reports failure, and it only logs progress.
 */
package net.telrevan.aimee.acreategifs;

import VideoHandle.OnEditorListener;

import com.raltanor.utils.Print;

class ComicSaveHelper$5$1$1 implements OnEditorListener {
   final ComicSaveHelper$5$1 this$0;

   ComicSaveHelper$5$1$1(ComicSaveHelper$5$1 outer) {
      this.this$0 = outer;
   }

   public void onProgress(float progress) {
      Print.d("sqc", "ComicSaveHelper  onProgress: " + progress);
   }

   public void onFailure() {
      Print.d("sqc", "ComicSaveHelper  onFailure: ");
      this.this$0.this$0.reportFailure();
   }

   public void onSuccess() {
      this.this$0.this$0.postProgress(new Float[]{Float.valueOf(1.0F)});
      this.this$0.this$0.reportSuccess();
   }
}
