// Stand-in for the Baidu speech SDK's callback (com.baidu.speech): no registry serves it.
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
