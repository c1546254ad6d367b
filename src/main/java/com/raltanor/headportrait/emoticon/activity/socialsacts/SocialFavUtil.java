/*
 * Sends app-wide broadcasts that tell other screens when a social composition is liked, commented
 * on or deleted. Some methods also send the like or delete request to the server through
 * RequestManage. doDeleteSocial shows a loading dialog, asks the server to delete the composition,
 * and on success calls tellDeleted to broadcast the removal without a toast.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

public class SocialFavUtil {
    /**
     * These action strings are what receivers must filter on. The extras used are "like", "id",
     * "position", "fromType" and "comment".
     */
    public static final String Action_Fav = "social_fav";
    public static final String Action_Comment = "social_comment";
    public static final String Action_delete = "social_delete";
    public static final String Action_Fav_Mine = "social_fav_mine";
    public static final String Action_Fav_New = "social_fav_new";
    public static final String Action_Fav_Follow = "social_fav_follow";
    public static final String Action_Fav_Hot = "social_fav_hot";

    /**
     * Sends the like request and broadcasts it on Action_Fav right away, without waiting for the
     * server reply.
     */
    public static void doSocialFave(Context context,String id,boolean like){
      RequestManage.Inst(context).requestLikeComposition(id, like);
    Intent intent = new Intent(Action_Fav);
    intent.putExtra("like", like);
    intent.putExtra("id", id);
    context.sendBroadcast(intent);
}
  public static void doSocialFaveTwo(Context context,String id,boolean like,int position,int fromType){
    RequestManage.Inst(context).requestLikeComposition(id, like);
    Intent intent;
    // Chooses the action from the source list: 0, 1 and 2 map to Action_Fav_Mine, 3 to New, 4 to
    // Follow and 5 to Hot. For example, fromType 4 sends Action_Fav_Follow carrying position and
    // fromType.
    if (fromType == 0 || fromType == 1 || fromType == 2){
      intent= new Intent(Action_Fav_Mine);
    } else if (fromType == 3){
      intent= new Intent(Action_Fav_New);
    } else if (fromType == 4){
      intent= new Intent(Action_Fav_Follow);
    } else if(fromType == 5) {
      intent= new Intent(Action_Fav_Hot);
    } else{
      intent= null;
    }
    intent.putExtra("like", like);
    intent.putExtra("id", id);
    intent.putExtra("position", position);
    intent.putExtra("fromType", fromType);
    context.sendBroadcast(intent);
  }
  /**
   * Only broadcasts on Action_Fav with fromType added and sends no server request, so the caller
   * must send the like request separately.
   */
  public static void doSocialFaveMine(Context context,String id,boolean like,int fromType){

    Intent intent= new Intent(Action_Fav);
    intent.putExtra("like", like);
    intent.putExtra("id", id);
    intent.putExtra("fromType", fromType);
    context.sendBroadcast(intent);
  }


  public static void doSocialComment(Context context,String id,int commentCount){
    Intent intent = new Intent(Action_Comment);
    intent.putExtra("comment", commentCount);
    intent.putExtra("id", id);
    context.sendBroadcast(intent);
  }

  /**
   * Here "id" is an int extra, while the like and comment broadcasts send it as a String.
   * Receivers must read it with the matching type.
   */
  public static void tellDeleted(Activity context,int id,boolean showToast){
      Intent intent = new Intent(Action_delete);
      intent.putExtra("id",id);
      context.sendBroadcast(intent);
      if(showToast){
          String des = context.getString(R.string.socials_get_data_error);
          new SystemBlackToast(context,des);
      }
  }
  /**
   * The loading dialog is dismissed on both the success and the failure path.
   */
  public static void doDeleteSocial(final Activity context, final int id) {
    UIUtil.getInstance().showLoading(context,null);
    RequestManage.Inst(context).requestDeleteComposition(id, new BaseReqListener<SSBaseBeans>() {
      @Override
      public void onFail(ServerErrorTypes serverErrorTypes) {
        String des = context.getString(R.string.deleted_composition_content_error);
        new SystemBlackToast(context,des);
        UIUtil.getInstance().dismissLoadingDialog();
      }

      @Override
      public void onSuccess(SSBaseBeans ssBaseBeans) {
        // Passes false so no toast appears after a successful delete; the broadcast alone tells
        // the lists.
        UIUtil.getInstance().dismissLoadingDialog();
        tellDeleted(context,id,false);

      }
    });
  }
}
