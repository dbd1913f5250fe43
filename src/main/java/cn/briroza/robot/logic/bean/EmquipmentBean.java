package cn.briroza.robot.logic.bean;

import java.util.List;

/**
 * One page of the account's devices, as the device list answers it.
 */
public class EmquipmentBean {
    /**
     * Null until set, so check it before counting devices.
     */
    private List<DeviceBean> list;

    public List<DeviceBean> getList() {
        return list;
    }

    public void setList(List<DeviceBean> list) {
        this.list = list;
    }
}
