// Stand-in for the TUTK AV status struct filled by AVAPIs.AV_Status_Check.
package com.tutk.IOTC;

public class St_AvStatus {
    /** Milliseconds. */
    public int RoundTripTime;
}
