package com.raltanor.headportrait.data.entities.remote;

import java.math.BigDecimal;

public class SearchMatchContent {
    //Id	int	元素ID
    //Value	string	元素显示值
    //MainWordId	int	主词ID
    //TimeStamp	string	更新时间
    public int id;
    public String value;
    public int mainWordId;
    /**
     * BigDecimal; compare with compareTo, since equals also checks scale.
     */
    public BigDecimal timeStamp;
}
