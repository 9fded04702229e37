/*
 * Realm-stored record of one broadcast, keyed by a string id, with platform id and name, start
 * time and URL, plus a viewport configuration held in memory only. Setters return this, so a
 * record can be built in one chain. equals and hashCode both use the five persisted string fields
 * and leave the viewport configuration out. RealmStreamData keeps a list of these records.
 */
package net.lanlavia.app.data.orm.dbmodels;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import net.lanlavia.playback.format.config.ViewportConfig;

public class RealmBroadcastData extends RealmObject {

	/**
	 * The primary key must be set before equals or hashCode is called, because both call methods
	 * on it with no null check and would throw NullPointerException.
	 */
	@PrimaryKey
	private String mId;
	private String mPlatformId;
	private String mPlatformName;
	private String mStartedAt;
	private String mUrl;
	// Not persisted by Realm; kept only in memory
	@Ignore
	private ViewportConfig mViewports;

	public RealmBroadcastData() {
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RealmBroadcastData that = (RealmBroadcastData) o;

		// The id is compared directly and the other fields are compared null-safely, so only a
		// null id here throws.
		if (!mId.equals(that.mId)) return false;
		if (mPlatformId != null ? !mPlatformId.equals(that.mPlatformId) : that.mPlatformId != null)
			return false;
		if (mPlatformName != null ? !mPlatformName.equals(that.mPlatformName) : that.mPlatformName != null)
			return false;
		if (mStartedAt != null ? !mStartedAt.equals(that.mStartedAt) : that.mStartedAt != null)
			return false;
		// The viewport configuration is not compared, so two records that differ only there are
		// equal.
		return mUrl != null ? mUrl.equals(that.mUrl) : that.mUrl == null;

	}

	public String getId() {
		return mId;
	}

	public String getPlatformId() {
		return mPlatformId;
	}

	public String getPlatformName() {
		return mPlatformName;
	}

	public String getStartedAt() {
		return mStartedAt;
	}

	public String getUrl() {
		return mUrl;
	}

	public ViewportConfig getViewports() {
		return mViewports;
	}

	@Override
	public int hashCode() {
		// Starts from the id's hash, then for each field multiplies by 31 and adds that field's
		// hash, with null counting as 0; equal records use the same five fields, so they get the
		// same result.
		int result = mId.hashCode();
		result = 31 * result + (mPlatformId != null ? mPlatformId.hashCode() : 0);
		result = 31 * result + (mPlatformName != null ? mPlatformName.hashCode() : 0);
		result = 31 * result + (mStartedAt != null ? mStartedAt.hashCode() : 0);
		result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
		return result;
	}

	public RealmBroadcastData setId(String id) {
		mId = id;
		return this;
	}

	public RealmBroadcastData setPlatformId(String platformId) {
		mPlatformId = platformId;
		return this;
	}

	public RealmBroadcastData setPlatformName(String platformName) {
		mPlatformName = platformName;
		return this;
	}

	public RealmBroadcastData setStartedAt(String startedAt) {
		mStartedAt = startedAt;
		return this;
	}

	public RealmBroadcastData setUrl(String url) {
		mUrl = url;
		return this;
	}

	/**
	 * Because the field is ignored, a configuration set here is gone after the record is saved and
	 * read back.
	 */
	public RealmBroadcastData setViewports(ViewportConfig viewports) {
		mViewports = viewports;
		return this;
	}
}
