/*
 * Carries the options for three drop-down lists: hospitals as HospitalBean objects, and devices
 * and manufacturers as plain strings.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * The three lists stay null until set.
 */
public class DropListBean extends BaseBean {

    /**
     * Only hospital wraps each entry in a bean; device and manufacturer hold raw strings, so the
     * three lists are read differently.
     */
    private List<HospitalBean> hospital;
    private List<String> device;
    private List<String> manufacturer;

    public List<HospitalBean> getHospital() {
        return hospital;
    }

    public void setHospital(List<HospitalBean> hospital) {
        this.hospital = hospital;
    }

    public List<String> getDevice() {
        return device;
    }

    public void setDevice(List<String> device) {
        this.device = device;
    }

    public List<String> getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(List<String> manufacturer) {
        this.manufacturer = manufacturer;
    }
}
