// Stand-in for the jsbridge library (com.github.lzyzsd.jsbridge): the answer to one call, sent
// back to the side that made it.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
