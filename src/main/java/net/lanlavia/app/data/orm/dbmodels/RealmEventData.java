/*
 * Realm-stored event record with an int key, text details, start and finish dates, pricing,
 * several flags and a list of RealmStreamData. fromCommonModel builds a record from the app-level
 * EventData, and fromRealmModel builds an EventData back; each copies only part of the fields.
 * Neither one carries the dates, price, price model, paid-to, access duration or streams. Setters
 * return this, so the conversions are written as single chains. equals and hashCode use the same
 * fourteen fields and skip the playable, my-event and featured flags and the streams.
 */
package net.lanlavia.app.data.orm.dbmodels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import net.lanlavia.app.data.model.EventData;

public class RealmEventData extends RealmObject {

	@PrimaryKey
	private int mId;
	private String mName;
	private String mDescription;
	private String mCompany;
	private String mThumbnail;
	private long mStartDate;
	private long mFinishDate;
	/**
	 * Boxed so that null can mean "not set"; equals treats null as equal only to another null.
	 */
	private Float mPrice;
	private String mPriceModel;
	private String mPaidTo;
	private Integer mAccessDuration;
	private boolean mIsAvailable;
	private boolean mIsFavorite;
	private boolean mIsPlayable;
	private boolean mIsLive;
	private boolean mIsMyEvent;
	/**
	 * Boxed Boolean, so it can hold null as well as true or false.
	 */
	private Boolean isFeatured;
	/**
	 * Realm stores this list as links to RealmStreamData records, unlike the ignored broadcast
	 * list in RealmStreamData.
	 */
	private RealmList<RealmStreamData> mStreams;

	public RealmEventData() {
	}

	/**
	 * Copies the id, name, description, company and thumbnail, plus the available, favorite,
	 * playable, live, featured and my-event flags; every other field keeps its Java default, so
	 * the dates are 0 and the price and streams are null.
	 */
	public static RealmEventData fromCommonModel(EventData event) {
		return new RealmEventData()
				.setId(event.getId())
				.setName(event.getName())
				.setDescription(event.getDescription())
				.setCompany(event.getCompany())
				.setThumbnail(event.getThumbnail())
				.setAvailable(event.isAvailable())
				.setFavorite(event.isFavorite())
				.setPlayable(event.isPlayable())
				.setLive(event.isLive())
				.setFeatured(event.getFeatured())
				.setMyEvent(event.isMyEvent());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RealmEventData that = (RealmEventData) o;

		// Primitive fields are checked first, then the strings and boxed values.
		if (mId != that.mId) return false;
		if (mStartDate != that.mStartDate) return false;
		if (mFinishDate != that.mFinishDate) return false;
		if (mIsAvailable != that.mIsAvailable) return false;
		if (mIsFavorite != that.mIsFavorite) return false;
		if (mIsLive != that.mIsLive) return false;
		// The name is compared without a null check, so a record whose name was never set, or was
		// copied as null from EventData, throws NullPointerException here and in hashCode.
		if (!mName.equals(that.mName)) return false;
		if (mDescription != null ? !mDescription.equals(that.mDescription) : that.mDescription != null)
			return false;
		if (mCompany != null ? !mCompany.equals(that.mCompany) : that.mCompany != null)
			return false;
		if (mThumbnail != null ? !mThumbnail.equals(that.mThumbnail) : that.mThumbnail != null)
			return false;
		if (mPrice != null ? !mPrice.equals(that.mPrice) : that.mPrice != null) return false;
		if (mPriceModel != null ? !mPriceModel.equals(that.mPriceModel) : that.mPriceModel != null)
			return false;
		if (mAccessDuration != null ? !mAccessDuration.equals(that.mAccessDuration) : that.mAccessDuration != null)
			return false;
		return mPaidTo != null ? mPaidTo.equals(that.mPaidTo) : that.mPaidTo == null;

	}

	/**
	 * Copies ten fields into a new EventData; availability is not among them, even though
	 * fromCommonModel reads it.
	 */
	public EventData fromRealmModel() {
		return new EventData().setId(getId())
				.setCompany(getCompany())
				.setDescription(getDescription())
				.setName(getName())
				.setFavorite(isFavorite())
				.setPlayable(isPlayable())
				.setLive(isLive())
				.setThumbnail(getThumbnail())
				.setFeatured(isFeatured())
				.setIsMyEvent(isMyEvent());
	}

	public Integer getAccessDuration() {
		return mAccessDuration;
	}

