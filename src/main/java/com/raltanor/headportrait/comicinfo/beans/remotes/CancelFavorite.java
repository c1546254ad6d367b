package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * @describe 取消收藏返回的数据
 */
public class CancelFavorite {
    /**
     * Only status and description come back. No UID is returned on cancel.
     */
    public String Description;//取消收藏返回的描述
    public int StatusCode;//取消收藏返回的状态码
}
