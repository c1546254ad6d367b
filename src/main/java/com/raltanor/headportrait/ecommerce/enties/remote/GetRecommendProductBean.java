/*
 * Carries a status code, a description and an initially empty RecommendProduct list; the static
 * SUCCESS constant equals 0.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class GetRecommendProductBean{

    public static final int SUCCESS = 0;

    public int StatusCode;

    public String Description;

    public List<RecommendProduct> RecommendProducts = new ArrayList<>();
}
