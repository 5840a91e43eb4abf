// Stands in for the Android OSS SDK's credentials provider, built from the app's token server URL (kept, not asked:
// the stand-in client does not sign its requests).
package com.alibaba.sdk.android.oss.common.auth;

public class OSSAuthCredentialsProvider {
    private final String authServerUrl;

    public OSSAuthCredentialsProvider(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }
}
