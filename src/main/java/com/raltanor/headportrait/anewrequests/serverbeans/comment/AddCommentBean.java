package com.raltanor.headportrait.anewrequests.serverbeans.comment;

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans;

/**
 * 描述：创建评论结果Bean
 */

public class AddCommentBean extends SSBaseBeans {

    /**
     * response : 0
     */

    public int response;
}
