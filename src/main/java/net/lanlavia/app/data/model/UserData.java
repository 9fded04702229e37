/*
 * Holds a registered user's account record: token (JSON key "key"), numeric id, email, name parts,
 * display name and credits. Gson fills it, and Android passes it between components as a
 * Parcelable. The no-argument constructor sets the id to -1, credits to 0 and the strings to
 * empty, and each string getter turns a null into an empty string and stores it. Setters return
 * this for chaining; equals and hashCode cover all seven fields.
 */
package net.lanlavia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Provides information about registered user object.
 *
 */
public class UserData implements Parcelable {

    /**
     * Read from the JSON key "key"; getToken returns it with null replaced by an empty string.
     */
    @SerializedName("key")
    private String mToken;
    @SerializedName("id")
    private int mId;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("name")
    private String mName;
    @SerializedName("surname")
    private String mSurname;
    @SerializedName("display_name")
    private String mDisplayName;
    /**
     * Plain int with no bounds check; setCredits stores any value, negative included.
     */
    @SerializedName("credits")
    private int mCredits;

    public UserData() {
        mToken = "";
        mId = -1;
        mEmail = "";
        mName = "";
        mSurname = "";
        mDisplayName = "";
        mCredits = 0;
    }

    protected UserData(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: token, id, email, name,
        // surname, display name, credits. A mismatch would shift every later value.
        mToken = in.readString();
        mId = in.readInt();
        mEmail = in.readString();
        mName = in.readString();
        mSurname = in.readString();
        mDisplayName = in.readString();
        mCredits = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mToken);
        dest.writeInt(mId);
        dest.writeString(mEmail);
        dest.writeString(mName);
        dest.writeString(mSurname);
        dest.writeString(mDisplayName);
        dest.writeInt(mCredits);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    public int getCredits() {
        return mCredits;
    }

    public String getDisplayName() {
        if (mDisplayName == null) {
            mDisplayName = "";
        }
        return mDisplayName;
    }

    public String getEmail() {
        if (mEmail == null) {
            mEmail = "";
        }
        return mEmail;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        if (mName == null) {
            mName = "";
        }
        return mName;
    }

    public String getSurname() {
        if (mSurname == null) {
            mSurname = "";
        }
        return mSurname;
    }

    public String getToken() {
        // Replaces a null token with an empty string on first read. Because the field itself
        // changes, equals and hashCode can give different results before and after this call.
        if (mToken == null) {
            mToken = "";
        }
        return mToken;
    }

    public UserData setCredits(int credits) {
        mCredits = credits;
        return this;
    }

    public UserData setDisplayName(String displayName) {
        mDisplayName = displayName;
        return this;
    }

    public UserData setEmail(String email) {
        mEmail = email;
        return this;
    }

    public UserData setId(int id) {
        mId = id;
        return this;
    }

    public UserData setName(String name) {
        mName = name;
        return this;
    }

    public UserData setSurname(String surname) {
        mSurname = surname;
        return this;
    }

    public UserData setToken(String token) {
        mToken = token;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserData userData = (UserData) o;

        // The two int fields are checked first, then each string, with null equal only to null.
        if (mId != userData.mId) return false;
        if (mCredits != userData.mCredits) return false;
        if (mToken != null ? !mToken.equals(userData.mToken) : userData.mToken != null)
            return false;
        if (mEmail != null ? !mEmail.equals(userData.mEmail) : userData.mEmail != null)
            return false;
        if (mName != null ? !mName.equals(userData.mName) : userData.mName != null) return false;
        if (mSurname != null ? !mSurname.equals(userData.mSurname) : userData.mSurname != null)
            return false;
        return mDisplayName != null ? mDisplayName.equals(userData.mDisplayName) : userData.mDisplayName == null;

    }

    @Override
    public int hashCode() {
        // Example with every string null, id 7 and credits 2: result goes 0, 7, 217, 6727, 208537,
        // 6464647, then 31 * 6464647 + 2 = 200404059.
        int result = mToken != null ? mToken.hashCode() : 0;
        result = 31 * result + mId;
        result = 31 * result + (mEmail != null ? mEmail.hashCode() : 0);
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mSurname != null ? mSurname.hashCode() : 0);
        result = 31 * result + (mDisplayName != null ? mDisplayName.hashCode() : 0);
        result = 31 * result + mCredits;
        return result;
    }
}
