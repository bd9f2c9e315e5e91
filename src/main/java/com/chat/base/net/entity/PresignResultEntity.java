package com.chat.base.net.entity;

/**
 * A presigned upload: the URL to PUT the file to and the object path it will have.
 */
public class PresignResultEntity {
    public String upload_url;
    public String path;
}
