package engine.framework.core.lifecycle;

/**
 * set up once, when first added
 */
public interface Initializable {

    boolean isInitialized();

    void initialize();
}
