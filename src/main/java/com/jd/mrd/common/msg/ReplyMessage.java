/*
 * Sends acknowledgements for received messages to the server over HTTP. Each method builds a
 * /message/reply query string and prefixes it with the server address that ClientConfig returns
 * for its isRealServer flag. It then wraps the URL and a listener in an HttpRequestSetting and
 * passes it to JDHttpRequest.addTask. The three methods differ only in the last query parameter: a
 * socket category for plain replies, or a MessageReplyTypeEnum type for group and chat replies.
 */
package com.jd.mrd.common.msg;

import com.jd.mrd.common.http.HttpError;
import com.jd.mrd.common.http.HttpRequestSetting;
import com.jd.mrd.common.http.HttpResponse;
import com.jd.mrd.common.http.JDHttpRequest;
import com.jd.mrd.common.http.JDHttpRequest.IHttpTaskListener;

/**
 * 通知Server已收到消息
 */
public class ReplyMessage {

	/**
	 * 回复消息
	 * @param uuid,消息id
	 * @param registId,应用分配id
	 * @param registerAppid
	 * @param socketCategory
	 */
	public static void replyMessage(String uuid,String registId,String registerAppid,String socketCategory){
		// The listener used here ignores every callback, so the caller never sees the outcome of
		// this reply.
		IHttpTaskListener iHttpTaskListener = null;
		if (iHttpTaskListener == null) {
			iHttpTaskListener = new IHttpTaskListener() {

				@Override
				public void onSuccess(HttpResponse response) {

				}

				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(int currProgress, int currDataLength,
						int maxDataLength) {

				}

				@Override
				public void onError(HttpError e) {

				}
			};
		}
		// Values are appended as given, with no URL encoding, and a null becomes the text "null".
		// For example, uuid "a1", registId "r", registerAppid "x" and socketCategory "1" give
		// /message/reply?uuid=a1&registerAppId=x&registerId=r&socketCategory=1.
		String url = new StringBuilder().append("/message/reply?uuid=").append(uuid)
				.append("&registerAppId=").append(registerAppid)
				.append("&registerId=").append(registId)
				.append("&socketCategory=").append(socketCategory).toString();
		// The relative path is built first and the host is prepended afterwards, so the same query
		// goes to whichever server the flag selects.
		url =  new StringBuilder().append(ClientConfig.getHttpServerAddress(ClientConfig.isRealServer)).append(url).toString();
		HttpRequestSetting httpRequestSetting = new HttpRequestSetting(url, false, iHttpTaskListener);
		JDHttpRequest.addTask(httpRequestSetting);
	}
	
	/**
	 * 回复移动客户端负责的群发消息
	 * 
	 * @param uuid
	 * @param registId
	 * @param registerAppid
	 * @param iHttpTaskListener
	 */
	public static void replyGroupMessage(String uuid,String registId,String registerAppid,IHttpTaskListener iHttpTaskListener){
		// A caller may pass null when it does not need the result; a listener that ignores every
		// callback is then used.
		if (iHttpTaskListener == null) {
			iHttpTaskListener = new IHttpTaskListener() {

				@Override
				public void onSuccess(HttpResponse response) {

				}

				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(int currProgress, int currDataLength,
						int maxDataLength) {

				}

				@Override
				public void onError(HttpError e) {

				}
			};
		}
		// This is the same query as in replyMessage, except that type= carries the group-delivery
		// reply type instead of socketCategory.
		String url = new StringBuilder().append("/message/reply?uuid=").append(uuid)
				.append("&registerAppId=").append(registerAppid)
				.append("&registerId=").append(registId)
				.append("&type=")
				.append(MessageReplyTypeEnum.MESSAGE_REPLY_TYPE_DELIVERY_GROUP.getType())
				.toString();
		url =  new StringBuilder().append(ClientConfig.getHttpServerAddress(ClientConfig.isRealServer)).append(url).toString();
		HttpRequestSetting httpRequestSetting = new HttpRequestSetting(url, false, iHttpTaskListener);
		JDHttpRequest.addTask(httpRequestSetting);
	}
	
	/**
	 * 回复消息
	 * 
	 * @param uuid,消息id
	 * @param registId
	 * @param registerAppid,移动配送app
	 * @param iHttpTaskListener
	 */
	public static void replyChatMessage(String uuid,String registId,String registerAppid,IHttpTaskListener iHttpTaskListener){
		if (iHttpTaskListener == null) {
			iHttpTaskListener = new IHttpTaskListener() {

				@Override
				public void onSuccess(HttpResponse response) {

				}

				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(int currProgress, int currDataLength,
						int maxDataLength) {

				}

				@Override
				public void onError(HttpError e) {

				}
			};
		}
		// Only the type value differs from replyGroupMessage: here it is the chat-delivery reply
		// type.
		String url = new StringBuilder().append("/message/reply?uuid=").append(uuid)
				.append("&registerAppId=").append(registerAppid)
				.append("&registerId=").append(registId)
				.append("&type=")
				.append(MessageReplyTypeEnum.MESSAGE_REPLY_TYPE_DELIVERY_CHAT.getType())
				.toString();
		url =  new StringBuilder().append(ClientConfig.getHttpServerAddress(ClientConfig.isRealServer)).append(url).toString();
		HttpRequestSetting httpRequestSetting = new HttpRequestSetting(url, false, iHttpTaskListener);
		JDHttpRequest.addTask(httpRequestSetting);
	}
}
