package app.download2;

/** Registered by ServiceRegistry; the tree calls none of its members. */
public class DefaultWebPlugin {
}
