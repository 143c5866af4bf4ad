package com.huaban.android.common.Models;

import java.util.List;

public class HBSystemMessageResult {

    /**
     * Null rather than empty when no messages were set.
     */
    private List<HBSystemMessage> messages;

    public List<HBSystemMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<HBSystemMessage> messages) {
        this.messages = messages;
    }

}
