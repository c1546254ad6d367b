/*
 * Hot-word response: a code, a total and rows, with 20 marking success and 44 no data.
 */
package com.raltanor.headportrait.data.entities.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：热搜词Entity
 */
public class HotWordListServerEntity {

    public static int STATUS_CODE_SUCCESS = 20;
    public static int STATUS_CODE_NO_DATA = 44;

    public int Code;
    public int Total;
    public List<Row> Rows = new ArrayList<>();
}
