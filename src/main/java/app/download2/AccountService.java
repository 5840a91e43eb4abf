package app.download2;

import com.obmebex.ws.payment.data.v2_0.UserInfo;

/** The signed-in payment user, if any. */
public interface AccountService {
	interface Callback {
		void onSuccess();

		void onFailure(Throwable e);
	}

	boolean isLoggedIn();

	/** The signed-in user and its accounts, or null. */
	UserInfo getSession();

	void logout(Callback callback);

	/** Asks the server whether the signed-in session still holds. */
	void refreshSession(Callback callback);

	/** Told the user of a login, or why it failed (the message is the server's JSON answer). */
	interface UserCallback {
		void onLoginSuccess(UserInfo user);

		void onFailure(Throwable error);
	}

	/** The signed-in user's id, 0 when signed out. */
	int getUserId();

	/** The signed-in session's token, or null. */
	String getToken();

	void login(String account, String password, UserCallback callback);

	/** Login by account type (mode, such as "tel"), with a password or an SMS code. */
	void login(String account, String mode, String password, String smsCode, UserCallback callback);

	/** A client of a web API interface (annotated with app.net.factory.annotation) on the app's server. */
	<T> T create(Class<T> service);
}
