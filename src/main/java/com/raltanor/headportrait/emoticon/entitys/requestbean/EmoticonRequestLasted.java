/*
 * Request parameters carrying a core id and a count.
 */
package com.raltanor.headportrait.emoticon.entitys.requestbean;

public class EmoticonRequestLasted {
    public int coreid;
    public int count;
}
