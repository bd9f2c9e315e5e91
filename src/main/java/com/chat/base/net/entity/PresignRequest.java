package com.chat.base.net.entity;

/**
 * Asks for a presigned upload URL: the upload type, the object path, its content type and how
 * many seconds the URL stays valid.
 */
public class PresignRequest {
    public String type;
    public String path;
    public String content_type;
    public long expires;

    public PresignRequest(String type, String path, String contentType, long expires) {
        this.type = type;
        this.path = path;
        this.content_type = contentType;
        this.expires = expires;
    }
}
