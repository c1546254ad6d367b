package com.raltanor.headportrait.community.util;

import android.content.Context;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.bean.TimeLineContentBean;
import com.raltanor.headportrait.community.jacksonbean.recommend.Value;
import com.raltanor.utils.Util;

/**
 * The timeline's feeds: what each one is about, and why a user is recommended.
 */
public class UserFeedsUtil {

    /**
     * A feed's content, which the server sends as JSON text whatever the event type.
     */
    public static TimeLineContentBean createContentBean(String content, int eventType) {
        TimeLineContentBean bean = null;
        try {
            bean = Util.parseObject(content, TimeLineContentBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean == null ? new TimeLineContentBean() : bean;
    }

    /**
     * A Facebook friend (relation F) says so; any other recommendation shows its description.
     */
    public static String getRecommendTypeConent(Context context, Value value) {
        if ("F".equals(value.RelationContent)) {
            return context.getString(R.string.momieworld_feed_suggestion_fbfriend);
        }
        return value.RecommendDescription == null ? "" : value.RecommendDescription;
    }
}
