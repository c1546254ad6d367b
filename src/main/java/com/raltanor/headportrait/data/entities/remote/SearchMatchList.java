/*
 * Search-match response: a code, a total and the matching rows.
 */
package com.raltanor.headportrait.data.entities.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索匹配的Entity
 */
public class SearchMatchList {

    /**
     * Status values for Code: 20 for success and 44 for no data.
     */
    public static int STATUS_CODE_SUCCESS = 20;
    public static int STATUS_CODE_NO_DATA = 44;

    public int Code;
    public int Total;
    public List<SearchMatchContent> Rows = new ArrayList<>();
}
