// Stands in for the Android OSS SDK's download request: an object of a bucket.
package com.alibaba.sdk.android.oss.model;

public class GetObjectRequest {
    private final String bucketName;
    private final String objectKey;
    private boolean authorizationRequired = true;

    public GetObjectRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setIsAuthorizationRequired(boolean required) {
        authorizationRequired = required;
    }
}
