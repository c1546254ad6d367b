/*
 * Container drawable that keeps child elements both in a linked list and in a set sorted by each
 * element's order value.
 */
package com.raltanor.graphics;

import java.util.LinkedList;
import java.util.TreeSet;

/**
 * 复合模式drawable：此类作为容器，可管理子drawable运行
 */
public class CompositeDrawableLite extends DrawableLite{

    private LinkedList<Element> elements = new LinkedList<>();

    private TreeSet<Element> sortedElements = new TreeSet<>();

    private static class Element implements Comparable<Element>{

        double order;

        @Override
        public int compareTo(Element another) {
            // Equal orders compare as 0, so the TreeSet keeps only one element per order value.
            return order < another.order ? -1 : (order > another.order ? 1 : 0);
        }
    }
}
