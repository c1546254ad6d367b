/*
 * Holds one set of topic-content data: three icon path strings, two counters, a MyPraisedPostLst
 * wrapper, four lists of PostList entries (Post_List, TopPost_List, ADVPost_List, HotPost_List), a
 * BigDecimal server time, a status code and a description. Every field is public, and each getter
 * or setter reads or assigns its field directly, with no checks and no copying. The four lists
 * start as empty ArrayLists, so their getters return a non-null empty list until a setter replaces
 * it, null included.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommunityTopicContentBean {
    public String NumberOneIcoPath;

    public String NumberTwoIcoPath;

    public String NumberThreeIcoPath;

    /**
     * FireCommentCount and HotPraisedCount are primitive ints, so they read 0 until set, and an
     * unset counter looks the same as a real 0.
     */
    public int FireCommentCount;

    public int HotPraisedCount;

    /**
     * The field has the same name as its type; Java tells them apart by context, so the getter's
     * return type still names the class.
     */
    public MyPraisedPostLst MyPraisedPostLst;

    public String getNumberOneIcoPath() {
        return this.NumberOneIcoPath;
    }

    public void setNumberOneIcoPath(String NumberOneIcoPath) {
        this.NumberOneIcoPath = NumberOneIcoPath;
    }

    public String getNumberTwoIcoPath() {
        return this.NumberTwoIcoPath;
    }

    public void setNumberTwoIcoPath(String NumberTwoIcoPath) {
        this.NumberTwoIcoPath = NumberTwoIcoPath;
    }

    public String getNumberThreeIcoPath() {
        return this.NumberThreeIcoPath;
    }

    public void setNumberThreeIcoPath(String NumberThreeIcoPath) {
        this.NumberThreeIcoPath = NumberThreeIcoPath;
    }

    public int getFireCommentCount() {
        return this.FireCommentCount;
    }

    public void setFireCommentCount(int FireCommentCount) {
        this.FireCommentCount = FireCommentCount;
    }

    public int getHotPraisedCount() {
        return this.HotPraisedCount;
    }

    public void setHotPraisedCount(int HotPraisedCount) {
        this.HotPraisedCount = HotPraisedCount;
    }

    public MyPraisedPostLst getMyPraisedPostLst() {
        return this.MyPraisedPostLst;
    }

    public void setMyPraisedPostLst(MyPraisedPostLst MyPraisedPostLst) {
        this.MyPraisedPostLst = MyPraisedPostLst;
    }

    /**
     * The fully qualified name points to the same PostList class in this package that the other
     * three lists name plainly.
     */
    public List<com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList> Post_List = new ArrayList<>();
    public BigDecimal CurrentServerTime;

    /**
     * StatusCode is an Integer, so it stays null until set, unlike the primitive int StatusCode in
     * PostList.
     */
    public Integer StatusCode;

    public String Description;

    public BigDecimal getCurrentServerTime() {
        return this.CurrentServerTime;
    }

    public void setCurrentServerTime(BigDecimal CurrentServerTime) {
        this.CurrentServerTime = CurrentServerTime;
    }

    public List<com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList> getPost_List() {
        return this.Post_List;
    }

    public void setPost_List(List<PostList> Post_List) {
        this.Post_List = Post_List;
    }

    public Integer getStatusCode() {
        return this.StatusCode;
    }

    public void setStatusCode(Integer StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public List<PostList> TopPost_List = new ArrayList<>();

    public List<PostList> getTopPost_List() {
        return TopPost_List;
    }

    public void setTopPost_List(List<PostList> topPost_List) {
        TopPost_List = topPost_List;
    }

    public List<PostList> getADVPost_List() {
        return ADVPost_List;
    }

    public List<PostList> ADVPost_List = new ArrayList<>();

    public List<PostList> getHotPost_List() {
        return HotPost_List;
    }

    public void setHotPost_List(List<PostList> hotPost_List) {
        HotPost_List = hotPost_List;
    }

    public List<PostList> HotPost_List = new ArrayList<>();

    public void setADVPost_List(List<PostList> ADVPost_List) {
        this.ADVPost_List = ADVPost_List;
    }
}
