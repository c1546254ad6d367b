package com.raltanor.headportrait.anewrequests.serverbeans.reply;

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans;

/**
 * 描述：回复评论结果bean
 */

public class ReplyCommentBean extends SSBaseBeans {

    /**
     * response : 0
     */

    public int response;
}
