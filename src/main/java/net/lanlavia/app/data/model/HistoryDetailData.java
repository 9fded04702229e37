/*
 * Holds the event fields shown for one history entry: its id, name, description and image. Gson
 * fills these fields, and the class is parcelled inside HistoryData. String getters replace a null
 * field with "" and store it. Setters return this for chaining. equals and hashCode cover all four
 * fields.
 */
package net.lanlavia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HistoryDetailData implements Parcelable {

    /**
     * The event id stays -1 until JSON or setEventId supplies one, and it seeds hashCode.
     */
    @SerializedName("event_id")
    private int mEventId = -1;

    @SerializedName("event_name")
    private String mEventName = "";

    @SerializedName("event_description")
    private String mEventDescription = "";

    @SerializedName("event_image")
    private String mEventImage = "";

    public HistoryDetailData() {

    }

    /**
     * The fields are read in declaration order, which is the same order writeToParcel uses.
     * Reordering either side alone would mix up the three strings.
     */
    protected HistoryDetailData(Parcel in) {
        mEventId = in.readInt();
        mEventName = in.readString();
        mEventDescription = in.readString();
        mEventImage = in.readString();
    }

    public static final Parcelable.Creator<HistoryDetailData> CREATOR = new Parcelable.Creator<HistoryDetailData>() {
        @Override
        public HistoryDetailData createFromParcel(Parcel in) {
            return new HistoryDetailData(in);
        }

        @Override
        public HistoryDetailData[] newArray(int size) {
            return new HistoryDetailData[size];
        }
    };


    public int getEventId() {
        return mEventId;
    }

    public HistoryDetailData setEventId(int eventId) {
        mEventId = eventId;
        return this;
    }


    /**
     * Replacing a null name with "" changes the field, so an instance that was unequal to one
     * holding "" becomes equal to it after this call.
     */
    public String getEventName() {
        if (mEventName == null) mEventName = "";

        return mEventName;
    }

    public HistoryDetailData setEventName(String eventName) {
        mEventName = eventName;
        return this;
    }

    public String getEventDescription() {
        if (mEventDescription == null) mEventDescription = "";

        return mEventDescription;
    }

    public HistoryDetailData setEventDescription(String eventDescription) {
        mEventDescription = eventDescription;
        return this;
    }

    public String getEventImage() {
        if (mEventImage == null) mEventImage = "";

        return mEventImage;
    }

    public HistoryDetailData setEventImage(String eventImage) {
        mEventImage = eventImage;
        return this;
    }


    /**
     * All four fields take part. Two nulls count as equal, but null and "" do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HistoryDetailData that = (HistoryDetailData) o;

        if (mEventId != that.mEventId) return false;
        if (mEventName != null ? !mEventName.equals(that.mEventName) : that.mEventName != null)
            return false;
        if (mEventDescription != null ? !mEventDescription.equals(that.mEventDescription) : that.mEventDescription != null)
            return false;
        return mEventImage != null ? mEventImage.equals(that.mEventImage) : that.mEventImage == null;

    }

    /**
     * This combines the id and the three string hashes with multiplier 31, with null counted as 0,
     * which matches the fields equals compares.
     */
    @Override
    public int hashCode() {
        int result = mEventId;
        result = 31 * result + (mEventName != null ? mEventName.hashCode() : 0);
        result = 31 * result + (mEventDescription != null ? mEventDescription.hashCode() : 0);
        result = 31 * result + (mEventImage != null ? mEventImage.hashCode() : 0);
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each string is written as it is, including null, and readString returns null for it. The
     * getters later turn that null into "".
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEventId);
        dest.writeString(mEventName);
        dest.writeString(mEventDescription);
        dest.writeString(mEventImage);
    }


}
