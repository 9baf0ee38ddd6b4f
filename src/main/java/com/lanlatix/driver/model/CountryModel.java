package com.lanlatix.driver.model;

import com.google.gson.annotations.SerializedName;

/**
 * One country of the phone-number country picker. The picker's list also holds two marker rows
 * whose fields are all "n/a" (the end of the hot countries) or "s/a" (the show-more row).
 */
public class CountryModel {

    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_name")
    private String countryName;
    @SerializedName("country_calling_code")
    private String countryCallingCode;
    private String iso3;
    private boolean selected;
    /** The first country of its letter in the alphabet index. */
    private boolean firstItemAlphabet;
    /** Set on the show-more row. */
    private boolean showAllCountries;

    public CountryModel() {
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCallingCode() {
        return countryCallingCode;
    }

    public void setCountryCallingCode(String countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }

    public String getIso3() {
        return iso3;
    }

    public void setIso3(String iso3) {
        this.iso3 = iso3;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFirstItemAlphabet() {
        return firstItemAlphabet;
    }

    public void setFirstItemAlphabet(boolean firstItemAlphabet) {
        this.firstItemAlphabet = firstItemAlphabet;
    }

    public boolean getShowAllCountries() {
        return showAllCountries;
    }

    public void setShowAllCountries(boolean showAllCountries) {
        this.showAllCountries = showAllCountries;
    }


    public CountryModel(String countryCode, String countryName, String countryCallingCode, boolean selected) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.countryCallingCode = countryCallingCode;
        this.selected = selected;
    }

}
