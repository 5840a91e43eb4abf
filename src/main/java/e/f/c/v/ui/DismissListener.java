/*
 * Confirm and dismiss callbacks, taken by Widget.setListener and DialogHelper.register.
 */
package e.f.c.v.ui;

public interface DismissListener {
	
	public void onConfirm();
	
	public void onDismiss();
	
}
