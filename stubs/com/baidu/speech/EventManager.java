// Stand-in for the Baidu speech SDK's event manager (com.baidu.speech): no registry serves it. See
// EventManagerFactory for what the stand-in does.
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
