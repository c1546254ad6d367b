package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * @describe 添加收藏返回实体
 */
public class AddFavorite {
    /**
     * Response to adding a favorite. Unset fields keep Java defaults (null, 0).
     */
    public String Description;//返还的描述
    public String FavoriteUID;//收藏的uid
    public int StatusCode;//状态码
    public String Url;//收藏的url
}
