// Stands in for the Android OSS SDK's object metadata: length and content type.
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {
    private final long contentLength;
    private final String contentType;

    public ObjectMetadata(long contentLength, String contentType) {
        this.contentLength = contentLength;
        this.contentType = contentType;
    }
}
