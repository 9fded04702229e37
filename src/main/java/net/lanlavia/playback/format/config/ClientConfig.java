/*
 * Holds playback client settings: a primary and secondary URL, a user agent, three flags, and a
 * list of ViewportConfig streams with a selected index. Setters return this so calls can be
 * chained. setStreamIndex ties the list to the primary URL by overwriting the URL with the chosen
 * stream's master playlist. The list must therefore be set before the index, and a later setUrl
 * replaces the chosen URL. Parcelling writes and reads fields in the same order, with the list
 * carried as typed Parcelables through ViewportConfig.CREATOR.
 */
package net.lanlavia.playback.format.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClientConfig implements Parcelable {
    private String mUrl = "" ;
    private String mUrl2 = "" ;
    private String mUserAgent = "" ;
    private boolean mIsSystem = false ;
    private boolean mIsPausable = false ;
    private boolean mIsDebug = false ;
    private int mStreamIndex = 0 ;

    /**
     * getStreamConfigs and setStreamConfigs share this list instance rather than copying it, so a
     * caller's changes to it change this config and its equality.
     */
    private ArrayList<ViewportConfig> mStreamConfigs = new ArrayList<ViewportConfig>() ;

    public ClientConfig(){

    }
    public ClientConfig(final String url, final String userAgent){
        mUrl = url ;
        mUserAgent = userAgent ;
    }

    protected ClientConfig(Parcel in) {
        mUrl = in.readString();
        mUrl2 = in.readString();
        mUserAgent = in.readString();
        mIsSystem = in.readByte() != 0;
        mIsPausable = in.readByte() != 0;
        mIsDebug = in.readByte() != 0;
        mStreamIndex = in.readInt();
        // createTypedArrayList yields null when a null list was written, and getStreamConfigs
        // later replaces that with an empty list.
        mStreamConfigs = in.createTypedArrayList(ViewportConfig.CREATOR);
    }

    public static final Creator<ClientConfig> CREATOR = new Creator<ClientConfig>() {
        @Override
        public ClientConfig createFromParcel(Parcel in) {
            return new ClientConfig(in);
        }

        @Override
        public ClientConfig[] newArray(int size) {
            return new ClientConfig[size];
        }
    };

    public String getUrl() {
        if ( mUrl == null ){
            mUrl = "" ;
        }
        return mUrl;
    }
    /**
     * Unlike getUrl and getUserAgent, this returns the field as is, so it is null after
     * setUrl2(null).
     */
    public String getUrl2(){
        return mUrl2 ;
    }

    public String getUserAgent() {
        if ( mUserAgent == null ){
            mUserAgent = "" ;
        }
        return mUserAgent;
    }

    public ClientConfig setUrl(final String url){
        mUrl = url ;
        return this ;
    }

    public ClientConfig setUrl2(final String url2){
        mUrl2 = url2 ;
        return this ;
    }

    public ClientConfig setUserAgent(final String userAgent){
        mUserAgent = userAgent ;
        return this ;
    }

    public boolean isSystemPlayback() {
        return mIsSystem;
    }

    public ClientConfig setSystemPlayback(final boolean isSystem){
        mIsSystem = isSystem ;
        return this ;
    }

    public boolean isPausable(){
        return mIsPausable ;
    }

    public ClientConfig setPausable(final boolean pause){
        mIsPausable = pause ;
        return this ;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public ClientConfig setDebug(final boolean debugged ){
        mIsDebug = debugged ;
        return this ;
    }

    public ArrayList<ViewportConfig> getStreamConfigs() {
        // The empty replacement stays in the field, so additions made through the returned list
        // are kept.
        if ( mStreamConfigs == null )
            mStreamConfigs = new ArrayList<ViewportConfig>() ;
        return mStreamConfigs;
    }

    public ClientConfig setStreamConfigs(final ArrayList<ViewportConfig> streamConfigs){
        mStreamConfigs = streamConfigs ;
        return this ;
    }

    public int getStreamIndex(){
        return mStreamIndex ;
    }

    /**
     * The index wraps around the list size; for example, with 3 streams, index 4 gives 4 % 3 = 1.
     * Java's % keeps the dividend's sign, so a negative index gives a negative position and get
     * throws; callers must pass index >= 0.
     */
    public ClientConfig setStreamIndex(final int index){
        // With a null or empty list nothing changes, not even the stored index, so getStreamIndex
        // keeps reporting the earlier value.
        if ( mStreamConfigs != null && !mStreamConfigs.isEmpty() ){
            mStreamIndex = index % mStreamConfigs.size() ;

            // This overwrites any URL set earlier, and mUrl2 is left untouched.
            mUrl = mStreamConfigs.get(mStreamIndex).getMasterPlaylist() ;
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClientConfig that = (ClientConfig) o;

        if (mIsSystem != that.mIsSystem) return false;
        if (mIsPausable != that.mIsPausable) return false;
        if (mIsDebug != that.mIsDebug) return false;
        if (mStreamIndex != that.mStreamIndex) return false;
        if (mUrl != null ? !mUrl.equals(that.mUrl) : that.mUrl != null) return false;
        if (mUrl2 != null ? !mUrl2.equals(that.mUrl2) : that.mUrl2 != null) return false;
        if (mUserAgent != null ? !mUserAgent.equals(that.mUserAgent) : that.mUserAgent != null)
            return false;
        return mStreamConfigs != null ? mStreamConfigs.equals(that.mStreamConfigs) : that.mStreamConfigs == null;
    }

    @Override
    public int hashCode() {
        int result = mUrl != null ? mUrl.hashCode() : 0;
        result = 31 * result + (mUrl2 != null ? mUrl2.hashCode() : 0);
        result = 31 * result + (mUserAgent != null ? mUserAgent.hashCode() : 0);
        result = 31 * result + (mIsSystem ? 1 : 0);
        result = 31 * result + (mIsPausable ? 1 : 0);
        result = 31 * result + (mIsDebug ? 1 : 0);
        result = 31 * result + mStreamIndex;
        result = 31 * result + (mStreamConfigs != null ? mStreamConfigs.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ClientConfig{" +
                "mUrl='" + mUrl + '\'' +
                ", mUrl2='" + mUrl2 + '\'' +
                ", mUserAgent='" + mUserAgent + '\'' +
                ", mIsSystem=" + mIsSystem +
                ", mIsPausable=" + mIsPausable +
                ", mIsDebug=" + mIsDebug +
                ", mStreamIndex=" + mStreamIndex +
                ", mStreamConfigs=" + mStreamConfigs +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mUrl2);
        dest.writeString(mUserAgent);
        dest.writeByte((byte) (mIsSystem ? 1 : 0));
        dest.writeByte((byte) (mIsPausable ? 1 : 0));
        dest.writeByte((byte) (mIsDebug ? 1 : 0));
        dest.writeInt(mStreamIndex);
        dest.writeTypedList(mStreamConfigs);
    }
}
