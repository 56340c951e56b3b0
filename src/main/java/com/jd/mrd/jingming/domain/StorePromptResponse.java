package com.jd.mrd.jingming.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of stn/cbus: whether the store may go online. type 1 may go online, 2 shows the prompt
 * screen with its reasons, 3 and 4 show failmsg in a popup.
 */
public class StorePromptResponse extends BaseHttpResponse {
    public StorePrompt result;

    public static class StorePrompt implements Serializable {
        private static final long serialVersionUID = 1L;
        public int type;
        public String failmsg;
        /** Reasons listed on the prompt screen. */
        public ArrayList<String> msgs;
    }
}
