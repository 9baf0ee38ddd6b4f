package com.lanlatix.driver.data.driver.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import com.lanlatix.driver.model.VehicleModel;
import java.util.ArrayList;

/**
 * The signed-in driver as the driver API returns it and DriverUserManager stores it. Field names
 * follow the JSON keys through SerializedName.
 */
public class DriverModel implements Parcelable {

    private int id;
    private String name;
    private String email;
    private String phone;
    @SerializedName("country_code")
    private String countryCode;
    /** Account state, e.g. "approved", "pending_approval", "suspend". */
    @SerializedName("approve_status")
    private String approveStatus;
    @SerializedName("driver_type")
    private String driverType;
    @SerializedName("fleet_partner_id")
    private String fleetPartnerId;
    @SerializedName("fleet_partner_name")
    private String fleetPartnerName;
    @SerializedName("fleet_partner_phone")
    private String fleetPartnerPhone;
    @SerializedName("fleet_partner_beta")
    private Boolean fleetPartnerBeta;
    @SerializedName("vehicle_type_id")
    private String vehicleTypeId;
    @SerializedName("vehicle_type_name")
    private String vehicleTypeName = "";
    private ArrayList<VehicleModel> vehicles;
    private Double rating;
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("citizen_id")
    private String citizenId;
    @SerializedName("license_number")
    private String licenseNumber;
    /** Epoch seconds; 0 when unknown. */
    @SerializedName("license_expiration_date")
    private long licenseExpirationDate;
    @SerializedName("driver_image_url")
    private String driverImageUrl;
    @SerializedName("citizen_id_front_image_url")
    private String citizenIdFrontImageUrl;
    @SerializedName("citizen_id_back_image_url")
    private String citizenIdBackImageUrl;
    @SerializedName("license_front_image_url")
    private String licenseFrontImageUrl;
    @SerializedName("license_back_image_url")
    private String licenseBackImageUrl;
    @SerializedName("digital_signature_image_url")
    private String digitalSignatureImageUrl;
    @SerializedName("can_change_digital_signature")
    private Boolean canChangeDigitalSignature;
    @SerializedName("bca_virtual_account")
    private String bcaVirtualAccount;
    /** Bank of the virtual account. */
    @SerializedName("bank_name")
    private String bankName;
    /** Epoch seconds of the phone verification; 0 before it. */
    @SerializedName("sms_confirmed_at")
    private long smsConfirmedAt;
    @SerializedName("must_update_password")
    private Boolean mustUpdatePassword;
    @SerializedName("is_available")
    private Boolean available;
    /** Numeric code of the status before the current one (12: suspended for a banned app). */
    @SerializedName("previous_status")
    private Integer previousStatus;
    /** Still in the onboarding quick-start section. */
    @SerializedName("is_in_qs_section")
    private Boolean inQSSection;
    /** Which booking time types the driver takes. */
    @SerializedName("is_accept_immediate")
    private Boolean acceptImmediate;
    @SerializedName("is_accept_schedule")
    private Boolean acceptSchedule;
    @SerializedName("is_accept_full_day")
    private Boolean acceptFullDay;
    @SerializedName("is_accept_long_haul")
    private Boolean acceptLongHaul;
    @SerializedName("is_waiting_new_gen_pod_to_submit")
    public Boolean waitingNewGenPODToSubmit;
    @SerializedName("suspend_banned_app_type")
    private String suspendBannedAppType;
    @SerializedName("registered_address")
    private String registeredAddress;
    /** Freshchat restore id of the driver's conversations. */
    @SerializedName("restore_id")
    private String restoreId;
    @SerializedName("driver_onboarding_info")
    private DriverOnboardingInfo driverOnboardingInfo;

