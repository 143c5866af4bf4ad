package com.ixsatix.module.ttxs.webview.modle;

/**
 * The article comment an article page asks to delete.
 */
public class ArticleCommentModel {
    public String article_id;
    public int comment_id;
}
