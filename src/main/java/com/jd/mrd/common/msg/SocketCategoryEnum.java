/*
 * Lists the subscription categories a device can register for, each with the integer code sent to
 * the server and a description. appendCategory turns a selection of categories into a
 * comma-separated code list.
 */
package com.jd.mrd.common.msg;

/**
 * 设备订阅类别
 */
public enum SocketCategoryEnum {
	/** 订阅任务发布或取消的消息*/
	SOCKET_CATEGORY_DELIVERY_MESSAGE(1, "配送即时消息"),
	/** 订阅运单分配状态消息*/
	SOCKET_CATEGORY_O2O_ORDER(2, "配送订单分配消息"),
	/** 订阅精明管家消息*/
	SOCKET_CATEGORY_JMGG_ORDER(3, "精明管家消息"),
	/** 订阅知识库消息*/
	SOCKET_CATEGORY_KNOWLEDGE_MESSAGE(4, "知识库消息"),
	;
	
	private int socketCategory;
	private String desc;
	SocketCategoryEnum(int socketCategory, String desc) {
		this.socketCategory = socketCategory;
		this.desc= desc;
	}
	/**
	 * 将传进来的参数连接起来
	 * @param enums 消息类型
	 * @return 消息类型字符串
	 */
	public static String appendCategory(SocketCategoryEnum ... enums){
		// Joins the codes with commas and no trailing comma: (DELIVERY_MESSAGE, O2O_ORDER) gives
		// "1,2". No arguments give "", and only an explicit null array gives null.
		if(enums != null){
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < enums.length; i++) {
				SocketCategoryEnum socketCategoryEnum = enums[i];
				if(i == enums.length-1){
					buffer.append(socketCategoryEnum.getSocketCategory());
				}else{
					buffer.append(socketCategoryEnum.getSocketCategory()).append(",");
				}
			}
			return buffer.toString();
		}
		return null;
	}
	public int getSocketCategory() {
		return socketCategory;
	}
	/**
	 * Each enum constant exists only once, so this changes the code for every user of the
	 * constant.
	 */
	public void setSocketCategory(int socketCategory) {
		this.socketCategory = socketCategory;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
}
