/*
 * Keeps one lazily created, process-wide map from post uid to the user's own like state, so that a
 * like flag freshly read from the server can be reconciled with what this client last recorded.
 * getSelfPraiseItem compares the stored state with the remote flag and returns the state to
 * display plus an adjustment for the like count. setSelfPraiseState records the state after a like
 * request, and clearPraiseMap forgets everything.
 */
package com.raltanor.headportrait.community.util;

import com.raltanor.headportrait.community.requestsendbean.comment.RequestPraiseBean;

import java.util.HashMap;
import java.util.Map;

public class RemoteDataManager {
    public enum PraiseResult {PRAISED, UNPRAISED, UNKONW}

    private static RemoteDataManager instance;
    //本地请求到的自己的点赞信息
    private Map<String, PraiseResult> praiseMap = new HashMap<String, PraiseResult>();

    private RemoteDataManager() {

    }

    public static synchronized RemoteDataManager GetInstance() {
        if (instance == null) {
            instance = new RemoteDataManager();
        }
        return instance;
    }

    public void clearPraiseMap() {
        if (praiseMap != null) {
            praiseMap.clear();
        }
    }

    public LocalPraiseItem getSelfPraiseItem(String postUid, boolean remotePraiseState) {
        LocalPraiseItem result = new LocalPraiseItem();
        PraiseResult temp = praiseMap.get(postUid);
        if (temp != null && temp != PraiseResult.UNKONW) {
            result.praiseState = temp;
            // Example: stored PRAISED but remote false means the server count does not yet include
            // this like, so +1. Stored UNPRAISED with remote true gives -1. Matching states give
            // 0.
            if (temp == PraiseResult.PRAISED && remotePraiseState) {
                result.praiseCountChange = 0;
            } else if (temp == PraiseResult.PRAISED && !remotePraiseState) {
                result.praiseCountChange = 1;
            } else if (temp == PraiseResult.UNPRAISED && remotePraiseState) {
                result.praiseCountChange = -1;
            } else if (temp == PraiseResult.UNPRAISED && !remotePraiseState) {
                result.praiseCountChange = 0;
            }
        } else {
            //本地没有，返回通用处理方式,如果本地map中没有则使用通用方法
            result.praiseState = remotePraiseState ? PraiseResult.PRAISED : PraiseResult.UNPRAISED;
            result.praiseCountChange = 0;
            // The first time a post is seen, its remote state is cached, so later calls compare
            // against it instead of falling back to the default branch again.
            praiseMap.put(postUid, result.praiseState);
        }
        return result;
    }

    public void setSelfPraiseState(RequestPraiseBean praiseBean, boolean remotePraiseState) {
        PraiseResult temp = remotePraiseState ? PraiseResult.PRAISED : PraiseResult.UNPRAISED;
        praiseMap.put(praiseBean.postUID, temp);
    }

    public class LocalPraiseItem {
        public PraiseResult praiseState;
        public int praiseCountChange;
    }
}
