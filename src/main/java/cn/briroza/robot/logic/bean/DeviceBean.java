/*
 * Serializable record of one device, built on BaseBean. It holds an id, mid, display name, IP
 * address, post time, icon, mode name, two nullable permission flags and an audio support value.
 * midName is marked for data binding so layouts can bind to it; every other field is a plain
 * accessor. getMid turns null or empty into an empty string, so callers can use its result without
 * a null check.
 */
package cn.briroza.robot.logic.bean;

import android.databinding.Bindable;
import android.text.TextUtils;

import cn.briroza.xframework.base.BaseBean;

import java.io.Serializable;

public class DeviceBean extends BaseBean implements Serializable {
    private String id;
    private String mid;
    @Bindable
    private String midName;
    private String ipAddress;
    private long posttime;
    private String icon;
    private String modeName;
    /**
     * Boxed Boolean, like appControlEnable, so it reads null when never supplied rather than
     * false.
     */
    private Boolean appLearnRecordEnable;
    private Boolean appControlEnable;
    private int supportAudio;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMid() {
        // TextUtils.isEmpty is true for both null and "", so the first call stores "" back into
        // the field; a later toString then prints mid='' instead of mid='null'.
        if (TextUtils.isEmpty(mid)) {
            mid = "";
        }
        return mid;
    }

    public void setMidName(String midName) {
        this.midName = midName;
    }

    public String getMidName() {
        return midName;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setPosttime(long posttime) {
        this.posttime = posttime;
    }

    public long getPosttime() {
        return posttime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public Boolean getAppLearnRecordEnable() {
        return appLearnRecordEnable;
    }

    public void setAppLearnRecordEnable(Boolean appLearnRecordEnable) {
        this.appLearnRecordEnable = appLearnRecordEnable;
    }

    public Boolean getAppControlEnable() {
        return appControlEnable;
    }

    public void setAppControlEnable(Boolean appControlEnable) {
        this.appControlEnable = appControlEnable;
    }

    public int getSupportAudio() {
        return supportAudio;
    }

    public void setSupportAudio(int supportAudio) {
        this.supportAudio = supportAudio;
    }

    @Override
    public String toString() {
        // Prints only id, mid, midName, ipAddress, posttime and icon; modeName, both flags and
        // supportAudio do not appear.
        return "DeviceBean{" +
                "id='" + id + '\'' +
                ", mid='" + mid + '\'' +
                ", midName='" + midName + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", posttime=" + posttime + '\'' +
                ", icon=" + icon +
                '}';
    }
}
