/*
 * Describes one HTTP request before it is queued: target URL, GET or POST, worker type, priority,
 * encoded parameters, the listener that receives the outcome, and download or image details. The
 * URL setter and the host flag are coupled, because setUrlAddress prepends Configuration.HOST
 * while useDefaultHost is true. The flag therefore has to be set before the URL, as the
 * three-argument constructor does.
 */
package com.jd.mrd.common.http;

import com.jd.mrd.common.util.Configuration;

public class HttpRequestSetting {

	/**
	 * 类型
	 */
	public enum TYPE {
		/**
		 * DOWNLOAD requests run on DEFAULT worker threads in JDHttpRequest; only IMAGE has its own
		 * pool of workers.
		 */
		DEFAULT, IMAGE, DOWNLOAD
	};

	/**
	 * 请求方法-GET POST
	 */
	public enum METHOD {
		GET, POST
	}

	/**
	 * 
	 * 协议
	 */
	public enum AGREEMENT {
		HTTP, HTTPS
	}

	private TYPE type = TYPE.DEFAULT;

	private METHOD method = METHOD.GET;

	public enum PRIORITY {
		DEFAULT, HIGH
	}

	/**
	 * HIGH lets a request be taken ahead of earlier queued ones by the worker it was assigned to.
	 */
	private PRIORITY priority = PRIORITY.DEFAULT;

	private RequestParams requestParams = null;

	private String ticket;// 票据

	private String urlAddress = "";

	private boolean useDefaultHost = true;

	private JDHttpRequest.IHttpTaskListener httpTaskListener = null;

	private String fileName = "";

	private AGREEMENT agreement = AGREEMENT.HTTP;

	private boolean verificationCodeEnable = true;// 是否验证

	private int imageWidth = 0;

	private int imageHeigt = 0;

	public boolean isUseDefaultHost() {
		return useDefaultHost;
	}

	/**
	 * Rewrites an already set URL to match the new flag: true prepends HOST only when the URL does
	 * not already start with it, and false removes every occurrence of HOST. With an empty URL
	 * nothing changes.
	 */
	public void setUseDefaultHost(boolean useDefaultHost) {
		this.useDefaultHost = useDefaultHost;
		if (getUrlAddress().length() > 0) {
			if (this.useDefaultHost) {
				if (!getUrlAddress().startsWith(Configuration.HOST)) {
					setUrlAddress(getUrlAddress());
				}
			} else {
				setUrlAddress(getUrlAddress().replace(Configuration.HOST, ""));
			}
		}
	}

	public JDHttpRequest.IHttpTaskListener getHttpTaskListener() {
		return httpTaskListener;
	}

	public void setHttpTaskListener(
			JDHttpRequest.IHttpTaskListener httpTaskListener) {
		this.httpTaskListener = httpTaskListener;
	}

	public String getUrlAddress() {
		return urlAddress;
	}

	public void setUrlAddress(String urlAddress) {
		// Example: with the flag true, setUrlAddress("/list") stores HOST + "/list", so callers
		// pass a path relative to HOST; with the flag false the string is stored as given.
		if (isUseDefaultHost()) {
			this.urlAddress = Configuration.HOST + urlAddress;
		} else {
			this.urlAddress = urlAddress;
		}
	}

	public HttpRequestSetting(String url,
			JDHttpRequest.IHttpTaskListener httpTaskListener) {
		setHttpTaskListener(httpTaskListener);
		setUrlAddress(url);
	}

	/**
	 * The flag is applied while the URL is still empty, so here it only decides whether the URL
	 * set two lines later gets HOST prepended.
	 */
	public HttpRequestSetting(String url, boolean useDefaultHost,
			JDHttpRequest.IHttpTaskListener httpTaskListener) {
		setUseDefaultHost(useDefaultHost);
		setHttpTaskListener(httpTaskListener);
		setUrlAddress(url);
	}

	public RequestParams getRequestParams() {
		return requestParams;
	}

	public void setRequestParams(RequestParams requestParams) {
		this.requestParams = requestParams;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public TYPE getType() {
		return type;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

	public METHOD getMethod() {
		return method;
	}

	public void setMethod(METHOD method) {
		this.method = method;
	}

	public PRIORITY getPriority() {
		return priority;
	}

	public void setPriority(PRIORITY priority) {
		this.priority = priority;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public AGREEMENT getAgreement() {
		return agreement;
	}

	public void setAgreement(AGREEMENT agreement) {
		this.agreement = agreement;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeigt() {
		return imageHeigt;
	}

	public void setImageHeigt(int imageHeigt) {
		this.imageHeigt = imageHeigt;
	}

	public boolean isVerificationCodeEnable() {
		return verificationCodeEnable;
	}

	public void setVerificationCodeEnable(boolean verificationCodeEnable) {
		this.verificationCodeEnable = verificationCodeEnable;
	}

}
