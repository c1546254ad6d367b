package com.raltanor.headportrait.push;

/**
 * A message the app shows as a notification: its id (numeric text) and its text.
 */
public class PushMessage {
    private final String id;
    private final String content;

    public PushMessage(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return id + " " + content;
    }
}
