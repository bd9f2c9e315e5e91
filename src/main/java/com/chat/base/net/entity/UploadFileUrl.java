package com.chat.base.net.entity;

/**
 * The signed URL a file is posted to.
 */
public class UploadFileUrl {
    public String url;
}
