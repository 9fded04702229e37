/*
 * Holds the settings of one playback period (title, start and end time, view angles, bitrates,
 * resolution, period number, viewport count) plus a list of alternative formats, and prints them
 * as one log line through toString. Values are filled through chained setters that each return
 * this, or in one step from a player Format by fromFormat. The Parcel constructor reads fields in
 * the exact order writeToParcel writes them, so the two must be changed together. equals and
 * hashCode are built over the same set of fields, so instances can serve as keys in hash-based
 * collections.
 */
package net.lanlavia.playback.format.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;

import java.util.ArrayList;

import net.lanlavia.playback.util.MemoryStats;

public class PeriodConfig implements Parcelable {
    /**
     * The string fields start as "Unset" and the numeric fields as -1, so a value never set shows
     * up as that marker in toString.
     */
    private String mLogTitle = "Unset";
    private long mStartTime = -1;
    private long mEndTime = -1;
    private int mAngle = -1;
    private int mViewportAngle = -1;
    private String mResolution = "Unset";
    private long mBitrate = -1;
    private long mBitrateEstimate = -1;
    private int mNumber = -1;
    private int mViewportCount = -1;

    /**
     * Each entry is appended by the addAlternative methods; the list takes part in equals and
     * hashCode.
     */
    private ArrayList<Alternative> mAlternatives =
            new ArrayList<Alternative>();

    public PeriodConfig() {
    }

    /**
     * Reads title, start, end, viewport angle, resolution, bitrate, number and viewport count in
     * the same order writeToParcel writes them; any other field keeps its declared default.
     */
    protected PeriodConfig(Parcel in) {
        mLogTitle = in.readString();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
        mViewportAngle = in.readInt();
        mResolution = in.readString();
        mBitrate = in.readLong();
        mNumber = in.readInt();
        mViewportCount = in.readInt();
    }

    public static final Creator<PeriodConfig> CREATOR =
            new Creator<PeriodConfig>() {
                @Override
                public PeriodConfig createFromParcel(Parcel in) {
                    return new PeriodConfig(in);
                }

                @Override
                public PeriodConfig[] newArray(int size) {
                    return new PeriodConfig[size];
                }
            };

    /**
     * Takes the start time from timeOffset rather than from the format, and turns width and height
     * into a resolution string, e.g. 1920 and 1080 give "1920x1080".
     */
    public static PeriodConfig fromFormat(
            String logTitle,
            Format format,
            long timeOffset,
            int periodNumber
    ) {
        return new PeriodConfig()
                .setTitle(logTitle)
                .setStartTime(timeOffset)
                .setViewportAngle(format.viewAngle)
                .setBitrate(format.bitrate)
                .setNumber(periodNumber)
                .setResolution(format.width, format.height);
    }

    /**
     * Concatenates each alternative's bracketed form with no separator, e.g. "[0, 90, 2,
     * 1280x720][0, 180, 5, 1920x1080]"; an empty list yields "".
     */
    private String printAlternatives() {
        StringBuilder allAlters = new StringBuilder();
        for (Alternative alternative : mAlternatives) {
            allAlters.append(alternative.toString());
        }
        return allAlters.toString();
    }

    /**
     * Copies angle, bitrate, start time and size from the format into a new Alternative; its
     * number stays -1.
     */
    public PeriodConfig addAlternative(Format format) {
        mAlternatives.add(Alternative.fromFormat(format));
        return this;
    }

    public PeriodConfig addAlternative(Alternative alt) {
        mAlternatives.add(alt);
        return this;
    }

