package com.raltanor.cartoonme;

/**
 * The CartoonMe user the older album (PortfolioActivity) can hold; it keeps none, so the type has
 * no members yet.
 */
public class CartoonmeUser {
}
