// Stands in for the Baidu speech SDK (not served by any registry): the listener of an EventManager.
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
