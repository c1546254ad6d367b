/*
 * Keeps a process-wide cache of the user's favorite items in the static favoriteItems list and
 * syncs it with the server's favorite endpoints. fetchFavorites and checkFavorites add server
 * items that are not yet cached, addFavorite puts a newly added item at the front, and
 * cancelFavorite removes one after the server confirms it. isFavorite, getFavoritePosition and the
 * early returns in cancelFavorite and checkFavorites answer from the cache alone, so they reflect
 * only what earlier calls loaded. Entries are matched by ResNumber through a linear search. A
 * status of -100 on add or cancel logs the user out through the last activity in
 * CrashApplicationLike.activities.
 */
package com.raltanor.headportrait.comicinfo;

import android.content.Context;

import com.raltanor.headportrait.comicinfo.beans.remotes.AddFavorite;
import com.raltanor.headportrait.comicinfo.beans.remotes.CancelFavorite;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetAllFavorites;
import com.raltanor.headportrait.comicinfo.beans.remotes.Item;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteUtil {

    /**
     * The methods here add an item only after findFavorite misses or after the old entry is
     * removed, so each ResNumber appears at most once. Order matters for getFavoritePosition.
     */
    public static final List<Item> favoriteItems = new ArrayList<>();

    public static void fetchFavorites(final Context context, int marker, int maxItemCount, int themeId, final OnCallback onCallback) {
        HashMap<String, String> parameters = new HashMap<>();
        // Loads the user's favorites from the server. A non-positive themeId, or a negative marker
        // or maxItemCount, is left out of the query entirely.
        if (themeId > 0) {
            parameters.put("themeid", "" + themeId);
        }
        if (marker >= 0) {
            parameters.put("marker", "" + marker);
        }
        if (maxItemCount >= 0) {
            parameters.put("maxItemCount", "" + maxItemCount);
        }
        MCRequestClient
                .newBuilder()
                .url(NIConstants.get_all_favorites)
                .addParasMap(parameters)
                .timeout(5 * 1000)
                .listener(new BaseReqListener<GetAllFavorites>() {
                    @Override
                    public void onSuccess(GetAllFavorites object) {
                        handleFavorites(object);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        if (onCallback != null) {
                            onCallback.onFail(errorTypes);
                        }
                    }

                    public void handleFavorites(GetAllFavorites responseBean) {
                        // Status 18008 means the list arrived. A resource already cached keeps its
                        // cached entry, and the new copy is not stored.
                        if (responseBean.StatusCode == 18008) {
                            for (Item item : responseBean.Items) {
                                Item fi = findFavorite(item.ResNumber);
                                if (fi == null) {
                                    favoriteItems.add(item);
                                }
                            }
                            if (onCallback != null) {
                                // Both success overloads fire, the second with the full response
                                // list, including items that were already cached.
                                onCallback.onSucess();
                                onCallback.onSucess(responseBean.Items);
                            }
                        } else {
                            if (onCallback != null) {
                                onCallback.onFail(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }
                }).build().startRequest();
    }

    /**
     * Returns the first entry whose ResNumber equals the argument, or null; every lookup walks the
     * whole list, so cost grows with the cache.
     */
    private static Item findFavorite(String resNumber) {
        for (Item fi : favoriteItems) {
            if (fi.ResNumber.equals(resNumber)) {
                return fi;
            }
        }
        return null;
    }

    public static void cancelFavorite(final Context context, String resNumber, final OnCallback onCallback, boolean isSync) {
        HashMap<String, String> parameters = new HashMap<>();
        final Item item = findFavorite(resNumber);
        // An uncached resource is treated as not a favorite: success is reported and no request is
        // sent.
        if (item == null) {
            if (onCallback != null) {
                onCallback.onSucess();
            }
            return;
        }
        // The server is addressed by the cached FavoriteUID, not by the resource number, which is
        // why the cache lookup has to come first.
        parameters.put("FavoriteUIDs", item.FavoriteUID);
        MCRequestClient.newBuilder()
                .url(NIConstants.cancel_favorite)
                .addParasMap(parameters)
                .isSync(isSync)
                .timeout(5 * 1000)
                .listener(new BaseReqListener<CancelFavorite>() {
                    @Override
                    public void onSuccess(CancelFavorite object) {
                        handleResponse(object);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        if (onCallback != null) {
                            onCallback.onFail(errorTypes);
                        }
                    }

                    public void handleResponse(CancelFavorite responseBean) {
                        // Status -100 logs out and fires no callback. Status 18007 confirms the
                        // cancel and removes the entry found before the request. Any other status
                        // fails with ERROR_DATA and leaves the cache unchanged.
                        if (responseBean != null && responseBean.StatusCode == -100) {
                            LogOutManager.getInstance().logOut(CrashApplicationLike.activities.get(CrashApplicationLike.activities.size() - 1));
                        } else if (responseBean.StatusCode == 18007) {
                            // 取消成功
                            favoriteItems.remove(item);
                            if (onCallback != null) {
                                onCallback.onSucess();
                            }
                        } else {
                            if (onCallback != null) {
                                onCallback.onFail(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }
                }).build().startRequest();
    }

    /**
     * Confirms favorite status for a list of resource numbers, first from the cache and otherwise
     * with one comma-joined server check.
     */
    public static void checkFavorites(final Context context, final List<String> resNumberList, final boolean isFirstTheme, final OnCallback onCallback, final boolean isSync) {

        // Logged-out users get ERROR_OTHER at once; onCallback is called here without a null
        // check, so callers must pass one.
        if (!UserInfoManager.isLogin()) {
            onCallback.onFail(ServerErrorTypes.ERROR_OTHER);
            return;
        }

        // If every requested resource is already cached, the server is skipped; an empty list also
        // counts as all cached.
        boolean allFavorite = true;
        for (String s : resNumberList) {
            Item f = findFavorite(s);
            if (f == null) {
                allFavorite = false;
                break;
            }
        }
        if (allFavorite) {
            onCallback.onSucess();
            return;
        }

        HashMap<String, String> parameters = new HashMap<>();
        StringBuffer sb = new StringBuffer();
        for (String s : resNumberList) {
            sb.append(s);
            sb.append(",");
        }
        // Example: ["a","b"] builds "a,b," and the trailing comma is removed to give "a,b".
        if (!resNumberList.isEmpty()) {
            sb.deleteCharAt(sb.length() - 1);
        }
        parameters.put("resnumbers", sb.toString());
        MCRequestClient.newBuilder()
                .url(NIConstants.check_favorites)
                .addParasMap(parameters)
                .isSync(isSync)
                .timeout(5 * 1000)
                .listener(new BaseReqListener<GetAllFavorites>() {
                    @Override
                    public void onSuccess(GetAllFavorites object) {
                        handleFavorites(object);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        if (onCallback != null) {
                            onCallback.onFail(errorTypes);
                        }
                    }

                    public void handleFavorites(GetAllFavorites responseBean) {
                        if (responseBean.StatusCode == 18014) { // check收藏返回的状态
                            for (Item item : responseBean.Items) {
                                // Items of Type 0 are skipped and never cached.
                                if (item.Type == 0) {
                                    continue;
                                }
                                Item fi = findFavorite(item.ResNumber);
                                if (fi == null) {
                                    // Before caching, each new item gets theme "1" or "2" from
                                    // isFirstTheme and CoreID "5", the same values addFavorite
                                    // gives its items.
                                    item.ThemeID = isFirstTheme ? "1" : "2";
                                    item.CoreID = "5";
                                    favoriteItems.add(item);
                                }
                            }
                            if (onCallback != null) {
                                // Only the no-argument success fires here, unlike fetchFavorites.
                                onCallback.onSucess();
                            }
                        } else {
                            if (onCallback != null) {
                                onCallback.onFail(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }
                }).build().startRequest();

    }

    /**
     * The theme is "1" or "2" depending on isFirstTheme. Statuses 18005 and -18030 both count as
     * added, and the item is cached at the front with the response's FavoriteUID and Url,
     * replacing any cached entry with that resource number.
     */
    public static void addFavorite(final Context context, final String resNumber, final boolean isFirstTheme, final OnCallback onCallback) {
        // The key here is "themeID", while fetchFavorites sends "themeid"; each is sent exactly as
        // written.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("themeID", isFirstTheme ? "1" : "2");
        parameters.put("resnumber", resNumber);
        MCRequestClient.newBuilder()
                .url(NIConstants.add_favorite)
                .addParasMap(parameters)
                .timeout(5 * 1000)
                .listener(new BaseReqListener<AddFavorite>() {
                    @Override
                    public void onSuccess(AddFavorite o) {
                        handleResponse(o);
                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        if (onCallback != null) {
                            onCallback.onFail(serverErrorTypes);
                        }
                    }

                    public void handleResponse(AddFavorite responseBean) {
                        // Status -100 logs the user out as in cancelFavorite, and no callback
                        // fires.
                        if (responseBean != null && responseBean.StatusCode == -100) {
                            LogOutManager.getInstance().logOut(CrashApplicationLike.activities.get(CrashApplicationLike.activities.size() - 1));
                        } else if (responseBean.StatusCode == 18005 || responseBean.StatusCode == -18030) {
                            Item item = new Item();
                            item.CoreID = "5";
                            item.ResNumber = resNumber;
                            item.FavoriteUID = responseBean.FavoriteUID;
                            item.Url = responseBean.Url;
                            if (isFirstTheme) {
                                item.ThemeID = "1";
                            } else {
                                item.ThemeID = "2";
                            }
                            Item cached = findFavorite(resNumber);
                            if (cached != null) {
                                favoriteItems.remove(cached);
                            }
                            // Index 0 puts the newest favorite first, which shifts the positions
                            // getFavoritePosition returns for later items of the same theme.
                            favoriteItems.add(0, item);
                            if (onCallback != null) {
                                onCallback.onSucess();
                            }
                        } else {
                            if (onCallback != null) {
                                onCallback.onFail(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }
                }).build().startRequest();
    }

    /**
     * Answers from the cache only, so a resource that no fetch, check or add has loaded reads as
     * false.
     */
    public static boolean isFavorite(String resNumber) {
        Item item = findFavorite(resNumber);
        return item != null;
    }

    /**
     * Both success methods default to no-ops so callers override only the one they need; onFail
     * must be implemented.
     */
    public static abstract class OnCallback {
        public void onSucess() {
        }

        public void onSucess(List<Item> list) {
        }

        public abstract void onFail(ServerErrorTypes errorTypes);
    }

    /**
     * Counts the cached items with the same ThemeID that come before the match. Example: with
     * cache [A theme 1, B theme 2, C theme 1], item C of theme 1 returns 1. With no match, the
     * count of all same-theme items is returned, so an uncached item D of theme 1 returns 2.
     */
    public static int getFavoritePosition(Item item) {
        int pos = 0;
        for (Item fi : favoriteItems) {
            if (!fi.ThemeID.equals(item.ThemeID)) {
                continue;
            }
            if (fi.ResNumber.equals(item.ResNumber)) {
                return pos;
            }
            pos++;
        }
        return pos;
    }
}
