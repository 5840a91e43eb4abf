// Stands in for the Android OSS SDK's client: objects are put and got over plain HTTP at endpoint/bucket/key
// (path style), with the configured timeouts and retries; requests are not signed.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Semaphore;

public class OSSClient {
    private final String endpoint;
    private final ClientConfiguration conf;
    private final Semaphore slots;

    public OSSClient(Context context, String endpoint, OSSAuthCredentialsProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        this.conf = conf;
        this.slots = new Semaphore(Math.max(1, conf.maxConcurrentRequest));
    }

    /**
     * Returns nothing in this stub, unlike the SDK's putObject, which returns a PutObjectResult.
     */
    public void putObject(PutObjectRequest request) throws ClientException, ServiceException {
        byte[] body = request.getUploadData();
        if (body == null) {
            try {
                body = Files.readAllBytes(Paths.get(request.getUploadFilePath()));
            } catch (IOException e) {
                throw new ClientException("Cannot read the file to upload", e);
            }
        }
        send("PUT", request.getBucketName(), request.getObjectKey(), body);
    }

    public GetObjectResult getObject(GetObjectRequest request) throws ClientException, ServiceException {
        return send("GET", request.getBucketName(), request.getObjectKey(), null);
    }

    private GetObjectResult send(String method, String bucket, String key, byte[] body) throws ClientException, ServiceException {
        slots.acquireUninterruptibly();
        try {
            IOException last = null;
            for (int attempt = 0; attempt <= conf.maxErrorRetry; attempt++) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(endpoint + "/" + bucket + "/" + key).openConnection();
                    c.setRequestMethod(method);
                    c.setConnectTimeout(conf.connectionTimeout);
                    c.setReadTimeout(conf.socketTimeout);
                    if (body != null) {
                        c.setDoOutput(true);
                        try (OutputStream out = c.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    int status = c.getResponseCode();
                    if (status / 100 != 2) {
                        throw new ServiceException(status, method + " " + bucket + "/" + key + ": HTTP " + status);
                    }
                    byte[] content = IOUtils.readStreamAsBytesArray(c.getInputStream());
                    return new GetObjectResult(new ByteArrayInputStream(content), new ObjectMetadata(content.length, c.getContentType()));
                } catch (IOException e) {
                    last = e;
                }
            }
            throw new ClientException(method + " " + bucket + "/" + key + " failed", last);
        } finally {
            slots.release();
        }
    }
}
