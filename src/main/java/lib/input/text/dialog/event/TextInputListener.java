package lib.input.text.dialog.event;

/**
 * Hears the system's text input dialog: the text entered, or its cancellation.
 */
public interface TextInputListener {
    void input(String text);

    void cancel();
}
