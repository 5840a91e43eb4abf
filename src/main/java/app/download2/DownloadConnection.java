package app.download2;

public interface DownloadConnection {
	public static interface ConnectionCallback {
		public void onOpen();

		public void onMessage(String action, String message);

		public void onReply(int statusCode, byte[] response, Throwable error);
	}

	public boolean isConnected();

	public boolean isBusy();

	/** Tells the user there is no network and offers the system's network settings. */
	public void showOfflineNotice();

	public void connect(String action, String message, ConnectionCallback callback);

	boolean isActive();
}
