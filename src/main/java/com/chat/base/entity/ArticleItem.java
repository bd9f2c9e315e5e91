package com.chat.base.entity;

/**
 * An article of the server's content pages; content is its HTML.
 */
public class ArticleItem {
    public String content;
}
