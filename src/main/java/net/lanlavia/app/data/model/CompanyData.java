package net.lanlavia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Provides the displayable information of the company that publishes an event.
 *
 */
public class CompanyData implements Parcelable {

    @SerializedName("name")
    private String mName;

    /**
     * Gson runs this constructor, so a missing "name" leaves "". An explicit JSON null still
     * overwrites it with null.
     */
    public CompanyData() {
        mName = "";
    }

    /**
     * readString gives null when a null name was written; getName covers that.
     */
    protected CompanyData(Parcel in) {
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompanyData> CREATOR = new Creator<CompanyData>() {
        @Override
        public CompanyData createFromParcel(Parcel in) {
            return new CompanyData(in);
        }

        @Override
        public CompanyData[] newArray(int size) {
            return new CompanyData[size];
        }
    };

    /**
     * Replaces a null name with "" and keeps it.
     */
    public String getName() {
        if (mName == null) {
            mName = "";
        }
        return mName;
    }

    /**
     * Returns this so that calls can be chained. A null name is accepted, and getName later turns
     * it into "".
     */
    public CompanyData setName(String name) {
        mName = name;
        return this;
    }

    /**
     * EventData compares and hashes its company object, so two companies with the same name are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CompanyData that = (CompanyData) o;

        // Compares the raw field, so a null name and "" differ until getName has run on both.
        return mName != null ? mName.equals(that.mName) : that.mName == null;
    }

    @Override
    public int hashCode() {
        // Follows equals: equal names give equal hashes, and a null name hashes to 0.
        return mName != null ? mName.hashCode() : 0;
    }
}
