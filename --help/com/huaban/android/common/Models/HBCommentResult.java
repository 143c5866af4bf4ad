package com.huaban.android.common.Models;

import java.util.List;

/**
 * Holds a comment list and a single comment. Both stay null until set.
 */
public class HBCommentResult {

    public HBCommentResult() {
    }

    private List<HBComment> comments;
    private HBComment comment;

    public void setComments(List<HBComment> comments) {
        this.comments = comments;
    }

    public void setComment(HBComment comment) {
        this.comment = comment;
    }

    public List<HBComment> getComments() {
        return comments;
    }

    public HBComment getComment() {
        return comment;
    }
}
