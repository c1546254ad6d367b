/*
 * A seller-defined property: its name, its code for the server, its possible values and the one
 * the user picked.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性
 */
public class SellProp {
    public String PropName; //自定义属性的名称
    public String PropCode; //自定义属性的Code；用以与服务端通信的Key，
    public List<Prop> Props = new ArrayList<>();
    /**
     * Null until a value is chosen.
     */
    public Prop selectProp; //已选的属性
    // 注意禁用属性的变灰

}
