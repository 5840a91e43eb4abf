package com.obmebex.lib.gdx.core.network;

import com.obmebex.lib.gdx.core.EnvironmentConfig;

import java.net.InetAddress;
import java.net.URI;

/** Resolves the servers' host names ahead of the first requests, on a background thread. */
public class DnsHelper {
    public static void lookUp() {
        final String[] urls = {EnvironmentConfig.apiUrl, EnvironmentConfig.ossUrl, EnvironmentConfig.biUrl, EnvironmentConfig.logUrl};
        Thread thread = new Thread(() -> {
            for (String url : urls) {
                if (url == null) continue;
                try {
                    InetAddress.getAllByName(URI.create(url).getHost());
                } catch (Exception ignored) {
                    // an unresolved host is resolved again by the request that needs it
                }
            }
        }, "dns");
        thread.setDaemon(true);
        thread.start();
    }
}
