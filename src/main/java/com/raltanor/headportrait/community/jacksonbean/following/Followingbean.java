/*
 * Follow response holding a status code, a description and a relation type, plus shared int
 * constants against which the status code is compared.
 */
package com.raltanor.headportrait.community.jacksonbean.following;

/**
 * Class 关注人
 */
public class Followingbean {
    public static int statuSuccess = 0;
    public static int followMaxLimit = 113100;//关注个数达到上限
    public static int followBlacklistLimit = 113101;//关注个数达到上限,且有拉黑用户
    public int StatusCode;
    public String description;
    public int RelationType;
}
