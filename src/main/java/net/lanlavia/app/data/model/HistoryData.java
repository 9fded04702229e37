/*
 * Models one history entry with a type, a price, a creation time and a nested HistoryDetailData,
 * filled by Gson and passed between Android components as a Parcelable. Getters read fields
 * directly, except getDetails, which replaces a null detail with an empty one. Setters return this
 * for chaining.
 */
package net.lanlavia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HistoryData implements Parcelable {

    @SerializedName("type")
    private int mType = -1;

    /**
     * The details object starts as an empty HistoryDetailData instead of null, so getDetails
     * normally returns it as it is.
     */
    @SerializedName("details")
    private HistoryDetailData mDetails = new HistoryDetailData();

    @SerializedName("price")
    private float mPrice = 0f;

    @SerializedName("created_at")
    private long mCreatedAt = 0;


    public HistoryData() {

    }

    /**
     * The read order is created time, price, type and then details. This differs from the field
     * declaration order but must match writeToParcel.
     */
    protected HistoryData(Parcel in) {
        mCreatedAt = in.readLong();
        mPrice = in.readFloat();
        mType = in.readInt();
        mDetails = in.readParcelable(HistoryDetailData.class.getClassLoader());
    }

    public static final Creator<HistoryData> CREATOR = new Creator<HistoryData>() {
        @Override
        public HistoryData createFromParcel(Parcel in) {
            return new HistoryData(in);
        }

        @Override
        public HistoryData[] newArray(int size) {
            return new HistoryData[size];
        }
    };

    public int getType() {
        return mType;
    }

    public HistoryData setType(int type) {
        mType = type;
        return this;
    }

    public HistoryDetailData getDetails() {
        if (mDetails == null) mDetails = new HistoryDetailData();

        return mDetails;
    }

    public HistoryData setDetails(HistoryDetailData details) {
        mDetails = details;
        return this;
    }

    public float getPrice() {
        return mPrice;
    }

    public HistoryData setPrice(float price) {
        mPrice = price;
        return this;
    }

    public long getCreated() {
        return mCreatedAt;
    }

    public HistoryData setCreated(long created) {
        mCreatedAt = created;
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HistoryData that = (HistoryData) o;

        if (mCreatedAt != that.mCreatedAt) return false;
        // Float.compare treats 0.0f and -0.0f as different and NaN as equal to NaN, unlike ==.
        if (Float.compare(that.mPrice, mPrice) != 0) return false;
        if (mType != that.mType) return false;
        return mDetails != null ? mDetails.equals(that.mDetails) : that.mDetails == null;
    }

    @Override
    public int hashCode() {
        // The long is folded into an int by XOR with its upper half. For example, a created time
        // of 2^32 + 1 gives (2^32 + 1) ^ 1 = 2^32, which becomes 0 as an int.
        int result = (int) (mCreatedAt ^ (mCreatedAt >>> 32));
        // Both 0.0f and -0.0f pass the == +0.0f test and hash as 0.
        result = 31 * result + (mPrice != +0.0f ? Float.floatToIntBits(mPrice) : 0);
        result = 31 * result + mType;
        result = 31 * result + (mDetails != null ? mDetails.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mCreatedAt);
        dest.writeFloat(mPrice);
        dest.writeInt(mType);
        // The nested details are written with the caller's flags. A null details object is read
        // back as null, and getDetails later replaces it.
        dest.writeParcelable(mDetails, flags);
    }


}
