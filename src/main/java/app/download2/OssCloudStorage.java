/*
 * Implements CloudStorage on an Aliyun OSS client. The client is built by a background task at
 * construction, with a credentials provider given the app's API base URL. Every operation waits on
 * a latch until that build has ended. The asynchronous methods run the transfer through the task
 * plugin and call the callback from inside that task, while downloadFile blocks the calling thread
 * and throws.
 */
package app.download2;

import com.aliyun.oss.model.GetObjectRequest;
import com.aliyun.oss.model.GenericRequest;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.lib.gdx.core.EnvironmentConfig;

import java.io.ByteArrayInputStream;
import java.util.concurrent.CountDownLatch;

public class OssCloudStorage implements CloudStorage {

	private static final String ossBaseUrl = EnvironmentConfig.apiUrl + "/wx/v2.0/oss";
	private static final String ossEndpoint = "http://oss-cn-hangzhou.aliyuncs.com/";

	/**
	 * Written once by the background build and read by client() after the latch opens. It remains
	 * null if the build threw.
	 */
	private volatile com.aliyun.oss.OSS ossClient;

	/**
	 * Counted down in finally, so waiting callers are released even when building the client
	 * fails.
	 */
	private final CountDownLatch clientReady = new CountDownLatch(1);

	public OssCloudStorage() {
		// 在后台线程中创建客户端
		GameContext.taskPlugin.runAsync(new Runnable() {

			@Override
			public void run() {
				try {
					com.aliyun.oss.common.auth.CustomSessionCredentialsProvider credentialsProvider = new com.aliyun.oss.common.auth.CustomSessionCredentialsProvider(
							getBaseUrl());

					com.aliyun.oss.ClientBuilderConfiguration conf = new com.aliyun.oss.ClientBuilderConfiguration();
					// Each timeout is 10 s, with at most 5 pooled connections and 3 retries on
					// errors.
					conf.setConnectionTimeout(10 * 1000); // connectionTimeout, unit millisecond
					conf.setSocketTimeout(10 * 1000); // socketTimeout, unit millisecond
					conf.setMaxConnections(5); // maxConnectionNumber in http pool
					conf.setMaxErrorRetry(3);

					OssCloudStorage.this.ossClient = new com.aliyun.oss.OSSClientBuilder().build(ossEndpoint, credentialsProvider,
							conf);
				} finally {
					clientReady.countDown();
				}
			}
		});
	}

	private com.aliyun.oss.OSS client() throws InterruptedException {
		// Blocks until the background build has ended. If the build failed the result is null, and
		// the caller's next call throws; the async methods report that through onFailure.
		clientReady.await();
		return ossClient;
	}

	static String getBaseUrl() {
		return ossBaseUrl;
	}

	@Override
	public void uploadBytesAsync(final String bucketName, final String remoteFileUrl, final byte[] content,
			final UploadCallback callback) {
		GameContext.taskPlugin.runAsync(() -> {
			try {
				// Callbacks run inside the background task, not on the render thread. A null
				// callback gets no report.
				client().putObject(bucketName, remoteFileUrl, new ByteArrayInputStream(content));

				if (callback != null) {
					callback.onSuccess();
				}
			} catch (Exception e) {
				if (callback != null) {
					callback.onFailure(e);
				}
			}
		});
	}

	@Override
	public void downloadBytesAsync(final String bucketName, final String remoteFileUrl, final BytesDownloadCallback callback) {
		GameContext.taskPlugin.runAsync(() -> {
			try {
				// Reads the whole object into memory.
				byte[] result = com.aliyun.oss.common.utils.IOUtils.readStreamAsByteArray(client()
		          .getObject(bucketName, remoteFileUrl).getObjectContent());

				if (callback != null) {
					callback.onSuccess(result);
				}
			} catch (Exception error) {
				if (callback != null) {
					callback.onFailure(error);
				}
			}
		});
	}

	@Override
	public void downloadFileAsync(final String bucketName, final String remoteFileUrl, final FileHandle localDest,
			final FileDownloadCallback callback) {
		GameContext.taskPlugin.runAsync(() -> {
			try {
				// Unlike downloadFile, this does not create the destination's parent directories
				// first.
				client().getObject(new GetObjectRequest(bucketName, remoteFileUrl), localDest.file());

				if (callback != null) {
					callback.onSuccess();
				}
			} catch (Exception e) {
				if (callback != null) {
					callback.onFailure(e);
				}
			}
		});
	}

	@Override
	public FileHandle downloadFile(String bucketName, String remoteFileUrl, FileHandle localDest)
			throws Exception {
		// Creates any missing parent directories before the SDK writes the file.
		localDest.parent().mkdirs();

		GetObjectRequest get = new GetObjectRequest(bucketName, remoteFileUrl);
		client().getObject(get, localDest.file());

		return localDest;
	}

	// FIXME: complete async file deletion
	public void deleteRemoteFile(final String bucketName, final String remoteFileUrl, final FileHandle localDest,
			final DeleteCallback callback) {
		try {
			client().deleteObject(new GenericRequest(bucketName, remoteFileUrl));
		} catch (Throwable error) {
			error.printStackTrace();
		}

	}
}
