/*
 * Wraps a comment response holding a single comment, a list of comments, or both. Either may be
 * null, and nothing ties the single comment to the list.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBCommentResult {
    private HBComment comment;
    private List<HBComment> comments;
    
    public HBComment getComment() {
        return comment;
    }
    
    public List<HBComment> getComments() {
        return comments;
    }
    
    public void setComment(HBComment comment) {
        this.comment = comment;
    }
    
    public void setComments(List<HBComment> comments) {
        this.comments = comments;
    }
}
