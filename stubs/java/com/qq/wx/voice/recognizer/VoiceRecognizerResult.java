// Stand-in for the WeChat voice recognizer SDK's result: the recognized words.
package com.qq.wx.voice.recognizer;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecognizerResult {

    public List<Word> words = new ArrayList<>();

    public static class Word {
        public String text;
    }
}
