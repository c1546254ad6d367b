package com.raltanor.headportrait.ecommerce.enties.remote;

/**
 * One entry of Buyer.Lst, the buyers listed with a product on sale. No caller reads its fields, so
 * it holds none.
 */
public class Lst {
}
