package com.raltanor.headportrait.ecommerce.im.adapter.bean;

public class ConversationBean {

    /**
     * Whether a conversation entry is a reply or a request.
     */
    public enum ConversationType{
        Reply,Request
    }

    public ConversationType conversationType;


}
