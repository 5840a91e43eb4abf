/*
 * Returns "3.0" whatever name is given. BundleManager.getContentVersion builds the content version
 * on this value.
 */
package app.config2;

public class VersionUtil {
    public static String getVersion(String name) {
        return "3.0";
    }
}
