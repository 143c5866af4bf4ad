package com.huaban.android.common.Models;

import java.util.List;

/**
 * conversations stays null until set, so callers must handle null as well as an empty list.
 */
public class HBConversationResult {
    /**
     * conversations : list of HBConversation
     */

    private List<HBConversation> conversations;

    public List<HBConversation> getConversations() {
        return conversations;
    }

    public void setConversations(List<HBConversation> conversations) {
        this.conversations = conversations;
    }

}
