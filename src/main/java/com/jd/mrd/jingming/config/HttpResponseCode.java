/*
 * Pairs server status codes, held as strings, with user-facing messages; compare them with equals
 * against getCode. COOKIE_EXPIRED and LOGIN_EXPIRED share one message. The setters change the
 * shared enum constant for the whole process.
 */
package com.jd.mrd.jingming.config;

public enum HttpResponseCode {
	/**
	 * 成功
	 */
	SUCCESS("0", "成功"),

	/**
	 * 两种token失效
	 */
	COOKIE_EXPIRED("201", "登录失效，请重新登录"),

	LOGIN_EXPIRED("202", "登录失效，请重新登录"),

	/**
	 * 版本号低
	 */
	UPDATE_EXPIRED("301", "请升级新版本享受更多优惠活动"),

	/**
	 * 权限更改
	 */
	AUTHOR_EXPIRED("302", "当前账号的权限或登录门店的配置信息被更改，点击确定后刷新"),

	/**
	 * 正常错误
	 */
	NOMAL_ERROR("14", "正常错误"),

	/**
	 * 失败
	 */
	FAILURE("-1", "返回失败"), ;

	HttpResponseCode(String code, String message) {
		this.code = code;
		this.message = message;
	}

	private String code;

	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
