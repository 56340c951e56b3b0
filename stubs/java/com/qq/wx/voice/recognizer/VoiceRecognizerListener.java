// Stand-in for the WeChat voice recognizer SDK's callback interface.
package com.qq.wx.voice.recognizer;

public interface VoiceRecognizerListener {

    void onGetResult(VoiceRecognizerResult result);

    void onGetError(int errorCode);

    void onVolumeChanged(int volume);

    void onGetVoiceRecordState(VoiceRecordState state);
}
