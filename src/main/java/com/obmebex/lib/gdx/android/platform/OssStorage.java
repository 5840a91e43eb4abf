/*
 * Implements CloudStorage on top of an OSS client that the constructor builds on a background
 * task, so the constructor returns before any client exists. A one-shot latch, opened in a finally
 * block, makes every transfer wait in awaitClient until that build has ended, whether it succeeded
 * or threw. The three async methods run on GameContext.taskPlugin and pass success or any
 * exception to an optional callback on that task thread. downloadFile does the same work on the
 * caller's thread and throws instead. Downloads either read the whole object into memory or stream
 * it into a file in 8 KB chunks.
 */
package com.obmebex.lib.gdx.android.platform;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.lib.gdx.core.EnvironmentConfig;

import app.download2.CloudStorage;
import app.download2.GameContext;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

public class OssStorage implements CloudStorage {

    private static final String ENDPOINT_URL = "http://oss-cn-hangzhou.aliyuncs.com/";
    /**
     * Built once, at class load, from EnvironmentConfig.apiUrl; the credentials provider built in
     * the constructor is given this address.
     */
    private static final String OSS_BASE_URL = EnvironmentConfig.apiUrl + "/wx/v2.0/oss";

    private com.alibaba.sdk.android.oss.ClientConfiguration clientConfig;

    private com.alibaba.sdk.android.oss.OSSClient client;

    /**
     * Count of one, lowered exactly once by the constructor's task; awaiting it also makes the
     * client and config fields written before the countdown visible to the waiting thread.
     */
    private final CountDownLatch clientReady = new CountDownLatch(1);

    public OssStorage() {
        GameContext.taskPlugin.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider credentialProvider =
                        new com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider(getBaseUrl());

                // 网络参数配置
                clientConfig = new com.alibaba.sdk.android.oss.ClientConfiguration();
                // Connect and socket timeouts of 10 s each, up to 50 requests at once, and up to 3
                // retries after an error.
                clientConfig.setConnectionTimeout(10000);
                clientConfig.setSocketTimeout(10000);
                clientConfig.setMaxConcurrentRequest(50);
                clientConfig.setMaxErrorRetry(3);

                // The cast needs Gdx.app to be the Android backend by the time this task runs; a
                // failure here still reaches the finally below.
                client = new com.alibaba.sdk.android.oss.OSSClient(
                        ((GdxAndroidApplication) Gdx.app).getActivity(),
                        ENDPOINT_URL, credentialProvider, clientConfig);
                } finally {
                    // Without this in a finally, an exception while building would leave the latch
                    // closed and every later transfer blocked forever.
                    clientReady.countDown();
                }
            }
        });
    }

    static String getBaseUrl() {
        return OSS_BASE_URL;
    }

    /**
     * Blocks until the constructor's task has finished. On interrupt it restores the thread's
     * interrupt flag and returns whatever the client field holds at that moment, which may still
     * be null.
     */
    private com.alibaba.sdk.android.oss.OSSClient awaitClient() {
        try {
            clientReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return client;
    }

    @Override
    public void uploadBytesAsync(final String bucket, final String object, final byte[] data,
                                 final UploadCallback callback) {
        // Any exception, including one caused by a null client, goes to onFailure; nothing is
        // thrown to the caller.
        GameContext.taskPlugin.runAsync(() -> {
            try {
                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest(bucket, object, data);
                awaitClient().putObject(put);
                if (null != callback) {
                    callback.onSuccess();
                }
            } catch (Exception e) {
                if (null != callback) {
                    callback.onFailure(e);
                }
            }
        });
    }


    @Override
    public void downloadBytesAsync(final String bucket, final String object,
                                   final BytesDownloadCallback callback) {
        GameContext.taskPlugin.runAsync(() -> {
            try {
                // 构造下载请求
                byte[] data = getObjectBytes(new GetObjectRequest(bucket, object));
                if (null != callback) {
                    callback.onSuccess(data);
                }
            } catch (Exception e) {
                if (null != callback) {
                    callback.onFailure(e);
                }
            }
        });
    }


    @Override
    public void downloadFileAsync(final String bucket, final String object, final FileHandle file,
                                  final FileDownloadCallback callback) {
        GameContext.taskPlugin.runAsync(() -> {
            try {
                // 构造下载请求
                file.parent().mkdirs();

                downloadToFile(new GetObjectRequest(bucket, object), file.file());
                if (null != callback) {
                    callback.onSuccess();
                }
            } catch (Exception e) {
                if (null != callback) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and can block there both on awaitClient and on the network;
     * every exception propagates to the caller.
     */
    @Override
    public FileHandle downloadFile(String bucket, String object, FileHandle file) throws
            Exception {
        file.parent().mkdirs();

        GetObjectRequest req = new GetObjectRequest(bucket, object);
        // Unlike the async download, this request is marked as not needing authorization.
        req.setIsAuthorizationRequired(false);
        downloadToFile(req, file.file());

        return file;
    }


    private ObjectMetadata downloadToFile(GetObjectRequest getObjectRequest, File file)
            throws ClientException, ServiceException {
        // Rejects a null file before any request is sent.
        com.aliyun.oss.common.utils.CodingUtils.assertParameterNotNull(file, "file");

        // The request is made before the output stream opens, so a failed getObject never creates
        // or truncates the local file.
        GetObjectResult result = awaitClient().getObject(getObjectRequest);

        OutputStream outputStream = null;

        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[8192];

            int bytesRead;
            // Copies 8192 bytes at a time until read returns -1; for example, a 20000-byte object
            // is written as 8192, 8192 and then 3616 bytes.
            while ((bytesRead = result.getObjectContent().read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            return result.getMetadata();
        } catch (IOException readError) {
            com.aliyun.oss.common.utils.LogUtils.logException("Cannot read object content stream: ", readError);
            throw new ClientException(com.aliyun.oss.internal.OSSUtils.COMMON_RESOURCE_MANAGER.getString("CannotReadContentStream"), readError);
        } finally {
            // Runs on success and on failure; closing the buffered stream also flushes its final
            // partial chunk to disk, after which the object's content stream is closed.
            com.aliyun.oss.common.utils.IOUtils.safeClose(outputStream);
            com.aliyun.oss.common.utils.IOUtils.safeClose(result.getObjectContent());
        }
    }

    private byte[] getObjectBytes(GetObjectRequest getObjectRequest)
            throws IOException, ClientException, ServiceException {
        // Reads the entire object content into one byte array.
        return IOUtils.readStreamAsBytesArray(awaitClient().getObject(getObjectRequest).getObjectContent());
    }
}