    /**
     * A null array leaves the list unchanged, but a null element inside it throws
     * NullPointerException when Alternative.fromFormat reads its fields.
     */
    public PeriodConfig addAlternatives(Format[] formats) {
        if (formats == null)
            return this;

        for (Format format : formats) {
            addAlternative(format);
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares start, end, viewport angle, bitrate, number, viewport count, title, resolution and
     * the alternatives list; mAngle and mBitrateEstimate do not take part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PeriodConfig that = (PeriodConfig) o;

        if (mStartTime != that.mStartTime) return false;
        if (mEndTime != that.mEndTime) return false;
        if (mViewportAngle != that.mViewportAngle) return false;
        if (mBitrate != that.mBitrate) return false;
        if (mNumber != that.mNumber) return false;
        if (mViewportCount != that.mViewportCount) return false;
        // Null-aware comparison: two null titles count as equal, and a null on only one side is
        // unequal.
        if (mLogTitle != null ? !mLogTitle.equals(that.mLogTitle) : that.mLogTitle != null)
            return false;
        if (mResolution != null ? !mResolution.equals(that.mResolution) : that.mResolution != null)
            return false;
        return mAlternatives != null ? mAlternatives.equals(that.mAlternatives) : that.mAlternatives == null;
    }

    /**
     * Returns the live list rather than a copy, so a caller adding or removing entries changes
     * this object's equals and hashCode.
     */
    public ArrayList<Alternative> getAlternatives() {
        return mAlternatives;
    }

    public int getAngle() {
        return mAngle;
    }

    public long getBitrate() {
        return mBitrate;
    }

    public long getBitrateEstimate() {
        return mBitrateEstimate;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public int getNumber() {
        return mNumber;
    }

    /**
     * A null resolution (only possible through the Parcel constructor) is replaced with "Unset" on
     * first read, so later reads and equals see "Unset".
     */
    public String getResolution() {
        if (mResolution == null) {
            mResolution = "Unset";
        }
        return mResolution;
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * setTitle accepts null, and this getter then stores and returns "Unset" instead.
     */
    public String getTitle() {
        if (mLogTitle == null) {
            mLogTitle = "Unset";
        }
        return mLogTitle;
    }

    public int getViewportAngle() {
        return mViewportAngle;
    }

    /**
     * Uses the same fields as equals, so equal objects get equal hashes; each long is folded to an
     * int by XOR-ing its high and low 32 bits.
     */
    @Override
    public int hashCode() {
        int result = mLogTitle != null ? mLogTitle.hashCode() : 0;
        result = 31 * result + (int) (mStartTime ^ (mStartTime >>> 32));
        result = 31 * result + (int) (mEndTime ^ (mEndTime >>> 32));
        result = 31 * result + mViewportAngle;
        result = 31 * result + (mResolution != null ? mResolution.hashCode() : 0);
        result = 31 * result + (int) (mBitrate ^ (mBitrate >>> 32));
        result = 31 * result + mNumber;
        result = 31 * result + mViewportCount;
        result = 31 * result + (mAlternatives != null ? mAlternatives.hashCode() : 0);
        return result;
    }

    public PeriodConfig setAngle(int angle) {
        mAngle = angle;

        return this;
    }

    public PeriodConfig setBitrate(long bitrate) {
        mBitrate = bitrate;

        return this;
    }

    public PeriodConfig setBitrateEstimate(long bitrateEstimate) {
        mBitrateEstimate = bitrateEstimate;

        return this;
    }

    public PeriodConfig setEndTime(long end) {
        mEndTime = end;

        return this;
    }

    public PeriodConfig setNumber(int number) {
        mNumber = number;

        return this;
    }

    /**
     * Stores the size as text, e.g. 640 and 360 give "640x360"; width and height are not kept
     * separately.
     */
    public PeriodConfig setResolution(int width, int height) {
        mResolution = width + "x" + height;

        return this;
    }

    public PeriodConfig setStartTime(long start) {
        mStartTime = start;

        return this;
    }

    public PeriodConfig setTitle(String newTitle) {
        mLogTitle = newTitle;

        return this;
    }

    public PeriodConfig setViewportAngle(int viewportAngle) {
        mViewportAngle = viewportAngle;

        return this;
    }

    /**
     * Builds one comma-separated log line and adds the current used memory in megabytes from
     * MemoryStats, so two calls can print different text for an unchanged object.
     */
    @Override
    public String toString() {
        String.format("%7.2f", this.getStartTime() / 1000f);
        // The start time is divided by 1000 and printed in a 7-wide field with two decimals, e.g.
        // 1500 gives "   1.50"; the end time is divided by 1000000 instead, so the two columns are
        // scaled differently.
        return this.getTitle() + ", "
                + String.format("%7.2f", this.getStartTime() / 1000f) + ", "
                + String.format("%7.2f", this.getEndTime() / 1000000f) + ", "
                + this.getAngle() + "-degree, "
                + this.getBitrateEstimate() / 1000000 + "-mbps, "
                + this.getNumber() + "_"
                + this.getViewportAngle() + "_"
                + this.getBitrate() / 1000000 + "-mbps_"
                + this.getResolution() + ", "
                + ", alternatives " + printAlternatives()
                + ", " + MemoryStats.getUsedMemoryMb() + "MB";
    }

    /**
     * Writes eight fields in the order the Parcel constructor reads them; a field added here must
     * be read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mLogTitle);
        parcel.writeLong(mStartTime);
        parcel.writeLong(mEndTime);
        parcel.writeInt(mViewportAngle);
        parcel.writeString(mResolution);
        parcel.writeLong(mBitrate);
        parcel.writeInt(mNumber);
        parcel.writeInt(mViewportCount);
    }

    /**
     * Records one alternative format of a period: angle, bitrate, number, start time and
     * resolution, with the same "Unset" and -1 defaults as the outer class.
     */
    private static class Alternative implements Parcelable {
        private int mAngle = -1;
        private long mBitrate = -1;
        private int mNumber = -1;
        private long mStartTime = -1;
        private String mResolution = "Unset";

        public Alternative() {
        }

        /**
         * Reads angle, bitrate, number, start time and resolution, matching the order of
         * writeToParcel below.
         */
        protected Alternative(Parcel in) {
            mAngle = in.readInt();
            mBitrate = in.readLong();
            mNumber = in.readInt();
            mStartTime = in.readLong();
            mResolution = in.readString();
        }

        public static final Creator<Alternative> CREATOR =
                new Creator<Alternative>() {
                    @Override
                    public Alternative createFromParcel(Parcel in) {
                        return new Alternative(in);
                    }

                    @Override
                    public Alternative[] newArray(int size) {
                        return new Alternative[size];
                    }
                };

        /**
         * Unlike the outer fromFormat, the start time comes from the format itself, and the number
         * is left at -1.
         */
        public static Alternative fromFormat(Format format) {
            return new Alternative()
                    .setAngle(format.viewAngle)
                    .setBitrate(format.bitrate)
                    .setStartTime(format.startTime)
                    .setResolution(format.width, format.height);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Compares all five fields; the resolution check is null-aware like the outer class.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Alternative that = (Alternative) o;

            if (mAngle != that.mAngle) return false;
            if (mBitrate != that.mBitrate) return false;
            if (mNumber != that.mNumber) return false;
            if (mStartTime != that.mStartTime) return false;
            return mResolution != null ? mResolution.equals(that.mResolution) : that.mResolution == null;

        }

        public int getAngle() {
            return mAngle;
        }

        public long getBitrate() {
            return mBitrate;
        }

        public int getNumber() {
            return mNumber;
        }

        /**
         * A null resolution can arrive only through the Parcel constructor; it is replaced with
         * "Unset" on first read.
         */
        public String getResolution() {
            if (mResolution == null) {
                mResolution = "Unset";
            }
            return mResolution;
        }

        public long getStartTime() {
            return mStartTime;
        }

        /**
         * Uses the same five fields as equals, so equal alternatives hash alike and the outer list
         * hash stays consistent.
         */
        @Override
        public int hashCode() {
            int result = mAngle;
            result = 31 * result + (int) (mBitrate ^ (mBitrate >>> 32));
            result = 31 * result + (mResolution != null ? mResolution.hashCode() : 0);
            result = 31 * result + mNumber;
            result = 31 * result + (int) (mStartTime ^ (mStartTime >>> 32));
            return result;
        }

        public Alternative setAngle(int angle) {
            mAngle = angle;

            return this;
        }

        public Alternative setBitrate(long bitrate) {
            mBitrate = bitrate;

            return this;
        }

        public Alternative setNumber(int number) {
            mNumber = number;

            return this;
        }

        public Alternative setResolution(int width, int height) {
            mResolution = width + "x" + height;

            return this;
        }

        public Alternative setStartTime(long start) {
            mStartTime = start;

            return this;
        }

        /**
         * Reads fields directly instead of through getResolution, so a null resolution prints as
         * "null"; the number is not printed, and bitrate is shown in whole millions, e.g. 4800000
         * gives 4.
         */
        @Override
        public String toString() {
            return "["
                    + this.mStartTime + ", "
                    + this.mAngle + ", "
                    + this.mBitrate / 1000000 + ", "
                    + this.mResolution + "]";
        }

        /**
         * Writes the five fields in the order the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(mAngle);
            parcel.writeLong(mBitrate);
            parcel.writeInt(mNumber);
            parcel.writeLong(mStartTime);
            parcel.writeString(mResolution);
        }
    }
}
