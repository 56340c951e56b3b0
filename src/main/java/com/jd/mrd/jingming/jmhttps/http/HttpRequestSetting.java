/*
 * Holds the mutable options for one HTTP request: kind, method, priority, parameters, address,
 * ticket, task listener, download path, protocol, image size and a verification-code flag. The
 * defaults are DEFAULT, GET, HTTP and verification on. Only the address has logic: setUrlAddress
 * prefixes Configuration.HOST while useDefaultHost is true, and setUseDefaultHost rewrites an
 * address already stored. The three-argument constructor sets the flag while the address is still
 * empty, so that call changes nothing and the later setUrlAddress applies the flag.
 */
package com.jd.mrd.jingming.jmhttps.http;

import com.jd.mrd.jingming.jmhttps.util.Configuration;

public class HttpRequestSetting {

    public enum TYPE {
        DEFAULT, IMAGE, DOWNLOAD,
    }

    public enum METHOD {
        GET, POST
    }

    public enum AGREEMENT {
        HTTP, HTTPS,
    }

    public enum PRIORITY {
        DEFAULT, HIGH,
    }

    private TYPE type = TYPE.DEFAULT;
    private METHOD method = METHOD.GET;
    private PRIORITY priority = PRIORITY.DEFAULT;

    private RequestParams requestParams = null;

    private String urlAddress = "";
    private String ticket; // 票据

    /**
     * Read by setUrlAddress, so it must hold its final value before the address is set, or be
     * changed through setUseDefaultHost.
     */
    private boolean useDefaultHost = true;

    private JDHttpRequest.IHttpTaskListener httpTaskListener = null;

    // 下载文件 需要设置的参数
    private String fileName = ""; // 文件保存地址

    private AGREEMENT agreement = AGREEMENT.HTTP;

    private boolean verificationCodeEnable = true;

    public HttpRequestSetting(String urlAddress, JDHttpRequest.IHttpTaskListener httpTaskListener) {
        setHttpTaskListener(httpTaskListener);
        setUrlAddress(urlAddress);
    }

    private int imageWidth = 0;
    private int imageHeigt = 0;

    public HttpRequestSetting(String urlAddress, boolean useDefaultHost,
            JDHttpRequest.IHttpTaskListener httpTaskListener) {

        setUseDefaultHost(useDefaultHost);

        setHttpTaskListener(httpTaskListener);

        setUrlAddress(urlAddress);
    }

    public boolean isUseDefaultHost() {
        return useDefaultHost;
    }

    public void setUseDefaultHost(boolean useDefaultHost) {
        this.useDefaultHost = useDefaultHost;
        // An empty address is left alone, which covers the constructor case.
        if (this.getUrlAddress().length() > 0) {
            if (this.useDefaultHost) {
                // Turning the flag on adds HOST unless it is already there; setUrlAddress sees the
                // flag as true at this point.
                if (!getUrlAddress().startsWith(Configuration.HOST)) {
                    // setUrlAddress adds the default host
                    setUrlAddress(getUrlAddress());
                }
            } else {
                // Turning the flag off removes every occurrence of HOST, so HOST + "/a" becomes
                // "/a".
                setUrlAddress(getUrlAddress().replace(Configuration.HOST, ""));
            }
        }
    }

    public JDHttpRequest.IHttpTaskListener getHttpTaskListener() {
        return httpTaskListener;
    }

    public void setHttpTaskListener(JDHttpRequest.IHttpTaskListener httpTaskListener) {
        this.httpTaskListener = httpTaskListener;
    }

    public String getUrlAddress() {
        return urlAddress;
    }

    // 设置URL地址 使用默认域名时添加域名前缀
    public void setUrlAddress(String urlAddress) {

        // Expects a path relative to HOST while the flag is on: passing HOST + "/a" stores HOST
        // twice, and a null argument becomes the text "null" after the prefix.
        if (this.isUseDefaultHost()) {
            this.urlAddress = Configuration.HOST + urlAddress;
        } else {
            this.urlAddress = urlAddress;
        }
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

    // 设置协议 HTTP HTTPS
    public void setAgreement(AGREEMENT agreement) {
        this.agreement = agreement;
    }

    public AGREEMENT getAgreement() {
        return agreement;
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
