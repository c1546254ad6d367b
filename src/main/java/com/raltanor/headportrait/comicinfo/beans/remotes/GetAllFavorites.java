/*
 * Status and description plus an Items list of Item, which stays null until assigned.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

import java.util.List;

public class GetAllFavorites {
    public String Description;//获取全部收藏返回的描述
    public List<Item> Items;//获取全部收藏返回的收藏集合
    public int StatusCode;//获取全部收藏返回的状态码
}
