package engine.framework.core.context;

/**
 * a dialog that offers to retry what failed
 */
public interface RetryDialog {

    /**
     * told which button was pressed
     */
    interface Callback {
        void onRetry();

        void onCancel();
    }
}
