/*
 * Runs on the UI thread with the frames decoded in EmoticonActivity$32 and plays them in the list
 * cell's image view. If the cell's view has meanwhile been rebound to another path, the frames'
 * bitmaps are recycled instead. Otherwise it hides the retry and progress views and cancels any
 * earlier GIF task of the holder. It then starts a looping task, registers it in the activity's
 * gifTasks and, when this emoticon is the one last selected, opens its share dialog.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.mcc.GIF$Frame;

import java.util.Iterator;

class EmoticonActivity$32$2
  implements Runnable
{
  final EmoticonActivity$32 renderListener;
  final GIF$Frame[] frames;

  EmoticonActivity$32$2(EmoticonActivity$32 renderListener, GIF$Frame[] frames)
  {
    this.renderListener = renderListener;
    this.frames = frames;
  }
  
  @Override
  public void run()
  {
    // The view was rebound to another item meanwhile: the decoded frames are not needed
    if ((((EmoticonThemeContentAdapter$ViewHolder)this.renderListener.view.getTag()).dataPath != this.renderListener.dataPath) && (this.frames != null))
    {
      // Each bitmap not yet recycled is recycled, so an unused decode does not keep holding its
      // memory.
      for (GIF$Frame frame : this.frames) {
        if ((frame.bitmap != null) && (!frame.bitmap.isRecycled())) {
          frame.bitmap.recycle();
        }
      }
      return;
    }
    EmoticonThemeContentAdapter$ViewHolder localViewHolder = (EmoticonThemeContentAdapter$ViewHolder)this.renderListener.view.getTag();
    if ((localViewHolder != null) && (localViewHolder.dataPath == this.renderListener.dataPath))
    {
      this.renderListener.holder.retryView.setVisibility(4);
      this.renderListener.holder.progressView.setVisibility(4);
    }
    // The holder's previous task is cancelled so it stops drawing into the reused image view, and
    // it is removed from gifTasks so that list holds only current tasks.
    if ((this.renderListener.holder.gifTask != null) && (!this.renderListener.holder.gifTask.isCancelled()))
    {
      this.renderListener.holder.gifTask.cancel(true);
      this.renderListener.activity.gifTasks.remove(this.renderListener.holder.gifTask);
    }
    this.renderListener.holder.imageView.setImageBitmap(null);
    this.renderListener.view.setAlpha(1.0F);
    this.renderListener.holder.gifTask = GifAnimUtil.playFrames(this.renderListener.holder.imageView, null, -1, this.frames, -1);
    this.renderListener.holder.gifTask.setLoop(true);
    this.renderListener.activity.gifTasks.add(this.renderListener.holder.gifTask);
    // emoticonKey without its last two characters is compared with lastSelectedUrl, e.g. the key
    // "abc_1" gives "abc".
    String str = this.renderListener.emoticonKey.substring(0, this.renderListener.emoticonKey.length() - 2);
    // Open the share dialog for the emoticon that was selected before it finished loading
    if ((EmoticonActivity.lastSelectedUrl != null) && (EmoticonActivity.lastSelectedUrl.equals(str)))
    {
      // Linear search of the adapter's items for the bean whose resID equals lastSelectedUrl; if
      // none matches, the method returns and lastSelectedUrl stays set.
      Iterator<EmoticonBean> localIterator = this.renderListener.activity.contentAdapter.getItems().iterator();
      EmoticonBean localEmoticonBean;
      do
      {
        if (!localIterator.hasNext()) {
          return;
        }
        localEmoticonBean = localIterator.next();
      } while (!localEmoticonBean.resID.equals(EmoticonActivity.lastSelectedUrl));
      this.renderListener.activity.showShareDialog(localEmoticonBean, this.renderListener.holder);
      // Cleared after the dialog is shown, so it opens only once for that selection.
      EmoticonActivity.lastSelectedUrl = null;
    }
  }
}
