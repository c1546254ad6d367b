/*
 * Adds a comic's role list and header list to ImageProcessInfo. Headers starts null, unlike
 * ComicRoles, which starts as an empty list.
 */
package com.raltanor.headportrait.set.util.model;

import com.raltanor.datas.entities.remote.HeadRole;
import com.raltanor.datas.entities.remote.Header;

import java.util.ArrayList;
import java.util.List;

public class MultiImageProcessInfo extends ImageProcessInfo {

    public List<HeadRole> ComicRoles = new ArrayList<>();
    public List<Header> Headers;

}
