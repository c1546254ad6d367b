package com.raltanor.headportrait.search.model;

/**
 * A group of bodies in the body picker (or the title of a search or exchange result); flag 100
 * marks a group whose new bodies the user has not looked at yet.
 */
public class BodyGroup {

    private int id;

    private String name;

    private int flag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
