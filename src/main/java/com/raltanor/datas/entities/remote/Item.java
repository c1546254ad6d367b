package com.raltanor.datas.entities.remote;

/**
 * One entry of ResourcePaidState.Items; Status defaults to false when unset.
 */
public class Item {
    //Status	bool	是否已付费
    //ResNumber	string	表情包号码
    //UID	string	
    public String ResNumber;
    public  String UID;
    public boolean Status;
}
