/*
 * Pairs a list of HospitalBean entries with a list of manufacturer strings. Both lists are stored
 * by reference, so changes made to them elsewhere show up here.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * Both lists stay null until set.
 */
public class TrainBean extends BaseBean {

    private List<HospitalBean> hospital;
    private List<String> manufacturer;

    public List<HospitalBean> getHospital() {
        return hospital;
    }

    public void setHospital(List<HospitalBean> hospital) {
        this.hospital = hospital;
    }

    public List<String> getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(List<String> manufacturer) {
        this.manufacturer = manufacturer;
    }
}
