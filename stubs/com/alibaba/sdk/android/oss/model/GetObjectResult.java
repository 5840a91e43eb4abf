// Stands in for the Android OSS SDK's download result: the object's content and metadata.
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

public class GetObjectResult {
    private final InputStream objectContent;
    private final ObjectMetadata metadata;

    public GetObjectResult(InputStream objectContent, ObjectMetadata metadata) {
        this.objectContent = objectContent;
        this.metadata = metadata;
    }

    public InputStream getObjectContent() {
        return objectContent;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }
}
