/*
 * Serializable holder for a shop's coordinates and two delivery ranges, standard and value-added,
 * each paired with an int range type and a String payload. RANGETYPE_POLYGON and RANGETYPE_CIRCLE
 * name range-type values, but the setters store any int without checking it against them.
 */
package com.jd.mrd.jingming.map.domain;

import java.io.Serializable;

public class DeliveryAreaBean implements Serializable{

	/**
	 * 标准配送数据类型：范围类型-多边形
	 */
	public static final int RANGETYPE_POLYGON  = 2;
	
	/**
	 * 标准配送数据类型：范围类型-圆
	 */
	public static final int RANGETYPE_CIRCLE	 = 3;
	
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
	 * changes, and changing it makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -1404378484092803147L;
	private double shopLatitude;
	private double shopLongtude;
	private int standardrangeType;
	private String standard;
	private int valueAddedrangeType;
	private String valueAdded;


	public double getShopLatitude() {
		return shopLatitude;
	}
	public void setShopLatitude(double shopLatitude) {
		this.shopLatitude = shopLatitude;
	}
	public double getShopLongtude() {
		return shopLongtude;
	}
	public void setShopLongtude(double shopLongtude) {
		this.shopLongtude = shopLongtude;
	}
	public int getStandardrangeType() {
		return standardrangeType;
	}
	public void setStandardrangeType(int standardrangeType) {
		this.standardrangeType = standardrangeType;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
	public int getValueAddedrangeType() {
		return valueAddedrangeType;
	}
	public void setValueAddedrangeType(int valueAddedrangeType) {
		this.valueAddedrangeType = valueAddedrangeType;
	}
	public String getValueAdded() {
		return valueAdded;
	}
	public void setValueAdded(String valueAdded) {
		this.valueAdded = valueAdded;
	}


	
	
}
