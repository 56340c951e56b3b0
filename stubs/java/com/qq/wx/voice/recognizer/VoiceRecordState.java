// Stand-in for the WeChat voice recognizer SDK's recording states.
package com.qq.wx.voice.recognizer;

public enum VoiceRecordState {
    Start, Complete, Canceling, Canceled
}
