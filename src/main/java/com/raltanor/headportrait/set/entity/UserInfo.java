package com.raltanor.headportrait.set.entity;

/**
 * The signed-in user's profile as the older profile editor shows it: nickname (else the saved
 * account name), gender "m" or "f", and the location's province, city and district.
 */
public class UserInfo {
    String nickname, savedNickname, gender, province, city, district;

    public UserInfo(String nickname, String savedNickname, String gender, String province, String city, String district) {
        this.nickname = nickname;
        this.savedNickname = savedNickname;
        this.gender = gender;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSavedNickname() {
        return savedNickname;
    }

    public String getGender() {
        return gender;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
