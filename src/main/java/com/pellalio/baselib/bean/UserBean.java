/*
 * The user's profile, nested as user inside UserInfoBean. Gson fills it field by field from the
 * JSON keys of the same names, both when HttpHelper parses a reply and when UserConfig reads the
 * stored session back from SharedPreferences, so renaming a field also drops that value from a
 * session stored before the change. Gson sets the fields directly and bypasses these setters, so
 * logic added to a setter does not run on parsed data.
 */
package com.pellalio.baselib.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * nickname_ is a separate key from nickname. The getters return fields unchanged, null included.
 */
public class UserBean extends BaseBean {

    private String id;
    private String name;
    private String nickname;
    /**
     * Gson binds this field to the key spelled with the trailing underscore, apart from the
     * nickname key, so the two can hold different values or one can be null.
     */
    private String nickname_;
    private String avatar;
    /**
     * Int fields such as role and gender read 0 when the key is absent; a quoted number like "1"
     * still parses, but a non-numeric string makes Gson throw, which in HttpHelper ends as
     * onServerError with the parse-failure message.
     */
    private int role;
    private int gender;
    private String mobile;
    private int mobile_bind;
    private String email;
    private String hospital;
    private String department;
    /**
     * title and the_title are filled from two distinct keys and nothing here copies one into the
     * other.
     */
    private String title;
    private String the_title;
    private String areas_of_expertise;
    private String serving;
    private int agreement_status;
    private int team_status;
    private String team_name;
    private String team_areas_of_expertise;
    private String team_introduction;
    /**
     * team_member is a plain String: a JSON array or object under this key makes Gson throw,
     * failing the parse of the whole reply in HttpHelper.
     */
    private String team_member;
    /**
     * As a String, star also accepts a numeric JSON value and keeps its text, for example 4.5
     * becomes "4.5".
     */
    private String star;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname_() {
        return nickname_;
    }

    public void setNickname_(String nickname_) {
        this.nickname_ = nickname_;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getMobile_bind() {
        return mobile_bind;
    }

    public void setMobile_bind(int mobile_bind) {
        this.mobile_bind = mobile_bind;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThe_title() {
        return the_title;
    }

    public void setThe_title(String the_title) {
        this.the_title = the_title;
    }

    public String getAreas_of_expertise() {
        return areas_of_expertise;
    }

    public void setAreas_of_expertise(String areas_of_expertise) {
        this.areas_of_expertise = areas_of_expertise;
    }

    public String getServing() {
        return serving;
    }

    public void setServing(String serving) {
        this.serving = serving;
    }

    public int getAgreement_status() {
        return agreement_status;
    }

    public void setAgreement_status(int agreement_status) {
        this.agreement_status = agreement_status;
    }

    public int getTeam_status() {
        return team_status;
    }

    public void setTeam_status(int team_status) {
        this.team_status = team_status;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_areas_of_expertise() {
        return team_areas_of_expertise;
    }

    public void setTeam_areas_of_expertise(String team_areas_of_expertise) {
        this.team_areas_of_expertise = team_areas_of_expertise;
    }

    public String getTeam_introduction() {
        return team_introduction;
    }

    public void setTeam_introduction(String team_introduction) {
        this.team_introduction = team_introduction;
    }

    public String getTeam_member() {
        return team_member;
    }

    public void setTeam_member(String team_member) {
        this.team_member = team_member;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
