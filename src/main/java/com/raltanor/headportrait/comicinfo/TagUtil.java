/*
 * Static helpers that load, add and remove the tags on a comic. Each method sends string request
 * parameters through MCRequestClient and maps the response StatusCode onto OnCallback. A -100
 * status in any of the three handlers logs the user out through LogOutManager with the given
 * Activity and returns without calling the callback. The caller therefore gets no result for that
 * request. Success codes differ per endpoint: 7712 for the tag list, 7710 or 7709 for adding, and
 * 7711 for removal.
 */
package com.raltanor.headportrait.comicinfo;

import android.app.Activity;

import com.raltanor.headportrait.comicinfo.beans.remotes.AddTag;
import com.raltanor.headportrait.comicinfo.beans.remotes.CancelTag;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetAllTags;
import com.raltanor.headportrait.comicinfo.beans.remotes.TagItem;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;
import java.util.Map;

public class TagUtil {

    /**
     * Loads the tags of comic id along with the user token, and isPrivate is sent as the text
     * "true" or "false". On 7712 the whole GetAllTags response goes to onTagsLoaded, and the
     * caller reads the tags from it.
     */
    public static void fetchTags(Activity activity,String id, boolean isPrivate, final OnCallback call){

        Map<String,String> objReq = new HashMap<>();
        objReq.put("number",id);
        objReq.put("isPrivate",String.valueOf(isPrivate));
        objReq.put("Token",UserInfoManager.instance().getUserToken());

        MCRequestClient.newBuilder().url(NIConstants.get_comic_tag)
                .addParasMap(objReq)
                .listener(new BaseReqListener<GetAllTags>() {
                    @Override
                    public void onSuccess(GetAllTags resp) {
                        handleTags(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        call.onError(error);
                    }

                    public void handleTags(GetAllTags resp)
                    {

                        // -100: the session is no longer valid, log the user out
                        if (resp != null && resp.StatusCode == -100) {
                            LogOutManager.getInstance().logOut(activity);
                            return;
                        }

                        if (resp.StatusCode == 7712){

                            if (call != null){

                                call.onTagsLoaded(resp);
                            }
                        }
                        else{

                            if (call != null){

                                call.onError(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }
                })
                .build().startRequest();
    }

    /**
     * Adds tag text txt to comic id without sending a token, unlike fetchTags. On 7710 a TagItem
     * is passed to onTagAdded, 7709 calls onTagExists, and any other code gives
     * onError(ERROR_DATA).
     */
    public static void addTag(Activity activity,String id,String txt, final OnCallback call){

        Map<String,String> objReq = new HashMap<>();
        objReq.put("number",id);
        // The current language type from LanguageManager is sent as a decimal string together with
        // the text.
        objReq.put("languagetype",String.valueOf(LanguageManager.getLanguageType()));
        objReq.put("text",txt);

        MCRequestClient.newBuilder().url(NIConstants.add_comic_tag)
                .addParasMap(objReq)
                .listener(new BaseReqListener<AddTag>() {
                    @Override
                    public void onSuccess(AddTag resp) {
                        handleTag(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        call.onError(error);
                    }

                    public void handleTag(AddTag resp)
                    {

                        // This is the same session check as in fetchTags: log out and stop, so no
                        // callback fires.
                        if (resp != null && resp.StatusCode == -100) {
                            LogOutManager.getInstance().logOut(activity);
                            return;
                        }

                        if (resp.StatusCode == 7710){

                            if (call != null){

                                // The item's Text comes from the caller's input and only TagUID
                                // comes from the server, so the added tag shows exactly what was
                                // sent.
                                TagItem item = new TagItem();
                                item.Text = txt;
                                item.TagUID = resp.TagUID;

                                call.onTagAdded(item);
                            }
                        }
                        else if (resp.StatusCode == 7709){

                            if (call != null){

                                call.onTagExists();
                            }
                        }
                        else{

                            if (call != null){

                                call.onError(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }
                })
                .build().startRequest();
    }

    /**
     * Removes tag tagId from comic comicId: 7711 calls onRemoved and any other code gives
     * onError(ERROR_DATA).
     */
    public static void removeTag(Activity activity, String comicId,String tagId, final OnCallback call){

        Map<String,String> objReq = new HashMap<>();
        objReq.put("number",comicId);
        objReq.put("taguid",tagId);

        MCRequestClient.newBuilder().url(NIConstants.cancel_comic_tag)
                .addParasMap(objReq)
                .listener(new BaseReqListener<CancelTag>() {
                    @Override
                    public void onSuccess(CancelTag resp) {
                        handleTag(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        call.onError(error);
                    }

                    public void handleTag(CancelTag resp)
                    {
                        if (resp != null && resp.StatusCode == -100) {
                            LogOutManager.getInstance().logOut(activity);
                            return;
                        }

                        if (resp.StatusCode == 7711){

                            if (call != null){

                                call.onRemoved();
                            }
                        }
                        else {

                            if (call != null){

                                call.onError(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }
                })
                .build().startRequest();
    }

    /**
     * Only onError must be implemented, and the rest are empty defaults, so a caller overrides
     * just the outcomes it uses.
     */
    public static abstract class OnCallback{

        public void onTagsLoaded(GetAllTags lst){

        }

        public void onTagAdded(TagItem item){

        }

        public abstract void onError(ServerErrorTypes error);

        public void onRemoved(){

        }

        public void onTagExists(){

        }
    }

}
