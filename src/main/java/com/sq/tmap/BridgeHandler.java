package com.sq.tmap;

/**
 * 处理 JS 发送的消息
 */
public interface BridgeHandler {
    /**
     * Handles one message from JS. The reply goes through function, which a caller may pass as
     * null.
     */
    void handler(String data, CallBackFunction function);
}
