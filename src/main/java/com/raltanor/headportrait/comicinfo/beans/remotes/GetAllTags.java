/*
 * Status and description plus a TagItem list that starts empty rather than null.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

import java.util.ArrayList;
import java.util.List;

public class GetAllTags {
    public List<TagItem> Items = new ArrayList<>();//集合
    public String Description;//描述
    public int StatusCode;//状态码
}
