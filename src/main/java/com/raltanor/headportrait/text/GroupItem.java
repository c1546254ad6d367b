/*
 * Holds a group entry's count, name, path, URL and sort order, and orders entries ascending by
 * sortOrder alone so lists of them can be sorted.
 */
package com.raltanor.headportrait.text;

public class GroupItem implements Comparable {
    public int count;
    public String name;
    public String path;
    public int sortOrder;
    public String url;

    @Override
    public int compareTo(Object o) {
        return compareSortOrder((GroupItem) o);
    }

    public int compareSortOrder(GroupItem one) {
        if (this.sortOrder < one.sortOrder) {
            return -1;
        }
        if (this.sortOrder > one.sortOrder) {
            return 1;
        }
        return 0;
    }
}
