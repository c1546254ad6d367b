package com.raltanor.headportrait.emoticon.receiver;

import java.util.List;

/**
 * Told of a message received from another user: its type, result, the sender and the emoticons it
 * carries.
 */
public interface ReceiveMessageCallback {
    void onDealReceiveMessage(int message_type, int result, long userId, String userName, List<String> emoticons);
}
