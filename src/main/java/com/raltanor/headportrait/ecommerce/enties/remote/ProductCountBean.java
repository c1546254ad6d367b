package com.raltanor.headportrait.ecommerce.enties.remote;

public class ProductCountBean {
    public int StatusCode;
    public String Description;
    /**
     * Stays 0 when unset, the same as a real count of zero, so check StatusCode first.
     */
    public int Count;
    public String ProductUID;
    /**
     * StatusCode 200,(200 为成功 1为失败)
     * Description    成功,
     * Count: 0   //商品的售卖数量
     */
}
