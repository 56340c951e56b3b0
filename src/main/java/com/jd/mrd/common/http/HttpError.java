/*
 * Carries the failure reported to a request listener: an integer code plus a message. For the
 * three known codes, getMessage replaces the stored message with a fixed text.
 */
package com.jd.mrd.common.http;

public class HttpError {

	public static final int CODE_REQUEST_FAIL = 0;// 请求网络失败

	public static final int CODE_URL_ERROR = 1;// URL地址错误

	public static final int CODE_JSON_ERROR = 2;// JSON解析异常

	/**
	 * Starts at -1, which matches none of the codes, so getMessage returns whatever setMessage
	 * stored unless a code is set.
	 */
	private int errorCode = -1;

	private String message;

	public int getErrorCode() {
		return errorCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		if (errorCode == CODE_REQUEST_FAIL) {

			message = STRING_REQUEST_FAIL;

		} else if (errorCode == CODE_URL_ERROR) {

			message = STRING_URL_ERROR;

		} else if (errorCode == CODE_JSON_ERROR) {

			message = STRING_JSON_ERROR;
		}
		return message;
	}

	private static final String STRING_REQUEST_FAIL = "请求网络失败";
	private static final String STRING_URL_ERROR = "URL地址错误";
	private static final String STRING_JSON_ERROR = "json解析异常";
	private static final String STRING_UNKNOWN = "未知错误";
}
