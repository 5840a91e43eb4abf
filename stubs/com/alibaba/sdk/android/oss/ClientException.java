// Stands in for the Android OSS SDK's client-side failure (no network, unreadable stream).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
