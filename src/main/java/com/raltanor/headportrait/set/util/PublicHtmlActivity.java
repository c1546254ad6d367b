/*
 * Opens a web page whose URL and page-type ordinal arrive as intent extras. It picks the loading,
 * source and title-bar settings from that type, then hands over to HtmlActivity.
 */
package com.raltanor.headportrait.set.util;

import android.os.Bundle;

public class PublicHtmlActivity extends HtmlActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ifGetIntent = false;
        url = this.getIntent().getStringExtra("html_url");
        // When the extra is missing, DEFAULT_TYPE's ordinal is used, giving a page without a title
        // bar.
        htmlActivityType_ordinal = getIntent().getIntExtra("html_activity_type_ordinal", HtmlUtils.HtmlActivityType.DEFAULT_TYPE.ordinal());
        judgeHtmlIntentParams(htmlActivityType_ordinal);
        // Runs only after every field above has been set from the intent and the page type.
        super.onCreate(savedInstanceState);
    }

    /**
     * 根据不同的链接类型判断参数
     * @param HtmlActivityType_ordinal
     */
    private void judgeHtmlIntentParams(int HtmlActivityType_ordinal) {
        HtmlUtils.HtmlActivityType htmlActivityType = HtmlUtils.HtmlActivityType.getTypeByOrdinal(HtmlActivityType_ordinal);
        switch (htmlActivityType){
            case DEFAULT_TYPE:
                //暂无业务，仅仅加载html页面且不带有title
                isLoading = false;
                strComeFrom = "comfrom";
                ifHasTitle = false;
                break;
            // Differs from DEFAULT_TYPE only in showing a title bar.
            case DEFAULT_TITLE_TYPE:
                //暂无业务，仅仅加载html页面且带有title
                isLoading = false;
                strComeFrom = "comfrom";
                ifHasTitle = true;
                break;
            // Any other type gets the same settings as DEFAULT_TYPE, with no title bar.
            default:
                //暂无业务，仅仅加载html页面且不带有title
                isLoading = false;
                strComeFrom = "comfrom";
                ifHasTitle = false;
                break;
        }
    }
}
