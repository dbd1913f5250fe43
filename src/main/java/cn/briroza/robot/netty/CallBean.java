/*
 * A plain mutable holder for one call's data: record ID, account ID, type code, timestamp, device
 * UID, call UID and a session string. It has a getter/setter pair per field and no checks, so
 * every field starts at null or 0 until set. There is no constructor logic or validation.
 */
package cn.briroza.robot.netty;

public class CallBean {
    private String mID;
    private String mAccountID;
    /**
     * Reached only through setTelType/getTelType; the value's meaning is left to callers.
     */
    private int TelType;
    private long Timestamp;
    private String mdeviceUID;

    public String getPtopSession() {
        return ptopSession;
    }

    public void setPtopSession(String ptopSession) {
        this.ptopSession = ptopSession;
    }

    private String ptopSession;

    public String getMcallUID() {
        return mcallUID;
    }

    public void setMcallUID(String mcallUID) {
        this.mcallUID = mcallUID;
    }

    private String mcallUID;

    public String getMdeviceUID() {
        return mdeviceUID;
    }

    public void setMdeviceUID(String mdeviceUID) {
        this.mdeviceUID = mdeviceUID;
    }


    public void setmID(String mID) {
        this.mID = mID;
    }

    public String getmID() {
        return mID;
    }

    public void setTelType(int telType) {
        TelType = telType;
    }

    public int getTelType() {
        return TelType;
    }

    public void setmAccountID(String mAccountID) {
        this.mAccountID = mAccountID;
    }

    public String getmAccountID() {
        return mAccountID;
    }

    public void setTimestamp(long timestamp) {
        Timestamp = timestamp;
    }

    public long getTimestamp() {
        return Timestamp;
    }
}
