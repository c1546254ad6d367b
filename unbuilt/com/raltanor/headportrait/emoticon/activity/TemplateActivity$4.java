package com.raltanor.headportrait.emoticon.activity;
import com.raltanor.networks.listeners.BaseReqListener;
import java.util.List;

class TemplateActivity$4 extends BaseReqListener {

    // Gives the activity's data list only while the count is not positive.
    public static List getDatas(Object o) {
        // Returns null once count is positive; otherwise o must be a TemplateActivity.
        return helper.count()
                <= 0 ? ((TemplateActivity) o).datas : null;
    }
}
