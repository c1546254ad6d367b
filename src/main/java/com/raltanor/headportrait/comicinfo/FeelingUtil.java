/*
 * Static helpers that send the feeling requests for one resource: fetch a page, add, delete,
 * praise and complain. They also send browse counts and convert timestamps to and from UTC text.
 * Each request method fills a request bean, posts it as JSON under the key "extend" through
 * MCRequestClient, and maps the response StatusCode onto one OnCallback method. Most of them put
 * the current user token from UserInfoManager in the bean. Every path checks for a null callback,
 * so passing null still sends the request but reports nothing. Success codes differ per endpoint,
 * so each handler compares against its own constant.
 */
package com.raltanor.headportrait.comicinfo;

import android.content.Context;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.comicinfo.beans.remotes.AddBrowserCountReqBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.AddFeelingPraiseReqBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.AddResourceFeelingReqBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.AddResourceFeelingRespBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.AddResourcePraiseRespBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.BrowserItem;
import com.raltanor.headportrait.comicinfo.beans.remotes.ComplaintResourceFeelingReqBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.DeleteResourceFeelingReqBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.Feeling;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetResourceFeelingReqBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetResourceFeelingRespBean;
import com.raltanor.headportrait.community.activity.UnicodeUtil;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class FeelingUtil {

    /**
     * Records the view twice, once through MCEventManager's browse record and once as a
     * Caricature_Views Facebook event, both keyed by the same id.
     */
    public static void logCaricatureView(String id){

        MCEventManager.recordBrowse(id);
        FBEvent.logFBEvent(FBEventTypes.Caricature_Views,id);
    }

    /**
     * Requests one page of up to 10 feelings for resource id, with fromLoaded sent as
     * ClosestFeelingUID and lan as SecondLanguage. On StatusCode 0 the response's Feelings list
     * goes to onFeelingsLoaded, and any other code gives onError(ERROR_DATA). A transport failure
     * passes its own error through unchanged.
     */
    public static void fetchFeelings(Context context,String id,String fromLoaded,String lan,boolean isSort,boolean isDirection,OnCallback call){

        GetResourceFeelingReqBean objReq = new GetResourceFeelingReqBean();
        objReq.ClosestFeelingUID = fromLoaded;
        objReq.SecondLanguage = lan;
        // The two flags map in opposite senses: isDirection true sends Direction 1, while isSort
        // true sends Sort 0 and isSort false sends Sort 1.
        objReq.Direction = isDirection ? 1 : 0;
        objReq.Sort = isSort ? 0 : 1;
        objReq.ResourceName = id;
        objReq.PageSize = 10;
        objReq.Token = UserInfoManager.instance().getUserToken();
        MCRequestClient.newBuilder().url(NIConstants.get_resource_feeling)
                .setJsonObj("extend",objReq)
                .listener(new BaseReqListener<GetResourceFeelingRespBean>(){
                    @Override
                    public void onSuccess(GetResourceFeelingRespBean resp) {
                        handleResponse(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        if (call != null)
                        {
                            call.onError(error);
                        }
                    }

                    public void handleResponse(GetResourceFeelingRespBean resp){

                        // Only StatusCode 0 counts as success here, unlike the 80000 that
                        // addFeeling, praiseFeeling and addBrowserCount check for.
                        if (resp.StatusCode == 0) {

                            if (call != null){

                                call.onFeelingsLoaded(resp.Data.Feelings);
                            }

                        }
                        else{

                            if (call != null)
                            {
                                call.onError(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }

                })
                .build().startRequest();
    }

    /**
     * Formats the device clock in UTC. The space is replaced by "T", so the result has the form
     * yyyy-MM-ddTHH:mm:ss.
     */
    public static String formatCurrentTime(){

        // A new SimpleDateFormat is made on each call because that class keeps mutable state and
        // must not be shared between threads.
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String nowTime= df.format(Calendar.getInstance().getTime()).replace(" ","T");
        return nowTime;
    }

    /**
     * Posts a new feeling of the given ContentType for resource id. The request UID is a fresh
     * random UUID on each call, so two calls with the same text are two separate requests.
     * StatusCode 80000 yields a one-element list built locally, -80602 yields onLimitReached, and
     * any other code gives onError(ERROR_DATA).
     */
    public static void addFeeling(Context context,String id,String content,int type,OnCallback call){

        AddResourceFeelingReqBean objReq = new AddResourceFeelingReqBean();
        // Content is converted with UnicodeUtil.UtfToUnicode before sending, and the local Feeling
        // built on success converts the same raw content again, so both hold the same form.
        objReq.Content = UnicodeUtil.UtfToUnicode(content);
        objReq.ResourceName = id;
        objReq.Token = UserInfoManager.instance().getUserToken();
        objReq.UID = UUID.randomUUID().toString();
        objReq.ContentType = type;

        MCRequestClient.newBuilder().url(NIConstants.add_resource_feeling)
                .setJsonObj("extend",objReq)
                .listener(new BaseReqListener<AddResourceFeelingRespBean>(){
                    @Override
                    public void onSuccess(AddResourceFeelingRespBean resp) {
                        handleResponse(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        if (call != null)
                        {
                            call.onError(error);
                        }
                    }


                    public void handleResponse(AddResourceFeelingRespBean resp){

                        if (resp.StatusCode == 80000) {

                            if (call != null){

                                // Nothing is fetched again. The new entry is built from resp.Data,
                                // which becomes its FeelingUID, plus the current user's id, head
                                // icon and nickname. The caller receives it through the same
                                // onFeelingsLoaded path as a fetched page.
                                ArrayList<Feeling> list = new ArrayList<>();

                                Feeling f = new Feeling();
                                f.FeelingUID = resp.Data;
                                f.UserUID = UserInfoManager.instance().getUserStringId();
                                f.UserICO = UserInfoManager.instance().getUserHeadIcon();
                                f.NickName =UnicodeUtil.UtfToUnicode(UserInfoManager.instance().getUserNicName());
                                f.Content =UnicodeUtil.UtfToUnicode(content);
                                // A new feeling starts with zero praises, and praiseFeeling later
                                // raises this field in place.
                                f.PraiseCount = new BigDecimal(0);
                                // The creation time comes from the device clock, written in UTC,
                                // not from the server.
                                f.CreateTime = formatCurrentTime();

                                list.add(f);
                                call.onFeelingsLoaded(list);
                            }

                        }
                        // the user has hit the limit for adding feelings
                        else if (resp.StatusCode == -80602){

                            if (call != null)
                            {
                                call.onLimitReached();
                            }
                        }
                        else{

                            if (call != null)
                            {
                                call.onError(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }
                })
                .build().startRequest();
    }

    /**
     * Deletes feeling feelingUid from resource id. The response is read as
     * GetResourceFeelingRespBean, but only its StatusCode is used: 80002 gives onDone and anything
     * else gives onError(ERROR_DATA).
     */
    public static void deleteFeeling(Context context,String id,String feelingUid,OnCallback call){

        DeleteResourceFeelingReqBean objReq = new DeleteResourceFeelingReqBean();
        objReq.ResourceName = id;
        objReq.Token = UserInfoManager.instance().getUserToken();
        objReq.FeelingUID = feelingUid;

        MCRequestClient.newBuilder().url(NIConstants.delete_resource_feeling)
                .setJsonObj("extend", objReq)
                .listener(new BaseReqListener<GetResourceFeelingRespBean>() {
                    @Override
                    public void onSuccess(GetResourceFeelingRespBean resp) {
                        handleResponse(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        if (call != null)
                        {
                            call.onError(error);
                        }
                    }
                    public void handleResponse(GetResourceFeelingRespBean resp) {
                        if (resp.StatusCode == 80002) {
                            if (call != null)
                            {
                                call.onDone();
                            }
                        } else {
                            if (call != null)
                            {
                                call.onError(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }
                })
                .build().startRequest();
    }

    /**
     * Files a complaint against feeling targetUid, with userUid sent as TargetUserUID. No token is
     * sent. The reporter's UserUID is set only when UserInfoManager reports a login; otherwise
     * that field keeps the bean's default.
     */
    public static void complainResource(Context context,String userUid,String targetUid,OnCallback call){

        ComplaintResourceFeelingReqBean objReq = new ComplaintResourceFeelingReqBean();

        if (UserInfoManager.isLogin()){

            objReq.UserUID = UserInfoManager.instance().getUserInfo().UserUID;
        }

        // UIDType and ComplainTypeId carry the same fixed values on every call, so a caller cannot
        // choose another complaint type through this method.
        objReq.UIDType = 5;
        objReq.TargetUserUID = userUid;
        objReq.TargetUID = targetUid;
        objReq.ComplainTypeId = 1;

        MCRequestClient.newBuilder().url(NIConstants.complaint_resource)
                .setJsonObj("extend", objReq)
                .listener(new BaseReqListener<GetResourceFeelingRespBean>() {
                    @Override
                    public void onSuccess(GetResourceFeelingRespBean resp) {
                        handleResponse(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        if (call != null)
                        {
                            call.onError(error);
                        }
                    }

                    public void handleResponse(GetResourceFeelingRespBean resp){
                        // Success for this endpoint is 19004, and only the status is read from the
                        // response.
                        if (resp.StatusCode == 19004) {
                            if (call != null)
                            {
                                call.onDone();
                            }
                        } else {
                            if (call != null)
                            {
                                call.onError(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }

                })
                .build().startRequest();
    }

    /**
     * Praises feeling f on resource id. On StatusCode 80000 the passed Feeling object itself is
     * changed: PraiseCount rises by one, HasPraised becomes true, and that same object goes to
     * onPraised. Any list that holds f therefore shows the new count without a reload.
     */
    public static void praiseFeeling(Context context,String id,Feeling f,OnCallback call){

        AddFeelingPraiseReqBean objReq = new AddFeelingPraiseReqBean();

        objReq.ResourceName = id;
        objReq.Token = UserInfoManager.instance().getUserToken();
        objReq.FeelingUID = f.FeelingUID;

        MCRequestClient.newBuilder().url(NIConstants.add_resource_feeling_praise)
                .setJsonObj("extend", objReq)
                .listener(new BaseReqListener<AddResourcePraiseRespBean>() {
                    @Override
                    public void onSuccess(AddResourcePraiseRespBean resp) {
                        handleResponse(resp);

                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        if (call != null)
                        {
                            call.onError(error);
                        }
                    }

                    public void handleResponse(AddResourcePraiseRespBean resp){

                        if (resp.StatusCode == 80000) {
                            if (call != null){
                                // The count is rebuilt from longValue plus one, so any fractional
                                // part is dropped. For example, a count of 4 becomes 5.
                                f.PraiseCount = new BigDecimal(f.PraiseCount.longValue()+1);
                                f.HasPraised = true;
                                call.onPraised(f);
                            }
                        } else {
                            if (call != null)
                            {
                                call.onError(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }

                })
                .build().startRequest();
    }

    /**
     * Sends all the BrowserItem entries of lst in one request together with the user token.
     * StatusCode 80000 gives onDone and any other code gives onError(ERROR_DATA).
     */
    public static void addBrowserCount(Context context,List<BrowserItem> lst,OnCallback call){

        AddBrowserCountReqBean objReq = new AddBrowserCountReqBean();

        objReq.Token = UserInfoManager.instance().getUserToken();
        objReq.Browsers = lst;

        MCRequestClient.newBuilder().url(NIConstants.add_resource_browser_info)
                .setJsonObj("extend", objReq)
                .listener(new BaseReqListener<GetResourceFeelingRespBean>() {
                    @Override
                    public void onSuccess(GetResourceFeelingRespBean resp) {
                        handleResponse(resp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        if (call != null)
                        {
                            call.onError(error);
                        }
                    }

                    public void handleResponse(GetResourceFeelingRespBean resp){

                        if (resp.StatusCode == 80000) {

                            if (call != null)
                            {
                                call.onDone();
                            }

                        } else {
                            if (call != null)
                            {
                                call.onError(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }

                }).build().startRequest();
    }

    /**
     * Turns a millisecond epoch string into yyyy-MM-ddTHH:mm:ss in UTC, and null or empty input
     * returns null. Input that does not parse as a long falls back to the current device time in
     * the same form. That fallback is also in UTC, because the time zone is set before parseLong
     * can throw. For example, "1000" gives a string ending in 00:00:01.
     */
    public static String formatTimestamp(String timespan){

        String last = null;
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (timespan != null && !timespan.isEmpty()) {

            try {
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                last = sdf.format(Long.parseLong(timespan));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // last is still null only when the try block threw before assigning it.
            if (last == null) {
                last = sdf.format(Calendar.getInstance().getTime());
            }
            // The T separator is applied to both the parsed and the fallback value, matching the
            // form formatCurrentTime produces.
            last = last.replace(" ", "T");
        }
        return last;
    }

    /**
     * Reverses formatTimestamp: it replaces every T with a space, parses yyyy-MM-dd HH:mm:ss as
     * UTC and returns epoch milliseconds. Null or empty input returns null. A string that fails to
     * parse returns the current device time in milliseconds.
     */
    public static BigDecimal parseTimestamp(String timestamp){

        try {

            if (timestamp != null && !timestamp.isEmpty()){

                String tempStamp = timestamp;
                tempStamp = tempStamp.replace("T", " ");
                SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                fm.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date dt = fm.parse(tempStamp);
                long dateLong = dt.getTime();
                return  new BigDecimal(dateLong);

            }
        } catch (Exception e) {

            return new BigDecimal(System.currentTimeMillis());
        }
        return null;
    }

    /**
     * Only onError must be implemented, and the other methods default to doing nothing, so a
     * caller overrides just the outcomes it handles. Each handler above calls one of them per
     * response.
     */
    public static abstract class OnCallback{

        public void onFeelingsLoaded(List<Feeling> lst){

        };

        public void onLimitReached(){};

        public void onDone(){};

        public abstract void onError(ServerErrorTypes error);

        public void onPraised(Feeling f){}
    }

}
