/*
 * Adds a LikeUsers response field to ServerBaseBean; response is null until it is set.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.users;

import com.raltanor.datas.entities.remote.ServerBaseBean;

public class LikeUsersResult extends ServerBaseBean {

    /**
     * code : 0
     * msg : xxx
     * httpCode : 200
     */

    public LikeUsers response;
}
