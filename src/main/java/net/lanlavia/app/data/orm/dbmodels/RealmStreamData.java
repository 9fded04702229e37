/*
 * Realm-stored stream record keyed by an int id, with a creation time, name, recording flag, video
 * size and preview. It also holds a list of RealmBroadcastData that lives in memory only.
 * RealmEventData keeps a stored list of these records. equals and hashCode use the six stored
 * fields and leave the broadcast list out. Setters return this so they can be chained.
 */
package net.lanlavia.app.data.orm.dbmodels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class RealmStreamData extends RealmObject {

	@PrimaryKey
	private int mId;
	private String mCreatedAt;
	private String mName;
	private boolean mIsRecord;
	private long mVideoSize;
	private String mVideoPreview;
	// Not persisted by Realm; kept only in memory
	@Ignore
	private RealmList<RealmBroadcastData> mBroadcasts;

	public RealmStreamData() {
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RealmStreamData that = (RealmStreamData) o;

		// Primitive fields are compared first, then the strings null-safely; the broadcast list is
		// not compared.
		if (mId != that.mId) return false;
		if (mIsRecord != that.mIsRecord) return false;
		if (mVideoSize != that.mVideoSize) return false;
		if (mCreatedAt != null ? !mCreatedAt.equals(that.mCreatedAt) : that.mCreatedAt != null)
			return false;
		if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
		return mVideoPreview != null ? mVideoPreview.equals(that.mVideoPreview) : that.mVideoPreview == null;

	}

	public RealmList<RealmBroadcastData> getBroadcasts() {
		return mBroadcasts;
	}

	public String getCreatedAt() {
		return mCreatedAt;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getVideoPreview() {
		return mVideoPreview;
	}

	public long getVideoSize() {
		return mVideoSize;
	}

	@Override
	public int hashCode() {
		int result = mId;
		result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
		result = 31 * result + (mIsRecord ? 1 : 0);
		result = 31 * result + (mName != null ? mName.hashCode() : 0);
		// Folds the long size to an int: a size of 3,000,000,000 has a zero high half, so it adds
		// (int) 3,000,000,000 = -1,294,967,296 before the next multiply.
		result = 31 * result + (int) (mVideoSize ^ (mVideoSize >>> 32));
		result = 31 * result + (mVideoPreview != null ? mVideoPreview.hashCode() : 0);
		return result;
	}

	public boolean isRecord() {
		return mIsRecord;
	}

	/**
	 * Sets only the in-memory list, which equals and hashCode ignore.
	 */
	public RealmStreamData setBroadcasts(RealmList<RealmBroadcastData> broadcasts) {
		mBroadcasts = broadcasts;
		return this;
	}

	public RealmStreamData setCreatedAt(String createdAt) {
		mCreatedAt = createdAt;
		return this;
	}

	public RealmStreamData setId(int id) {
		mId = id;
		return this;
	}

	public RealmStreamData setName(String name) {
		mName = name;
		return this;
	}

	public RealmStreamData setRecord(boolean record) {
		mIsRecord = record;
		return this;
	}

	public RealmStreamData setVideoPreview(String videoPreview) {
		mVideoPreview = videoPreview;
		return this;
	}

	public RealmStreamData setVideoSize(long videoSize) {
		mVideoSize = videoSize;
		return this;
	}
}
