package com.chat.base.net.entity;

/**
 * The stored file's path, as the upload answers it.
 */
public class UploadResultEntity {
    public String path;
}
