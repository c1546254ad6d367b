/*
 * Local form of the hair color response: a HairColor list plus status and description.
 */
package com.raltanor.headportrait.data.entities.local;

import com.raltanor.datas.entities.local.HairColor;

import java.util.ArrayList;
import java.util.List;

/**
 * 头发的颜色
 */
public class HairColorLocal {
    /**
     * Has no access modifier, so only code in this package can reach it directly.
     */
    List<HairColor> ColorLst = new ArrayList<>();
    public String Description;   //错误信息
    public int StatusCode;      // 状态
}
