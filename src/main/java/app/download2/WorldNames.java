/*
 * Names of the built-in UI worlds, and a call that opens a world by name.
 */
package app.download2;

public interface WorldNames {

	public static final String splashWorld = "UiSplashWorld";
	public static final String homeWorld = "UiHomeWorld";
	public static final String parentalDialogWorld = "UiDialogParentalWorld";
	public static final String paymentDialogWorld = "UiDialogPaymentWorld";

	void openWorld(String worldName);

}
