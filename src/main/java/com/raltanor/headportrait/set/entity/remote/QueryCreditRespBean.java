/*
 * Credit query response that adds a QueryCreditData list to ServerBaseBean and names the status
 * codes 0, 10001 and 11111.
 */
package com.raltanor.headportrait.set.entity.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.utils.NotProguard;

import java.util.List;

@NotProguard
public class QueryCreditRespBean extends ServerBaseBean {
 
    public static final int STATUS_CODE_SUCCESS = 0;
 
    public static final int User_Not_Exist = 10001;
    public static final int Sys_Erro = 11111;

    public List<QueryCreditData> data;

}
