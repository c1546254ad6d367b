package com.raltanor.headportrait.emoticon.activity;
import com.raltanor.networks.listeners.BaseReqListener;
import java.util.List;

    class TemplateActivity$5 extends BaseReqListener {
        public static List selectRandomDatas(Object activity) {
            // Null when computeIndex is negative; activity must be a TemplateActivity.
            return indexSource.computeIndex() >= 0 ? ((TemplateActivity)activity).datasRandom : null;
        }
    }
