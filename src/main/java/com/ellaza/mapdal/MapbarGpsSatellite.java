/*
 * Describes one satellite: PRN, signal-to-noise ratio, elevation, azimuth and three status flags.
 * It can be built from raw values, copied from an Android GpsSatellite, or built from the four
 * numbers with every flag forced to true. The getters return the stored fields unchanged.
 */
package com.ellaza.mapdal;

import android.location.GpsSatellite;

/**
 * GPS卫星.
 *
 */
public final class MapbarGpsSatellite {
	/**
	 * 卫星的伪随机噪音码.
	 */
	int mPrn = 0;
	/**
	 * 信噪比.
	 */
	float mSnr = 0.0f;
	/**
	 * 卫星的仰角.
	 */
	float mElevation = 0.0f;
	/**
	 * 卫星的方位角.
	 */
	float mAzimuth = 0.0f;
	/**
	 * 卫星的星历.
	 */
	boolean mHasEphemeris = false;
	/**
	 * 卫星的年历.
	 */
	boolean mHasAlmanac = false;
	/**
	 * 在当前定位点是否可以使用.
	 */
	boolean mUsedInFix = false;

	/**
	 * Takes the flags first and the numbers after, unlike the four-argument form; the fields have
	 * package access, so classes in com.ellaza.mapdal can still change them after construction.
	 */
	public MapbarGpsSatellite(boolean hasEphemeris, boolean hasAlmanac, boolean usedInFix,
			int prn, float snr, float elevation, float azimuth) {
		this.mHasEphemeris = hasEphemeris;
		this.mHasAlmanac = hasAlmanac;
		this.mUsedInFix = usedInFix;
		this.mPrn = prn;
		this.mSnr = snr;
		this.mElevation = elevation;
		this.mAzimuth = azimuth;
	}

	/**
	 * Copies each value once, so later changes to gs are not reflected here.
	 */
	public MapbarGpsSatellite(GpsSatellite gs) {
		this.mHasEphemeris = gs.hasEphemeris();
		this.mHasAlmanac = gs.hasAlmanac();
		this.mUsedInFix = gs.usedInFix();
		this.mSnr = gs.getSnr();
		this.mElevation = gs.getElevation();
		this.mAzimuth = gs.getAzimuth();
		this.mPrn = gs.getPrn();
	}

	/**
	 * 星历、年历和定位可用标志均置为true.
	 * @param prn pseudo random noise
	 * @param snr Signal-to-noise ratio
	 * @param elevation the height above the horizon 
	 * @param azimuth azimuth of the satellite
	 */
	public MapbarGpsSatellite(int prn, float snr, float elevation, float azimuth) {
		this.mHasEphemeris = true;
		this.mHasAlmanac = true;
		this.mUsedInFix = true;
		this.mPrn = prn;
		this.mSnr = snr;
		this.mElevation = elevation;
		this.mAzimuth = azimuth;
	}

	public int getPrn() {
		return this.mPrn;
	}

	public float getSnr() {
		return this.mSnr;
	}

	public float getElevation() {
		return this.mElevation;
	}

	public float getAzimuth() {
		return this.mAzimuth;
	}

	public boolean hasEphemeris() {
		return this.mHasEphemeris;
	}

	public boolean hasAlmanac() {
		return this.mHasAlmanac;
	}

	public boolean usedInFix() {
		return this.mUsedInFix;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MapbarGpsSatellite [")
		       .append("mHasEphemeris=").append(this.mHasEphemeris)
		       .append(", mHasAlmanac=").append(this.mHasAlmanac)
		       .append(", mUsedInFix=").append(this.mUsedInFix)
		       .append(", mPrn=").append(this.mPrn)
		       .append(", mSnr=").append(this.mSnr)
		       .append(", mElevation=").append(this.mElevation)
		       .append(", mAzimuth=").append(this.mAzimuth)
		       .append("]");
		return builder.toString();
	}
}
