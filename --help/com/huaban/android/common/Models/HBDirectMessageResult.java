package com.huaban.android.common.Models;

import java.util.List;

/**
 * Wrapper holding one list of direct messages.
 */
public class HBDirectMessageResult {
    private List<HBDirectMessage> messages;

    public List<HBDirectMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<HBDirectMessage> messages) {
        this.messages = messages;
    }
}