    public DriverModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getDriverType() {
        return driverType;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    public String getFleetPartnerId() {
        return fleetPartnerId;
    }

    public void setFleetPartnerId(String fleetPartnerId) {
        this.fleetPartnerId = fleetPartnerId;
    }

    public String getFleetPartnerName() {
        return fleetPartnerName;
    }

    public void setFleetPartnerName(String fleetPartnerName) {
        this.fleetPartnerName = fleetPartnerName;
    }

    public String getFleetPartnerPhone() {
        return fleetPartnerPhone;
    }

    public void setFleetPartnerPhone(String fleetPartnerPhone) {
        this.fleetPartnerPhone = fleetPartnerPhone;
    }

    public Boolean isFleetPartnerBeta() {
        return fleetPartnerBeta;
    }

    public void setFleetPartnerBeta(Boolean fleetPartnerBeta) {
        this.fleetPartnerBeta = fleetPartnerBeta;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public ArrayList<VehicleModel> getVehicles() {
        return vehicles;
    }

    public void setVehicles(ArrayList<VehicleModel> vehicles) {
        this.vehicles = vehicles;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getCitizenId() {
        return citizenId;
    }

    public void setCitizenId(String citizenId) {
        this.citizenId = citizenId;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public long getLicenseExpirationDate() {
        return licenseExpirationDate;
    }

    public void setLicenseExpirationDate(long licenseExpirationDate) {
        this.licenseExpirationDate = licenseExpirationDate;
    }

    public String getDriverImageUrl() {
        return driverImageUrl;
    }

    public void setDriverImageUrl(String driverImageUrl) {
        this.driverImageUrl = driverImageUrl;
    }

    public String getCitizenIdFrontImageUrl() {
        return citizenIdFrontImageUrl;
    }

    public void setCitizenIdFrontImageUrl(String citizenIdFrontImageUrl) {
        this.citizenIdFrontImageUrl = citizenIdFrontImageUrl;
    }

    public String getCitizenIdBackImageUrl() {
        return citizenIdBackImageUrl;
    }

    public void setCitizenIdBackImageUrl(String citizenIdBackImageUrl) {
        this.citizenIdBackImageUrl = citizenIdBackImageUrl;
    }

    public String getLicenseFrontImageUrl() {
        return licenseFrontImageUrl;
    }

    public void setLicenseFrontImageUrl(String licenseFrontImageUrl) {
        this.licenseFrontImageUrl = licenseFrontImageUrl;
    }

    public String getLicenseBackImageUrl() {
        return licenseBackImageUrl;
    }

    public void setLicenseBackImageUrl(String licenseBackImageUrl) {
        this.licenseBackImageUrl = licenseBackImageUrl;
    }

    public String getDigitalSignatureImageUrl() {
        return digitalSignatureImageUrl;
    }

    public void setDigitalSignatureImageUrl(String digitalSignatureImageUrl) {
        this.digitalSignatureImageUrl = digitalSignatureImageUrl;
    }

    public Boolean isCanChangeDigitalSignature() {
        return canChangeDigitalSignature;
    }

    public void setCanChangeDigitalSignature(Boolean canChangeDigitalSignature) {
        this.canChangeDigitalSignature = canChangeDigitalSignature;
    }

    public String getBcaVirtualAccount() {
        return bcaVirtualAccount;
    }

    public void setBcaVirtualAccount(String bcaVirtualAccount) {
        this.bcaVirtualAccount = bcaVirtualAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public long getSmsConfirmedAt() {
        return smsConfirmedAt;
    }

    public void setSmsConfirmedAt(long smsConfirmedAt) {
        this.smsConfirmedAt = smsConfirmedAt;
    }

    public Boolean isMustUpdatePassword() {
        return mustUpdatePassword;
    }

    public void setMustUpdatePassword(Boolean mustUpdatePassword) {
        this.mustUpdatePassword = mustUpdatePassword;
    }

    public Boolean isAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public Integer getPreviousStatus() {
        return previousStatus;
    }

    public void setPreviousStatus(Integer previousStatus) {
        this.previousStatus = previousStatus;
    }

    public Boolean isInQSSection() {
        return inQSSection;
    }

    public void setInQSSection(Boolean inQSSection) {
        this.inQSSection = inQSSection;
    }

    public Boolean isAcceptImmediate() {
        return acceptImmediate;
    }

    public void setAcceptImmediate(Boolean acceptImmediate) {
        this.acceptImmediate = acceptImmediate;
    }

    public Boolean isAcceptSchedule() {
        return acceptSchedule;
    }

    public void setAcceptSchedule(Boolean acceptSchedule) {
        this.acceptSchedule = acceptSchedule;
    }

    public Boolean isAcceptFullDay() {
        return acceptFullDay;
    }

    public void setAcceptFullDay(Boolean acceptFullDay) {
        this.acceptFullDay = acceptFullDay;
    }

    public Boolean isAcceptLongHaul() {
        return acceptLongHaul;
    }

    public void setAcceptLongHaul(Boolean acceptLongHaul) {
        this.acceptLongHaul = acceptLongHaul;
    }

    public Boolean isWaitingNewGenPODToSubmit() {
        return waitingNewGenPODToSubmit;
    }

    public void setWaitingNewGenPODToSubmit(Boolean waitingNewGenPODToSubmit) {
        this.waitingNewGenPODToSubmit = waitingNewGenPODToSubmit;
    }

    public String getSuspendBannedAppType() {
        return suspendBannedAppType;
    }

    public void setSuspendBannedAppType(String suspendBannedAppType) {
        this.suspendBannedAppType = suspendBannedAppType;
    }

    public String getRegisteredAddress() {
        return registeredAddress;
    }

    public void setRegisteredAddress(String registeredAddress) {
        this.registeredAddress = registeredAddress;
    }

    public String getRestoreId() {
        return restoreId;
    }

    public void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }

    public DriverOnboardingInfo getDriverOnboardingInfo() {
        return driverOnboardingInfo;
    }

    public void setDriverOnboardingInfo(DriverOnboardingInfo driverOnboardingInfo) {
        this.driverOnboardingInfo = driverOnboardingInfo;
    }


    /** Why a driver suspended for banned apps was suspended, as suspendBannedAppType holds it. */
    public enum SuspendBannedApp {
        PROHIBITED("prohibited_app"),
        COMPETITOR("competitor_app");

        private final String type;

        SuspendBannedApp(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** A driver has verified the phone number once the SMS confirmation time is set. */
    public boolean isVerified() {
        return smsConfirmedAt > 0;
    }

    /**
     * Every field goes through writeValue/readValue in declaration order, so the reader and the
     * writer stay in step field for field.
     */
    protected DriverModel(Parcel in) {
        ClassLoader loader = DriverModel.class.getClassLoader();
        id = (Integer) in.readValue(loader);
        name = (String) in.readValue(loader);
        email = (String) in.readValue(loader);
        phone = (String) in.readValue(loader);
        countryCode = (String) in.readValue(loader);
        approveStatus = (String) in.readValue(loader);
        driverType = (String) in.readValue(loader);
        fleetPartnerId = (String) in.readValue(loader);
        fleetPartnerName = (String) in.readValue(loader);
        fleetPartnerPhone = (String) in.readValue(loader);
        fleetPartnerBeta = (Boolean) in.readValue(loader);
        vehicleTypeId = (String) in.readValue(loader);
        vehicleTypeName = (String) in.readValue(loader);
        vehicles = (ArrayList<VehicleModel>) in.readValue(loader);
        rating = (Double) in.readValue(loader);
        referralCode = (String) in.readValue(loader);
        citizenId = (String) in.readValue(loader);
        licenseNumber = (String) in.readValue(loader);
        licenseExpirationDate = (Long) in.readValue(loader);
        driverImageUrl = (String) in.readValue(loader);
        citizenIdFrontImageUrl = (String) in.readValue(loader);
        citizenIdBackImageUrl = (String) in.readValue(loader);
        licenseFrontImageUrl = (String) in.readValue(loader);
        licenseBackImageUrl = (String) in.readValue(loader);
        digitalSignatureImageUrl = (String) in.readValue(loader);
        canChangeDigitalSignature = (Boolean) in.readValue(loader);
        bcaVirtualAccount = (String) in.readValue(loader);
        bankName = (String) in.readValue(loader);
        smsConfirmedAt = (Long) in.readValue(loader);
        mustUpdatePassword = (Boolean) in.readValue(loader);
        available = (Boolean) in.readValue(loader);
        previousStatus = (Integer) in.readValue(loader);
        inQSSection = (Boolean) in.readValue(loader);
        acceptImmediate = (Boolean) in.readValue(loader);
        acceptSchedule = (Boolean) in.readValue(loader);
        acceptFullDay = (Boolean) in.readValue(loader);
        acceptLongHaul = (Boolean) in.readValue(loader);
        waitingNewGenPODToSubmit = (Boolean) in.readValue(loader);
        suspendBannedAppType = (String) in.readValue(loader);
        registeredAddress = (String) in.readValue(loader);
        restoreId = (String) in.readValue(loader);
        driverOnboardingInfo = (DriverOnboardingInfo) in.readValue(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(email);
        dest.writeValue(phone);
        dest.writeValue(countryCode);
        dest.writeValue(approveStatus);
        dest.writeValue(driverType);
        dest.writeValue(fleetPartnerId);
        dest.writeValue(fleetPartnerName);
        dest.writeValue(fleetPartnerPhone);
        dest.writeValue(fleetPartnerBeta);
        dest.writeValue(vehicleTypeId);
        dest.writeValue(vehicleTypeName);
        dest.writeValue(vehicles);
        dest.writeValue(rating);
        dest.writeValue(referralCode);
        dest.writeValue(citizenId);
        dest.writeValue(licenseNumber);
        dest.writeValue(licenseExpirationDate);
        dest.writeValue(driverImageUrl);
        dest.writeValue(citizenIdFrontImageUrl);
        dest.writeValue(citizenIdBackImageUrl);
        dest.writeValue(licenseFrontImageUrl);
        dest.writeValue(licenseBackImageUrl);
        dest.writeValue(digitalSignatureImageUrl);
        dest.writeValue(canChangeDigitalSignature);
        dest.writeValue(bcaVirtualAccount);
        dest.writeValue(bankName);
        dest.writeValue(smsConfirmedAt);
        dest.writeValue(mustUpdatePassword);
        dest.writeValue(available);
        dest.writeValue(previousStatus);
        dest.writeValue(inQSSection);
        dest.writeValue(acceptImmediate);
        dest.writeValue(acceptSchedule);
        dest.writeValue(acceptFullDay);
        dest.writeValue(acceptLongHaul);
        dest.writeValue(waitingNewGenPODToSubmit);
        dest.writeValue(suspendBannedAppType);
        dest.writeValue(registeredAddress);
        dest.writeValue(restoreId);
        dest.writeValue(driverOnboardingInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DriverModel> CREATOR = new Creator<DriverModel>() {
        @Override
        public DriverModel createFromParcel(Parcel in) {
            return new DriverModel(in);
        }

        @Override
        public DriverModel[] newArray(int size) {
            return new DriverModel[size];
        }
    };
}
