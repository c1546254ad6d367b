package com.raltanor.headportrait.search.data;

import com.raltanor.headportrait.search.model.BodyGroup;
import com.raltanor.headportrait.search.model.BodyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists the body picker shows: the groups with every body in group order (groupEndPositions
 * holds each group's exclusive end index in bodyList), and the title and bodies of the last search
 * and of the last exchange.
 */
public class ChangeBodyData {

    public static List<BodyGroup> groupList = new ArrayList<>();

    public static List<BodyItem> bodyList = new ArrayList<>();

    public static List<Integer> groupEndPositions = new ArrayList<>();

    public static List<BodyGroup> searchTitleList = new ArrayList<>();

    public static List<BodyItem> searchBodyList = new ArrayList<>();

    public static List<BodyGroup> exchangeTitleList = new ArrayList<>();

    public static List<BodyItem> exchangeBodyList = new ArrayList<>();
}
