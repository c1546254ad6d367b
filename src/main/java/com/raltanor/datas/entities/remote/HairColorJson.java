/*
 * Server response carrying hair colors as ColorLst entries, plus the base status fields.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

public class HairColorJson extends ServerBaseBean {

    public static final int STATUS_CODE_SUCCESS = 80008; //成功
    /**
     * Starts empty, not null.
     */
    public List<ColorLst> ColorLst = new ArrayList<>();
}
