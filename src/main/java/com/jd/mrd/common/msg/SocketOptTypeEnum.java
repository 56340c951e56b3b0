/*
 * Lists the operation types for socket messages, each pairing an integer code with a description.
 * The setters change the shared constant for every user, since each enum constant exists only
 * once.
 */
package com.jd.mrd.common.msg;

public enum SocketOptTypeEnum {
	SOCKET_TYPE_REGISTER(1,"消息注册操作"),
	SOCKET_TYPE_CLIENT_TRANSFORM(2,"消息转发操作, 两种socket消息转发 1:配送即时消息转发;2:对外部系统提供的saf接口数据转发"),
	SOCKET_TYPE_CLIENT_HREAT(3,"移动客户端心跳操作"),
	SOCKET_TYPE_WEB_HEART(4,"web心跳消息操作"),
	SOCKET_TYPE_REPLY(5,"用户"),
	SOCKET_TYPE_OTHER(100,"其他操作");
	
	private int type;
	private String desc;
	SocketOptTypeEnum(int type, String desc) {
		this.type = type;
		this.desc = desc;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
