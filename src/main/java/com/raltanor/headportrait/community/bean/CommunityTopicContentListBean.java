/*
 * Keeps hot and new post lists with a scroll position for each. The list setters copy elements
 * into the existing lists rather than replacing them, so references taken from the getters keep
 * pointing at the current contents.
 */
package com.raltanor.headportrait.community.bean;

import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;

import java.util.ArrayList;

public class CommunityTopicContentListBean {
    public ArrayList<PostList> alHotPostList=new ArrayList<>();
    public ArrayList<PostList> alNewPostList=new ArrayList<>();
    public int CurrentHotScroll=0;
    public int CurrentNewScroll=0;
    public ArrayList<PostList> getAlHotPostList() {
        return alHotPostList;
    }

    public void setAlHotPostList(ArrayList<PostList> alHotPostList) {
        // Returns early when given the held list itself, because clear would otherwise empty the
        // source before addAll copied it.
        if (alHotPostList == this.alHotPostList) return;
        this.alHotPostList.clear();
        // A null argument throws here, after the old contents were already cleared.
        this.alHotPostList.addAll(alHotPostList);
    }

    public ArrayList<PostList> getAlNewPostList() {
        return alNewPostList;
    }

    public void setAlNewPostList(ArrayList<PostList> alNewPostList) {
        if (alNewPostList == this.alNewPostList) return;
        this.alNewPostList.clear();
        this.alNewPostList.addAll(alNewPostList);
    }

    public int getCurrentHotScroll() {
        return CurrentHotScroll;
    }

    public void setCurrentHotScroll(int currentHotScroll) {
        this.CurrentHotScroll = currentHotScroll;
    }

    public int getCurrentNewScroll() {
        return CurrentNewScroll;
    }

    public void setCurrentNewScroll(int currentNewScroll) {
        this.CurrentNewScroll = currentNewScroll;
    }
}
