/*
 * register accepts a listener and does nothing with it.
 */
package e.f.c.v.ui;

public final class DialogHelper {

	public static void register(DismissListener listener) {
	}

}
