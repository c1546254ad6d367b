package com.raltanor.headportrait.community.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseBeanUtilTest {

    /** What the user types goes to the server escaped and comes back as typed, emoji and CJK included. */
    @Test
    public void postTextSurvivesTheServerForm() {
        String typed = "Hi 你好 \uD83D\uDE00 a\\b";
        String sent = BaseBeanUtil.getPostContentFromString(typed).get(0).text;
        assertEquals(0, sent.chars().filter(c -> c > 127).count());
        assertEquals(typed, BaseBeanUtil.getStringFromPostContent(BaseBeanUtil.getPostContentFromString(typed)));
    }

    /** A title is the texts of its JSON items; text that is no JSON list is shown as it is. */
    @Test
    public void titleFromItemsOrPlainText() {
        assertEquals("Summer 夏天", BaseBeanUtil.getStringFromTitle("[{\"type\":\"text\",\"text\":\"Summer \"},{\"type\":\"text\",\"text\":\"\\\\u590f\\\\u5929\"}]"));
        assertEquals("Plain", BaseBeanUtil.getStringFromTitle("Plain"));
    }
}
