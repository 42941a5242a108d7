/*
 * Holds a vehicle's latest status in public String fields, including numeric values such as speed
 * and coordinates and flags such as isWireless, so readers must parse them.
 */
package com.quanebex.track.bean;

import java.io.Serializable;

public class VehicleBean implements Serializable{
	
	public String chargePercentage;
	public String course;
	public String gpsTime;
	public String heartTime;
	public String lat;
	public String lng;
	public String speed;
	public String status;
	public String statusTime;
	public String licenseNumber;
	public String locationType;
	public String imei;
	public String name ;
	public String isWireless;
	public String accStatus;
	public String accTime;
}
