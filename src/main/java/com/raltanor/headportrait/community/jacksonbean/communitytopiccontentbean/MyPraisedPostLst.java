/*
 * Wraps a list of strings in a field with the class's own name; it starts as an empty ArrayList
 * and the setter stores the given list reference.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean;

import java.util.ArrayList;
import java.util.List;

public class MyPraisedPostLst {
    public List<String> MyPraisedPostLst = new ArrayList<>();

    public List<String> getMyPraisedPostLst() {
        return this.MyPraisedPostLst;
    }

    public void setMyPraisedPostLst(List<String> MyPraisedPostLst) {
        this.MyPraisedPostLst = MyPraisedPostLst;
    }
}
