/*
 * Holds a SimpleUserInfo list together with nextMarker and truncated. These default to an empty
 * string, true and an empty list, so no field starts out null.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.users;

import java.util.ArrayList;
import java.util.List;

public class LikeUsers {

    /**
     * nextMarker :
     * truncated : true
     */

    public String nextMarker = "";
    public boolean truncated = true;
    public List<SimpleUserInfo> data = new ArrayList<>();
}
