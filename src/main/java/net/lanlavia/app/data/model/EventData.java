/*
 * A data model for one event that Gson fills from JSON keys and that Android can pass between
 * components as a Parcelable. Its string and list getters replace a null field with "" or an empty
 * list and store that value, so later reads return the same object. Its setters return this, so
 * calls can be chained. isLiveStreaming, isPublic and getCompany compute their answers from the
 * stored fields. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order.
 */
package net.lanlavia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class EventData implements Parcelable {

    private String LOG_TAG = EventData.class.getSimpleName();

    public static final String EVENT_TYPE_LIVE = "LIVE";
    public static final String EVENT_TYPE_VOD = "VOD";

    /**
     * The id stays -1 until JSON or setId provides one. It is the first value that equals compares
     * and the seed of hashCode.
     */
    @SerializedName("id")
    private int mId = -1;

    @SerializedName("name")
    private String mName = "";

    @SerializedName("description")
    private String mDescription = "";

    // this is a constructed property
    private String mCompany;

    //display-able company data
    @SerializedName("company")
    private CompanyData mCompanyObj;


    @SerializedName("image_url")
    private String mThumbnail = "";

    @SerializedName("streams")
    private ArrayList<StreamData> mStreams = new ArrayList<>();

    /**
     * Unlike mStreams, this single stream is not written to the parcel and is not part of equals
     * or hashCode.
     */
    @SerializedName("stream")
    private StreamData streamObj;


    @SerializedName("readiness")
    private ArrayList<ReadyData> mReadyData = new ArrayList<>();

    /**
     * These three flags have no JSON key declared. Only mIsPlayable and isFavorite are written to
     * the parcel, so isMyEvent comes back false after unparcelling.
     */
    private boolean mIsPlayable;
    private boolean isFavorite;
    private boolean isMyEvent;

    @SerializedName("is_live")
    private boolean mIsLive;

    @SerializedName("type")
    private String mType;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("state")
    private String mState;

    //camera ids specific to this event
    @SerializedName("camera_ids")
    private List<String> mCameraIds = new ArrayList<>();

    //camera Items that was set to be used on the front end
    @SerializedName("cameras")
    private ArrayList<CameraItem> mCameraList = new ArrayList<>();

    @SerializedName("pin_code")
    private String mPinCode;

    @SerializedName("privacy")
    private String privacySetting;

    @SerializedName("share_code")
    private String shareCode;

    /**
     * A boxed Boolean that stays null until getFeatured or setFeatured assigns it. It is not
     * parcelled.
     */
    private Boolean isFeatured;

    @SerializedName("channel")
    private Channel channel;

    /**
     * Both timestamps stay -1 until set, and neither is written to the parcel, so an unparcelled
     * event reports -1 for both.
     */
    @SerializedName("created_at")
    private int createdAt = -1;

    @SerializedName("published_at")
    private int publishedAt = -1;

    @SerializedName("content_type")
    private String contentType;

    /**
     * Field initializers run before this body, so any field not read here keeps its declared
     * default: mCameraIds is an empty list, createdAt and publishedAt are -1, and privacySetting,
     * streamObj and isFeatured are null. Adding or reordering a read here without the same change
     * in writeToParcel shifts every later value.
     */
    protected EventData(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mDescription = in.readString();
        mCompanyObj = in.readParcelable(CompanyData.class.getClassLoader());
        mThumbnail = in.readString();
        // createTypedArrayList returns null when the writer wrote a null list. getStreamData and
        // getReadyData then replace that null with an empty list.
        mStreams = in.createTypedArrayList(StreamData.CREATOR);
        mReadyData = in.createTypedArrayList(ReadyData.CREATOR);
        mIsPlayable = in.readByte() != 0;
        isFavorite = in.readByte() != 0;
        mIsLive = in.readByte() != 0;
        mCompany = in.readString();
        mType = in.readString();
        mStatus = in.readString();
        mState = in.readString();
        // camera ids are not parcelled
        mCameraList = in.createTypedArrayList(CameraItem.CREATOR);
        mPinCode = in.readString();
        shareCode = in.readString();
        channel = in.readParcelable(Channel.class.getClassLoader());
        contentType = in.readString();
    }

    /**
     * Android uses this creator to rebuild an event, or an array of events, from a parcel. Both
     * methods delegate to the Parcel constructor or to a plain array allocation.
     */
    public static final Creator<EventData> CREATOR = new Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel in) {
            return new EventData(in);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };

    public EventData() {
    }

    public int getId() {
        return mId;
    }

    public EventData setId(int id) {
        mId = id;
        return this;
    }

    public String getName() {
        // The "" stored here changes the field itself, so a null name that equals would treat as
        // different from "" becomes equal to "" once this getter has been called.
        if (mName == null) mName = "";

        return mName;
    }

    public EventData setName(String name) {
        mName = name;
        return this;
    }

    public String getDescription() {
        if (mDescription == null) mDescription = "";

        return mDescription;
    }

    public EventData setDescription(String description) {
        mDescription = description;
        return this;
    }

    /**
     * The result comes from the cached mCompany first. Otherwise it comes from the company
     * object's name, which is copied into mCompany so later calls skip the object. If both are
     * null, the result is "" and nothing is cached.
     */
    public String getCompany() {
        if (mCompany != null) {
            return mCompany;
        }

        if (mCompanyObj != null) {
            mCompany = mCompanyObj.getName();

            return mCompanyObj.getName();
        }

        return "";
    }

    public CompanyData getCompanyObj() {
        return mCompanyObj;
    }

    public EventData setCompanyObj(CompanyData companyObj) {
        mCompanyObj = companyObj;
        return this;
    }

    public String getThumbnail() {
        if (mThumbnail == null) mThumbnail = "";

        return mThumbnail;
    }

    public EventData setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
        return this;
    }

    /**
     * This returns the stored list itself, not a copy, so changes a caller makes to it change this
     * event and its equals and hashCode.
     */
    public ArrayList<StreamData> getStreamData() {
        if (mStreams == null) mStreams = new ArrayList<>();

        return mStreams;
    }

    public EventData setStreamData(ArrayList<StreamData> streams) {
        mStreams = streams;
        return this;
    }

    public StreamData getStreamObj() {
        return streamObj;
    }

    public EventData setStreamObj(StreamData streamObj) {
        this.streamObj = streamObj;
        return this;
    }


    public ArrayList<ReadyData> getReadyData() {
        if (mReadyData == null) mReadyData = new ArrayList<>();

        return mReadyData;
    }

    public EventData setReadyData(ArrayList<ReadyData> readyData) {
        mReadyData = readyData;
        return this;
    }

    public boolean isPlayable() {
        return mIsPlayable;
    }

    public EventData setPlayable(boolean playable) {
        mIsPlayable = playable;
        return this;
    }

    /**
     * This returns true for every event; no field is read.
     */
    public boolean isAvailable() {
        return true;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public EventData setFavorite(boolean favorite) {
        isFavorite = favorite;
        return this;
    }

    public boolean isMyEvent() {
        return isMyEvent;
    }

    public EventData setIsMyEvent(boolean myEvent) {
        isMyEvent = myEvent;
        return this;
    }

    public boolean isLive() {
        return mIsLive;
    }

    public EventData setLive(boolean live) {
        mIsLive = live;
        return this;
    }

    public String getState() {
        // A missing state defaults to the name of OFF_AIR, which is "OFF_AIR", and is stored.
        // isLiveStreaming does not use this getter, so a null state still makes it return false.
        if (mState == null) mState = EventState.OFF_AIR.name();

        return mState;
    }

    public EventData setState(String state) {
        mState = state;
        return this;
    }

    public String getStatus() {
        if (mStatus == null) mStatus = "";

        return mStatus;
    }

    public EventData setStatus(String status) {
        mStatus = status;
        return this;
    }

    public String getType() {
        if (mType == null) mType = "";

        return mType;
    }

    public EventData setType(String type) {
        mType = type;
        return this;
    }


    /**
     * Reads mState and mStatus directly rather than through their getters, so it returns false
     * without storing defaults when either was never set or came back null from JSON or a parcel.
     * Both must equal the exact upper-case strings for a true result.
     */
    public boolean isLiveStreaming() {
        // event that is ongoing streaming and has an ON_AIR status
        return (!"STREAMING".equals(mState)) ? false :
                (!"ON_AIR".equals(mStatus)) ? false :
                        true;
    }

    /**
     * valueOf matches the enum constant name exactly. For example, "PUBLIC" gives true and
     * "PRIVATE" gives false, while a string that is no constant name, such as "public", makes
     * valueOf throw IllegalArgumentException. A null setting gives false.
     */
    public boolean isPublic() {
        if (privacySetting != null) {
            PrivacySetting pricvacySettingEnum = PrivacySetting.valueOf(privacySetting);
            return pricvacySettingEnum.equals(PrivacySetting.PUBLIC);
        } else {
            return false;
        }
    }

    /**
     * Only the id, name, description, company object, thumbnail, streams, ready data and the
     * playable, favorite and live flags are compared. Type, state, status, cameras, codes, channel
     * and timestamps do not affect equality. A null field equals only a null field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventData eventData = (EventData) o;

        if (mId != eventData.mId) return false;
        if (mIsPlayable != eventData.mIsPlayable) return false;
        if (isFavorite != eventData.isFavorite) return false;
        if (mIsLive != eventData.mIsLive) return false;
        if (mName != null ? !mName.equals(eventData.mName) : eventData.mName != null)
            return false;
        if (mDescription != null ? !mDescription.equals(eventData.mDescription) : eventData.mDescription != null)
            return false;
        if (mCompanyObj != null ? !mCompanyObj.equals(eventData.mCompanyObj) : eventData.mCompanyObj != null)
            return false;
        if (mThumbnail != null ? !mThumbnail.equals(eventData.mThumbnail) : eventData.mThumbnail != null)
            return false;
        if (mStreams != null ? !mStreams.equals(eventData.mStreams) : eventData.mStreams != null)
            return false;
        return mReadyData != null ? mReadyData.equals(eventData.mReadyData) : eventData.mReadyData == null;
    }

    /**
     * As with the other string getters, a null pin code is replaced by "" and stored, so a caller
     * never receives null.
     */
    public String getPinCode() {
        if (mPinCode == null) mPinCode = "";

        return mPinCode;
    }

    public EventData setPincode(String pinCode) {
        mPinCode = pinCode;
        return this;
    }

    public String getShareCode() {
        if (shareCode == null) shareCode = "";

        return shareCode;
    }

    public EventData setShareCode(String shareCode) {
        this.shareCode = shareCode;
        return this;
    }

    /**
     * Determines camera items to be displayable for the front ends
     *
     * @return list of camera items, never null
     */
    public List<CameraItem> getCameraList() {
        // This returns the stored list, not a copy, and stores a new empty list when the field is
        // null.
        if (mCameraList == null) mCameraList = new ArrayList<>();

        return mCameraList;
    }

    public EventData setCameraList(ArrayList<CameraItem> cameraList) {
        mCameraList = cameraList;
        return this;
    }

    /**
     * Determines camera ids that are speicific to this event. We may not use them on the front end
     *
     * @return list of camera ids, never null
     */
    public List<String> getCameraIds() {
        if (mCameraIds == null) mCameraIds = new ArrayList<>();

        return mCameraIds;
    }

    public EventData setCameraIds(ArrayList<String> cameraIds) {
        mCameraIds = cameraIds;
        return this;
    }

    /**
     * event channel that this is assigned to
     *
     * @return the channel, may be null
     */
    public Channel getChannel() {
        return channel;
    }

    public EventData setChannel(Channel channel) {
        this.channel = channel;
        return this;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public EventData setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public int getPublishedAt() {
        return publishedAt;
    }

    public EventData setPublishedAt(int publishedAt) {
        this.publishedAt = publishedAt;
        return this;
    }

    public String getPrivacySetting() {
        return privacySetting;
    }

    public Boolean getFeatured() {
        // A null value is replaced by a stored Boolean false, so this never returns null
        // afterwards.
        if (isFeatured == null) isFeatured = new Boolean(false);

        return isFeatured;
    }

    public String getContentType() {
        if (contentType == null) contentType = "";

        return contentType;
    }

    public EventData setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * This keeps mCompany and the company object in step. It creates an empty CompanyData when
     * none exists, then sets its name, so a later getCompany returns this name.
     */
    public EventData setCompany(String company) {
        mCompany = company;
        if (mCompanyObj == null) mCompanyObj = new CompanyData();

        mCompanyObj.setName(company);
        return this;
    }

    public void setPrivacySetting(String privacySetting) {
        this.privacySetting = privacySetting;
    }

    public EventData setFeatured(Boolean featured) {
        isFeatured = featured;
        return this;
    }

    /**
     * The hash mixes the same ten fields that equals compares, each multiplied by 31, with null
     * counting as 0 and true as 1. This keeps equal events at equal hashes. Arithmetic wraps on
     * int overflow.
     */
    @Override
    public int hashCode() {
        int result = mId;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        result = 31 * result + (mCompanyObj != null ? mCompanyObj.hashCode() : 0);
        result = 31 * result + (mThumbnail != null ? mThumbnail.hashCode() : 0);
        result = 31 * result + (mStreams != null ? mStreams.hashCode() : 0);
        result = 31 * result + (mReadyData != null ? mReadyData.hashCode() : 0);
        result = 31 * result + (mIsPlayable ? 1 : 0);
        result = 31 * result + (isFavorite ? 1 : 0);
        result = 31 * result + (mIsLive ? 1 : 0);
        return result;
    }

    public enum PriceModel {
        FREE,
        DURATION,
        UNLIMITED
    }

    /**
     * Each constant's string equals its name. getState's default and the "STREAMING" literal in
     * isLiveStreaming depend on those names.
     */
    public enum EventState {
        OFF_AIR("OFF_AIR"),
        PREPARING("PREPARING"),
        STREAMING("STREAMING"),
        COMPLETED("COMPLETED"),
        PROCESSING("PROCESSING"),
        PUBLISHED("PUBLISHED");

        private final String state;

        EventState(String state) {
            this.state = state;
        }
    }

    /**
     * isPublic looks up constants by name through valueOf, not through the setting string passed
     * to the constructor.
     */
    public enum PrivacySetting {
        PUBLIC("PUBLIC"),
        PRIVATE("PRIVATE");

        private final String setting;

        PrivacySetting(String setting) {
            this.setting = setting;
        }
    }

    public enum FilterType {
        ALL_EVENTS,
        PUBLIC,
        FEATURED,
        MY_EVENTS,
        WEEKLY_FEATURED
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly. Fields
     * left out here, such as camera ids, privacy, featured, isMyEvent, streamObj and the
     * timestamps, come back at their declared defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mDescription);
        // Writing the parcelable with flags 0 records its class name so that readParcelable can
        // find CompanyData's creator. A null company object is written as null and read back as
        // null.
        dest.writeParcelable(mCompanyObj, 0);
        dest.writeString(mThumbnail);
        dest.writeTypedList(mStreams);
        dest.writeTypedList(mReadyData);
        dest.writeByte((byte) (mIsPlayable ? 1 : 0));
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeByte((byte) (mIsLive ? 1 : 0));
        dest.writeString(mCompany);
        dest.writeString(mType);
        dest.writeString(mStatus);
        dest.writeString(mState);
        dest.writeTypedList(mCameraList);
        dest.writeString(mPinCode);
        dest.writeString(shareCode);
        dest.writeParcelable(channel, 0);
        dest.writeString(contentType);
    }
}
