/*
 * Plain data holder for one trip's result: a completion flag, start and end times and places, an
 * estimate with its version, coverage, counts of quick accelerations, hard braking and idle-speed
 * events, and the trip's length, time and average speed.
 */
package com.ellaza.navi;

public class TripSummary {
	public boolean mIsComplete;
	public long mStartTime;
	public long mEndTime;
	public String mStart;
	public String mEnd;
	public String mEtaVersion;
	public long mEstimatedTime;
	public int mTiCoverage;
	public int mQuickAccelerationTimes;
	public int mHardBreakingTimes;
	public int mIdelSpeedTimes;
	public float mTripLength;
	public long mTripTime;
	public long mAverageSpeed;

	/**
	 * Leaves every field at its default of false, 0 or null, so the fields can be filled in one by
	 * one.
	 */
	public TripSummary() {

	}

	public TripSummary(boolean isComplete, long startTime, long endTime,
			String start, String end, String etaVersion, long estimatedTime,
			int tiCoverage, int quickAccelerationTimes,
			int hardBreakingTimes, int idelSpeedTimes, float tripLength,
			long tripTime, long averageSpeed) {
		this.mIsComplete = isComplete;
		this.mStartTime = startTime;
		this.mEndTime = endTime;
		this.mStart = start;
		this.mEnd = end;
		this.mEtaVersion = etaVersion;
		this.mEstimatedTime = estimatedTime;
		this.mTiCoverage = tiCoverage;
		this.mQuickAccelerationTimes = quickAccelerationTimes;
		this.mHardBreakingTimes = hardBreakingTimes;
		this.mIdelSpeedTimes = idelSpeedTimes;
		this.mTripLength = tripLength;
		this.mTripTime = tripTime;
		this.mAverageSpeed = averageSpeed;
	}
}
