package com.thin.downloadmanager;

import android.os.Handler;

import java.security.InvalidParameterException;

public class h_2 implements c {
    private d_2 q;

    /**
     * Every constructor builds the d_2 and calls c() on it before any request can reach q.
     */
    public h_2() {
        q = new d_2();
        q.c();
    }

    @Override
    public int a(DownloadRequest request) throws IllegalArgumentException {
        if (request == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        return q.a(request);
    }

    @Override
    public int b(int downloadId) {
        return q.b(downloadId);
    }

    @Override
    public void release() {
        if (q != null) {
            q.b();
            // Clearing q makes a second release() do nothing; other methods use q unchecked, so
            // they must not run after release().
            q = null;
        }
    }

    @Override
    public int a(int downloadId) {
        return q.a(downloadId);
    }

    public h_2(int corePoolSize) {
        q = new d_2(corePoolSize);
        q.c();
    }

    public h_2(Handler callbackHandler) throws InvalidParameterException {
        q = new d_2(callbackHandler);
        q.c();
    }

    @Override
    public void a() {
        q.a();
    }
}
