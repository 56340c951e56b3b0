/*
 * Maps negative voice error codes to user-facing Chinese messages. Lookups go by code, by exact
 * message text, or return a list of every constant in declaration order. Both lookups scan
 * values() linearly and return null when nothing matches.
 */
package com.jd.mrd.jingming.constant;

import java.util.ArrayList;
import java.util.List;

public enum VoiceErrorEnum {
	E201(-201, "没有检测到网络，请检查您手机的网络是否开启"),
	E202(-202, "网络超时错误"),
	E203(-203, "AppID配额用完"),
	E204(-204, "AppID错误，请与官网的AppID检查是否一致"),
	
	E301(-301, "无识别结果：没有说话"),
	E302(-302, "语音识别：语音过长错误"),
	E303(-303, "语音识别：录音设备错误"),
	E304(-304, "语音识别：无法使用mic"),
	
	E401(-401, "语音合成：差网络情况下的断点续传错误"),
	E402(-402, "语音合成：空文本错误"),
	E403(-403, "语音合成：文本长度超过限制");
	
	private int key;

	private String value;

	private VoiceErrorEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public int getKey() {
		return key;
	}


	public String getValue() {
		return value;
	}

	public static VoiceErrorEnum getVoiceErrorEnum(int key) {
		for (VoiceErrorEnum en : values()) {
			if (key == en.getKey()) {
				return en;
			}
		}
		return null;
	}

	public static VoiceErrorEnum getVoiceErrorEnum(String value) {
		for (VoiceErrorEnum en : values()) {
			// A null argument throws NullPointerException, because equals is called on it.
			if (value.equals(en.getValue())) {
				return en;
			}
		}
		return null;
	}

	public static List<VoiceErrorEnum> getVoiceErrorEnum() {
		// A new list is built on each call, so callers can change it without touching the enum.
		List<VoiceErrorEnum> VoiceErrorEnumList = new ArrayList<VoiceErrorEnum>();
		for (VoiceErrorEnum c : VoiceErrorEnum.values()) {
			VoiceErrorEnumList.add(c);
		}
		return VoiceErrorEnumList;
	}
	
	
	
}