	public String getCompany() {
		return mCompany;
	}

	public String getDescription() {
		return mDescription;
	}

	public long getFinishDate() {
		return mFinishDate;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getPaidTo() {
		return mPaidTo;
	}

	public Float getPrice() {
		return mPrice;
	}

	public String getPriceModel() {
		return mPriceModel;
	}

	public long getStartDate() {
		return mStartDate;
	}

	public RealmList<RealmStreamData> getStreams() {
		return mStreams;
	}

	public String getThumbnail() {
		return mThumbnail;
	}

	@Override
	public int hashCode() {
		// Folds each long date into an int by XOR-ing its high and low halves: a start date of
		// 2^32 + 5 gives (2^32 + 5) ^ 1 = 2^32 + 4, and the cast to int keeps 4.
		int result = mId;
		result = 31 * result + mName.hashCode();
		result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
		result = 31 * result + (mCompany != null ? mCompany.hashCode() : 0);
		result = 31 * result + (mThumbnail != null ? mThumbnail.hashCode() : 0);
		result = 31 * result + (int) (mStartDate ^ (mStartDate >>> 32));
		result = 31 * result + (int) (mFinishDate ^ (mFinishDate >>> 32));
		result = 31 * result + (mPrice != null ? mPrice.hashCode() : 0);
		result = 31 * result + (mPriceModel != null ? mPriceModel.hashCode() : 0);
		result = 31 * result + (mAccessDuration != null ? mAccessDuration.hashCode() : 0);
		// Each boolean adds 1 or 0. Playable, my-event and featured are left out, as they are in
		// equals, so equal records still hash alike.
		result = 31 * result + (mIsAvailable ? 1 : 0);
		result = 31 * result + (mIsFavorite ? 1 : 0);
		result = 31 * result + (mIsLive ? 1 : 0);
		result = 31 * result + (mPaidTo != null ? mPaidTo.hashCode() : 0);
		return result;
	}

	public boolean isAvailable() {
		return mIsAvailable;
	}

	public boolean isFavorite() {
		return mIsFavorite;
	}

	/**
	 * May return null; fromRealmModel passes the value on to EventData unchanged.
	 */
	public Boolean isFeatured() {
		return isFeatured;
	}

	public boolean isLive() {
		return mIsLive;
	}

	public boolean isMyEvent() {
		return mIsMyEvent;
	}

	public boolean isPlayable() {
		return mIsPlayable;
	}

	public RealmEventData setAccessDuration(Integer accessDuration) {
		mAccessDuration = accessDuration;
		return this;
	}

	public RealmEventData setAvailable(boolean available) {
		mIsAvailable = available;
		return this;
	}

	public RealmEventData setCompany(String company) {
		mCompany = company;
		return this;
	}

	public RealmEventData setDescription(String description) {
		mDescription = description;
		return this;
	}

	public RealmEventData setFavorite(boolean favorite) {
		mIsFavorite = favorite;
		return this;
	}

	public RealmEventData setFeatured(Boolean featured) {
		isFeatured = featured;
		return this;
	}

	public RealmEventData setFinishDate(long finishDate) {
		mFinishDate = finishDate;
		return this;
	}

	public RealmEventData setId(int id) {
		mId = id;
		return this;
	}

	public RealmEventData setLive(boolean live) {
		mIsLive = live;
		return this;
	}

	public RealmEventData setMyEvent(boolean myEvent) {
		mIsMyEvent = myEvent;
		return this;
	}

	public RealmEventData setName(String name) {
		mName = name;
		return this;
	}

	public RealmEventData setPaidTo(String paidTo) {
		mPaidTo = paidTo;
		return this;
	}

	public RealmEventData setPlayable(boolean playable) {
		mIsPlayable = playable;
		return this;
	}

	public RealmEventData setPrice(Float price) {
		mPrice = price;
		return this;
	}

	public RealmEventData setPriceModel(String priceModel) {
		mPriceModel = priceModel;
		return this;
	}

	public RealmEventData setStartDate(long startDate) {
		mStartDate = startDate;
		return this;
	}

	/**
	 * The list is stored as Realm links but plays no part in equals or hashCode.
	 */
	public RealmEventData setStreams(RealmList<RealmStreamData> streams) {
		mStreams = streams;
		return this;
	}

	public RealmEventData setThumbnail(String thumbnail) {
		mThumbnail = thumbnail;
		return this;
	}
}
