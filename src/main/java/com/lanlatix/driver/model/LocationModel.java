package com.lanlatix.driver.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import com.lanlatix.driver.enums.LocationTrackingType;
import com.lanlatix.driver.map.map_v1.model.AddressComponentModel;
import java.util.ArrayList;
import java.util.List;

/**
 * One stop of a booking: a pickup or a drop-off, its recipient and what has been done there.
 * Field names follow the JSON keys through SerializedName.
 */
public class LocationModel implements Parcelable {

    private String id;
    private String name;
    private String description;
    @SerializedName("short_name")
    private String shortName;
    private double latitude;
    private double longitude;
    private ArrayList<AddressComponentModel> address_components;
    /** "pickup" or "destination", see LocationType. */
    @SerializedName("location_type")
    private String locationType;
    /** Position of the location in the booking, from 0. */
    private Integer index;
    @SerializedName("ltl_booking_id")
    private String ltlBookingId;
    /** Name of the LTL load the location belongs to. */
    @SerializedName("load_name")
    private String loadName;
    /** Set on the device: the load label shown next to the address. */
    private String secondAdditionalInfo;
    /** Set on the device: the text of the driver's distance to this pickup. */
    private String distanceToPickup;

    // Recipient
    @SerializedName("recipient_name")
    private String recipientName;
    @SerializedName("recipient_first_name")
    private String recipientFirstName = "";
    @SerializedName("recipient_phone")
    private String recipientPhone;
    /** Id of the recipient, under which the driver can chat with them. */
    @SerializedName("recipient_id")
    private Integer recipientId;
    @SerializedName("recipient_avatar")
    private String recipientAvatar;
    /** The phone is a masked relay number. */
    @SerializedName("is_phone_mask")
    private Boolean phoneMask;
    @SerializedName("is_payer")
    private boolean payer;
    @SerializedName("collect_cash")
    private Double collectCash;
    @SerializedName("need_cod")
    private boolean needCod;
    @SerializedName("need_pod")
    private boolean needPod;
    @SerializedName("extra_requirement_locations")
    private ArrayList<ExtraRequirement> extraRequirementLocations;
    @SerializedName("driver_note")
    private String driverNote;

    // Progress
    @SerializedName("has_signature")
    private boolean hasSignature;
    @SerializedName("arrived_at")
    private String arrivedAt;
    @SerializedName("arrived_lat")
    private double arrivedLat;
    @SerializedName("arrived_lng")
    private double arrivedLng;
    /** The arrival ("I have arrived") was recorded. */
    @SerializedName("is_iha_recorded")
    private boolean ihaRecorded;
    /** The arrival was recorded by the driver's tap. */
    @SerializedName("is_manual_iha_recorded")
    private boolean manualIhaRecorded;
    @SerializedName("has_auto_depart_event")
    private boolean hasAutoDepartEvent;
    @SerializedName("position_trackings")
    private ArrayList<PositionTracking> positionTrackings;
    /** Photos the driver took of the goods here. */
    @SerializedName("proof_of_delivery_photos")
    private ArrayList<NotePicture> proofOfDeliveryPhotos;
    @SerializedName("has_clawback_request")
    private boolean hasClawbackRequest;
    @SerializedName("is_clawback_completed")
    private boolean clawbackCompleted;

    // Reimbursements at this location
    @SerializedName("tolls_fees")
    private double tollsFees;
    @SerializedName("parking_fees")
    private double parkingFees;
    @SerializedName("tolls_confirmed")
    private Boolean tollsConfirmed;
    @SerializedName("parking_confirmed")
    private Boolean parkingConfirmed;

