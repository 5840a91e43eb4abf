/*
 * Loads the user's coin count by asking the account service to refresh its session and then
 * reading the coins from the session user. Until the first success, state stays null and isReady
 * is false; a failure keeps any earlier state.
 */
package app.download2;

import app.callback2.Callback;
import app.callback2.RetryLoader;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

/** The coins the signed-in user holds; ready once a load has read them from the server's session. */
public class CoinInventory implements RetryLoader {

	public static class State {
		private final int count;

		State(int count) {
			this.count = count;
		}

		public int getCount() {
			return count;
		}
	}

	private State state;

	public boolean isReady() {
		return state != null;
	}

	public State getState() {
		return state;
	}

	@Override
	public void load(final Callback callback) {
		PaymentRegistry.accountService.refreshSession(new AccountService.Callback() {
			@Override
			public void onSuccess() {
				UserInfo user = PaymentRegistry.accountService.getSession();
				// With no session the count is 0. callback is called without a null check, so it
				// must not be null.
				state = new State(user == null ? 0 : user.getCoin());
				callback.onSuccess();
			}

			@Override
			public void onFailure(Throwable e) {
				callback.onFailure(e);
			}
		});
	}
}
