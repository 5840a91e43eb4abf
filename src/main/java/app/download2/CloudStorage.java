/*
 * Declares cloud storage transfers addressed by bucket and remote key. Three asynchronous calls
 * report through their own callback types, and one blocking file download returns the local handle
 * or throws.
 */
package app.download2;

import com.badlogic.gdx.files.FileHandle;

/**
 * APIs to upload/download files to cloud storage.
 * 
 */
public interface CloudStorage {
	public static interface UploadCallback {
		public void onSuccess();

		public void onFailure(Throwable e);
	}

	public static interface FileDownloadCallback {
		public void onSuccess();

		public void onFailure(Throwable e);
	}

	public static interface DeleteCallback {
		public void onSuccess(FileHandle localCopy);

		public void onFailure(Throwable e);
	}

	public static interface BytesDownloadCallback {
		public void onSuccess(byte[] content);

		public void onFailure(Throwable e);
	}

	public void uploadBytesAsync(String bucketName, String remoteUrl, byte[] content, UploadCallback callback);

	public void downloadBytesAsync(String bucketName, String remoteUrl, BytesDownloadCallback callback);

	public void downloadFileAsync(String bucketName, String remoteUrl, FileHandle localDest,
			FileDownloadCallback callback);

	/**
	 * Blocking variant: it returns the handle of the written local file and reports failure by
	 * throwing, not through a callback.
	 */
	public FileHandle downloadFile(String bucketName, String remoteUrl, FileHandle localDest) throws Exception;
}
