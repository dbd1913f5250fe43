// Stand-in for the jsbridge library (com.github.lzyzsd.jsbridge), which no registry serves: what
// the app does with one call of the page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
