// Stand-in for the TUTK IOTC session info struct filled by IOTC_Session_Check. The callers read no
// field of it.
package com.tutk.IOTC;

public class St_SInfo {
}
