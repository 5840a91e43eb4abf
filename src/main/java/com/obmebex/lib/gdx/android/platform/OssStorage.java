package com.obmebex.lib.gdx.android.platform;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.utils.g_2;
import com.alibaba.sdk.android.oss.model.u0;
import com.alibaba.sdk.android.oss.model.x;
import com.alibaba.sdk.android.oss.model.x0;
import com.alibaba.sdk.android.oss.model.y;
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

public class OssStorage implements CloudStorage {

    private static final String ENDPOINT_URL = "http://oss-cn-hangzhou.aliyuncs.com/";
    private static final String OSS_BASE_URL = EnvironmentConfig.API_URL + "/wx/v2.0/oss";

    private com.alibaba.sdk.android.oss.a clientConfig;

    private com.alibaba.sdk.android.oss.c client;

    public OssStorage() {
        GameContext.taskPlugin.runAsync(new Runnable() {
            @Override
            public void run() {
                com.alibaba.sdk.android.oss.common.h.b credentialProvider =
                        new com.alibaba.sdk.android.oss.common.h.b(getBaseUrl());

                // 网络参数配置
                clientConfig = new com.alibaba.sdk.android.oss.a();
                clientConfig.a(10000);
                clientConfig.e(10000);
                clientConfig.b(50);
                clientConfig.c(3);

                client = new com.alibaba.sdk.android.oss.c(
                        ((GdxAndroidApplication) Gdx.app).getActivity(),
                        ENDPOINT_URL, credentialProvider, clientConfig);
            }
        });
    }

    static String getBaseUrl() {
        return OSS_BASE_URL;
    }

    @Override
    public void uploadBytesAsync(final String bucket, final String object, final byte[] data,
                                 final UploadCallback callback) {
        GameContext.taskPlugin.runAsync(() -> {
            try {
                // 构造上传请求
                x0 put = new x0(bucket, object, data);
                client.a(put);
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
                byte[] data = getObjectBytes(new x(bucket, object));
                if (null != callback) {
                    callback.onSuccess3(data);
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
                // 构造上传请求
                x0 put = new x0(bucket, object, file.file().getAbsolutePath());

                client.a(put);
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
    public FileHandle downloadFile(String bucket, String object, FileHandle file) throws
            Exception {
        file.parent().mkdirs();

        x req = new x(bucket, object);
        req.a(false);
        downloadToFile(req, file.file());

        return file;
    }


    private u0 downloadToFile(x getObjectRequest, File file)
            throws ClientException, ServiceException {
        com.aliyun.oss.common.utils.CodingUtils.a(file, "file");

        y result = this.client.a(getObjectRequest);

        OutputStream outputStream = null;

        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[8192];

            int bytesRead;
            while ((bytesRead = result.h().read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            u0 objectMetadata = result.g();
            return objectMetadata;
        } catch (IOException readError) {
            com.aliyun.oss.common.utils.LogUtils.a("Cannot read object content stream: ", readError);
            throw new ClientException(com.aliyun.oss.internal.OSSUtils.a.a("CannotReadContentStream"), readError);
        } finally {
            com.aliyun.oss.common.utils.IOUtils.a(outputStream);
            com.aliyun.oss.common.utils.IOUtils.d(result.h());
        }
    }

    private byte[] getObjectBytes(x getObjectRequest)
            throws IOException, ClientException, ServiceException {
        return g_2.a(this.client.a(getObjectRequest).h());
    }
}
