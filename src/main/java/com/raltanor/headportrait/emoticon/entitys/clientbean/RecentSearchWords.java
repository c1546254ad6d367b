/*
 * Holds recent search words in a list that starts empty.
 */
package com.raltanor.headportrait.emoticon.entitys.clientbean;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchWords {
    public List<String> list = new ArrayList<String>();
}
