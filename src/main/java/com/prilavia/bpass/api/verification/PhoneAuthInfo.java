package com.prilavia.bpass.api.verification;

import com.google.gson.annotations.SerializedName;

/**
 * The identity data of an SMS verification request. VerificationAPI puts these fields, under their
 * JSON names, into the claims of the signed request.
 */
public class PhoneAuthInfo {

    @SerializedName("name")
    private String name;

    /** yyyyMMdd */
    @SerializedName("date_of_birth")
    private String dateOfBirth;

    @SerializedName("gender")
    private String gender;

    /** "1" domestic, "2" foreigner. */
    @SerializedName("nationality")
    private String nationality;

    /** Carrier code. */
    @SerializedName("telecom")
    private String telecom;

    @SerializedName("mobile_number")
    private String mobileNumber;

    public PhoneAuthInfo() {
    }

    /** Sets the name as on the mobile subscription. */
    public void setName(String name) {
        this.name = name;
    }

    /** Sets the date of birth, yyyyMMdd. */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /** Sets the gender code. */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /** Sets "1" for a national, "2" for a foreigner. */
    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    /** Sets the carrier code. */
    public void setTelecom(String telecom) {
        this.telecom = telecom;
    }

    /** Sets the mobile number, digits only. */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
