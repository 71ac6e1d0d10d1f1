/*
 * One training record: id, hospital and device number as text, medicine_status, a number string
 * and a creation time. Here hospital is a plain String, while TrainBean holds HospitalBean
 * objects.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * medicine_status is "0" or "1" as text. The getters return fields unchanged.
 */
public class TrainingBean extends BaseBean {

    private String id;
    private String hospital;
    private String device_number;
    /**
     * Because this is a String, compare it with "0".equals(...) or "1".equals(...) and not with
     * ==. Calling equals on the field itself throws when it is null.
     */
    private String medicine_status;
    /**
     * Text, not a numeric type, so any leading zeros are kept as given.
     */
    private String number;
    private long created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDevice_number() {
        return device_number;
    }

    public void setDevice_number(String device_number) {
        this.device_number = device_number;
    }

    public String getMedicine_status() {
        return medicine_status;
    }

    public void setMedicine_status(String medicine_status) {
        this.medicine_status = medicine_status;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
