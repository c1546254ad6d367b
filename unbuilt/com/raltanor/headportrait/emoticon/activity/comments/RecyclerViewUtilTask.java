/*
 * Runnable task tied to the RecyclerViewUtil it is constructed with, kept in a final field.
 */
package com.raltanor.headportrait.emoticon.activity.comments;

class RecyclerViewUtilTask
  implements Runnable
{
  final RecyclerViewUtil owner;
  
  RecyclerViewUtilTask(RecyclerViewUtil paramRecyclerViewUtil)
  {
    this.owner = paramRecyclerViewUtil;
  }

  public void run()
  {
  }
}