    public LocationModel() {
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public ArrayList<AddressComponentModel> getAddress_components() {
        return address_components;
    }

    public void setAddress_components(ArrayList<AddressComponentModel> address_components) {
        this.address_components = address_components;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getLtlBookingId() {
        return ltlBookingId;
    }

    public void setLtlBookingId(String ltlBookingId) {
        this.ltlBookingId = ltlBookingId;
    }

    public String getLoadName() {
        return loadName;
    }

    public void setLoadName(String loadName) {
        this.loadName = loadName;
    }

    public String getSecondAdditionalInfo() {
        return secondAdditionalInfo;
    }

    public void setSecondAdditionalInfo(String secondAdditionalInfo) {
        this.secondAdditionalInfo = secondAdditionalInfo;
    }

    public String getDistanceToPickup() {
        return distanceToPickup;
    }

    public void setDistanceToPickup(String distanceToPickup) {
        this.distanceToPickup = distanceToPickup;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientFirstName() {
        return recipientFirstName;
    }

    public void setRecipientFirstName(String recipientFirstName) {
        this.recipientFirstName = recipientFirstName;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientAvatar() {
        return recipientAvatar;
    }

    public void setRecipientAvatar(String recipientAvatar) {
        this.recipientAvatar = recipientAvatar;
    }

    public Boolean isPhoneMask() {
        return phoneMask;
    }

    public void setPhoneMask(Boolean phoneMask) {
        this.phoneMask = phoneMask;
    }

    public boolean isPayer() {
        return payer;
    }

    public void setPayer(boolean payer) {
        this.payer = payer;
    }

    public Double getCollectCash() {
        return collectCash;
    }

    public void setCollectCash(Double collectCash) {
        this.collectCash = collectCash;
    }

    public boolean getNeedCod() {
        return needCod;
    }

    public void setNeedCod(boolean needCod) {
        this.needCod = needCod;
    }

    public boolean getNeedPod() {
        return needPod;
    }

    public void setNeedPod(boolean needPod) {
        this.needPod = needPod;
    }

    public ArrayList<ExtraRequirement> getExtraRequirementLocations() {
        return extraRequirementLocations;
    }

    public void setExtraRequirementLocations(ArrayList<ExtraRequirement> extraRequirementLocations) {
        this.extraRequirementLocations = extraRequirementLocations;
    }

    public String getDriverNote() {
        return driverNote;
    }

    public void setDriverNote(String driverNote) {
        this.driverNote = driverNote;
    }

    public boolean getHasSignature() {
        return hasSignature;
    }

    public void setHasSignature(boolean hasSignature) {
        this.hasSignature = hasSignature;
    }

    public String getArrivedAt() {
        return arrivedAt;
    }

    public void setArrivedAt(String arrivedAt) {
        this.arrivedAt = arrivedAt;
    }

    public double getArrivedLat() {
        return arrivedLat;
    }

    public void setArrivedLat(double arrivedLat) {
        this.arrivedLat = arrivedLat;
    }

    public double getArrivedLng() {
        return arrivedLng;
    }

    public void setArrivedLng(double arrivedLng) {
        this.arrivedLng = arrivedLng;
    }

    public boolean isIhaRecorded() {
        return ihaRecorded;
    }

    public void setIhaRecorded(boolean ihaRecorded) {
        this.ihaRecorded = ihaRecorded;
    }

    public boolean isManualIhaRecorded() {
        return manualIhaRecorded;
    }

    public void setManualIhaRecorded(boolean manualIhaRecorded) {
        this.manualIhaRecorded = manualIhaRecorded;
    }

    public boolean getHasAutoDepartEvent() {
        return hasAutoDepartEvent;
    }

    public void setHasAutoDepartEvent(boolean hasAutoDepartEvent) {
        this.hasAutoDepartEvent = hasAutoDepartEvent;
    }

    public ArrayList<PositionTracking> getPositionTrackings() {
        return positionTrackings;
    }

    public void setPositionTrackings(ArrayList<PositionTracking> positionTrackings) {
        this.positionTrackings = positionTrackings;
    }

    public ArrayList<NotePicture> getProofOfDeliveryPhotos() {
        return proofOfDeliveryPhotos;
    }

    public void setProofOfDeliveryPhotos(ArrayList<NotePicture> proofOfDeliveryPhotos) {
        this.proofOfDeliveryPhotos = proofOfDeliveryPhotos;
    }

    public boolean getHasClawbackRequest() {
        return hasClawbackRequest;
    }

    public void setHasClawbackRequest(boolean hasClawbackRequest) {
        this.hasClawbackRequest = hasClawbackRequest;
    }

    public boolean isClawbackCompleted() {
        return clawbackCompleted;
    }

    public void setClawbackCompleted(boolean clawbackCompleted) {
        this.clawbackCompleted = clawbackCompleted;
    }

    public double getTollsFees() {
        return tollsFees;
    }

    public void setTollsFees(double tollsFees) {
        this.tollsFees = tollsFees;
    }

    public double getParkingFees() {
        return parkingFees;
    }

    public void setParkingFees(double parkingFees) {
        this.parkingFees = parkingFees;
    }

    public Boolean getTollsConfirmed() {
        return tollsConfirmed;
    }

    public void setTollsConfirmed(Boolean tollsConfirmed) {
        this.tollsConfirmed = tollsConfirmed;
    }

    public Boolean getParkingConfirmed() {
        return parkingConfirmed;
    }

    public void setParkingConfirmed(Boolean parkingConfirmed) {
        this.parkingConfirmed = parkingConfirmed;
    }


    /** A copy of this location; the lists are shared with the original. */
    public LocationModel copy() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new LocationModel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The same list as getExtraRequirementLocations(), under the name the address list uses. */
    public ArrayList<ExtraRequirement> getExtraRequirements() {
        return extraRequirementLocations;
    }

    /** Coordinates that can be used: not both zero. */
    public boolean isValidLocation() {
        return latitude != 0.0 || longitude != 0.0;
    }

    /**
     * Whether the recipient's phone may be shown: the booking allows phone numbers to be shown to
     * the driver, or the number is a masked relay number.
     */
    public boolean isShowPhoneNumber(Boolean showPhoneNumberToDriver) {
        return Boolean.TRUE.equals(showPhoneNumberToDriver) || Boolean.TRUE.equals(phoneMask);
    }

    /**
     * The location name made of the address components whose type is one of the given types, in
     * the order of the components (e.g. district and city for a booking still being offered).
     * Without types, or with no matching component, it is the location's name.
     */
    public String getLocationNameFromAddressComponent(List<String> types) {
        if (types == null || types.isEmpty() || address_components == null) return name;
        List<String> parts = new ArrayList<>();
        for (AddressComponentModel component : address_components) {
            if (component.getTypes() == null || component.getLongName() == null) continue;
            for (String type : component.getTypes()) {
                if (types.contains(type)) {
                    parts.add(component.getLongName());
                    break;
                }
            }
        }
        return parts.isEmpty() ? name : TextUtils.join(", ", parts);
    }

    /**
     * The given photos as attachments to show (not deletable), tagged with this location's LTL
     * booking.
     */
    public ArrayList<BookingAttachmentModel> convertToBookingAttachmentModel(List<NotePicture> photos) {
        ArrayList<BookingAttachmentModel> attachments = new ArrayList<>();
        if (photos == null) return attachments;
        for (NotePicture photo : photos) {
            if (photo == null) continue;
            BookingAttachmentModel attachment = new BookingAttachmentModel();
            attachment.setId(photo.getId());
            attachment.setDocumentUrl(photo.getDocumentUrl() != null ? photo.getDocumentUrl() : photo.getImageUrl());
            attachment.setDocumentFileName(photo.getDocumentFileName());
            attachment.setDocumentContentType(photo.getDocumentContentType());
            attachment.setLtlBookingId(ltlBookingId);
            attachment.setAllowToDelete(false);
            attachments.add(attachment);
        }
        return attachments;
    }

    /** The first tracking recorded at this location with one of the given types, or null. */
    public PositionTracking getPositionTrackingData(LocationTrackingType... types) {
        if (positionTrackings == null) return null;
        for (PositionTracking tracking : positionTrackings) {
            if (tracking == null) continue;
            for (LocationTrackingType type : types) {
                if (type.getValue().equals(tracking.getTrackingType())) return tracking;
            }
        }
        return null;
    }

    /**
     * Every field goes through writeValue/readValue in declaration order, so the reader and the
     * writer stay in step field for field.
     */
    protected LocationModel(Parcel in) {
        ClassLoader loader = LocationModel.class.getClassLoader();
        id = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        description = (String) in.readValue(loader);
        shortName = (String) in.readValue(loader);
        latitude = (Double) in.readValue(loader);
        longitude = (Double) in.readValue(loader);
        address_components = (ArrayList<AddressComponentModel>) in.readValue(loader);
        locationType = (String) in.readValue(loader);
        index = (Integer) in.readValue(loader);
        ltlBookingId = (String) in.readValue(loader);
        loadName = (String) in.readValue(loader);
        secondAdditionalInfo = (String) in.readValue(loader);
        distanceToPickup = (String) in.readValue(loader);
        recipientName = (String) in.readValue(loader);
        recipientFirstName = (String) in.readValue(loader);
        recipientPhone = (String) in.readValue(loader);
        recipientId = (Integer) in.readValue(loader);
        recipientAvatar = (String) in.readValue(loader);
        phoneMask = (Boolean) in.readValue(loader);
        payer = (Boolean) in.readValue(loader);
        collectCash = (Double) in.readValue(loader);
        needCod = (Boolean) in.readValue(loader);
        needPod = (Boolean) in.readValue(loader);
        extraRequirementLocations = (ArrayList<ExtraRequirement>) in.readValue(loader);
        driverNote = (String) in.readValue(loader);
        hasSignature = (Boolean) in.readValue(loader);
        arrivedAt = (String) in.readValue(loader);
        arrivedLat = (Double) in.readValue(loader);
        arrivedLng = (Double) in.readValue(loader);
        ihaRecorded = (Boolean) in.readValue(loader);
        manualIhaRecorded = (Boolean) in.readValue(loader);
        hasAutoDepartEvent = (Boolean) in.readValue(loader);
        positionTrackings = (ArrayList<PositionTracking>) in.readValue(loader);
        proofOfDeliveryPhotos = (ArrayList<NotePicture>) in.readValue(loader);
        hasClawbackRequest = (Boolean) in.readValue(loader);
        clawbackCompleted = (Boolean) in.readValue(loader);
        tollsFees = (Double) in.readValue(loader);
        parkingFees = (Double) in.readValue(loader);
        tollsConfirmed = (Boolean) in.readValue(loader);
        parkingConfirmed = (Boolean) in.readValue(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(description);
        dest.writeValue(shortName);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(address_components);
        dest.writeValue(locationType);
        dest.writeValue(index);
        dest.writeValue(ltlBookingId);
        dest.writeValue(loadName);
        dest.writeValue(secondAdditionalInfo);
        dest.writeValue(distanceToPickup);
        dest.writeValue(recipientName);
        dest.writeValue(recipientFirstName);
        dest.writeValue(recipientPhone);
        dest.writeValue(recipientId);
        dest.writeValue(recipientAvatar);
        dest.writeValue(phoneMask);
        dest.writeValue(payer);
        dest.writeValue(collectCash);
        dest.writeValue(needCod);
        dest.writeValue(needPod);
        dest.writeValue(extraRequirementLocations);
        dest.writeValue(driverNote);
        dest.writeValue(hasSignature);
        dest.writeValue(arrivedAt);
        dest.writeValue(arrivedLat);
        dest.writeValue(arrivedLng);
        dest.writeValue(ihaRecorded);
        dest.writeValue(manualIhaRecorded);
        dest.writeValue(hasAutoDepartEvent);
        dest.writeValue(positionTrackings);
        dest.writeValue(proofOfDeliveryPhotos);
        dest.writeValue(hasClawbackRequest);
        dest.writeValue(clawbackCompleted);
        dest.writeValue(tollsFees);
        dest.writeValue(parkingFees);
        dest.writeValue(tollsConfirmed);
        dest.writeValue(parkingConfirmed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };
}
