/*
 * Case-insensitive name filter for AlbumUserItem lists. It keeps items whose name starts with the
 * query or contains it right after a space, in source order, and stops once limitNum matches are
 * collected.
 */
package com.raltanor.headportrait.createavatar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 功能：查找
 */
public class SearchUtil {
    public static List<AlbumUserItem> search(List<AlbumUserItem> sourceList, String query, int limitNum) {
        List<AlbumUserItem> results = new ArrayList<>();
        if (sourceList == null) {
            return results;
        }
        for (AlbumUserItem mobileDataEntry : sourceList) {
            // Both strings are lowercased in the default locale on every pass, and a null name or
            // query throws NullPointerException.
            String mobileName = mobileDataEntry.name.toLowerCase(Locale.getDefault());
            query = query.toLowerCase(Locale.getDefault());

            /*
             * 开始从头开始匹配
             */
            if (mobileName.startsWith(query)) {
                results.add(mobileDataEntry);
            } else {
                /*
                 * 利用词首缩写索引来判断
                 */
                int start = mobileName.indexOf(query);
                // index在0的时候上面的逻辑已经判断过了
                if (start > 0) {
                    // start前面字符为一个空格,说明是头字符
                    if (mobileName.charAt(start - 1) == ' ') {
                        // For example, query "sm" matches "john smith" because the hit at index 5
                        // follows a space, but it does not match "gismo".
                        results.add(mobileDataEntry);
                    }
                }
            }
            // to limit
            /*
             * 对搜索结果进行限制
             */
            if (results.size() >= limitNum) {
                // The limit is checked after each item, so a limitNum of zero or less stops after
                // the first item and returns at most its one match.
                break;
            }
        }
        return results;
    }
}
