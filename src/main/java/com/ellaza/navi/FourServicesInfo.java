/*
 * One dealer or service location returned by the FourServices search. It has only a private
 * constructor, so no Java code outside this class creates instances. Its fields are public and can
 * be changed after construction.
 */
package com.ellaza.navi;

import android.graphics.Point;

public class FourServicesInfo {

	private FourServicesInfo(String name, String address,
			String salePhone, String servicePhone, String ctmakerDetial,
			int x, int y, int distance) {
		
		super();
		this.name = name;
		this.address = address;
		this.salePhonesNumber = salePhone;
		this.servicePhonesNumber = servicePhone;
		this.brandDetial = ctmakerDetial;
		// The coordinates are stored as an android Point built from x and y.
		this.pos = new Point(x, y);
		this.distance = distance;
	}
	
	public String name;
	public String address;
	public String salePhonesNumber;
	public String servicePhonesNumber;
	public String brandDetial;
	public Point pos;
	public int distance;
	
	/**
	 * Lists every field, including address and phone numbers, in one string for logging.
	 */
	@Override
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		builder.append("FourServicesInfo [name=").append(name)
				.append(", address=").append(address)
				.append(", salePhonesNumber=").append(salePhonesNumber)
				.append(", servicePhonesNumber=").append(servicePhonesNumber)
				.append(", brandDetial=").append(brandDetial).append(", pos=")
				.append(pos).append(", distance=").append(distance).append("]");
		
		return builder.toString();
	}
}
