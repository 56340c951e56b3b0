package com.jd.mrd.jingming.domain;

import java.util.ArrayList;

/**
 * Reply of stn/hpl, the training and help list: sty 1 is a text shown in the app (stn/hdet), sty
 * 2 a web page at url.
 */
public class HelpInfoResponse extends BaseHttpResponse {
	public ArrayList<HelpInfo> result;

	public static class HelpInfo {
		public String title;
		public int sty;
		public long nid;
		public String url;
		/** Text and time, sent by the detail reply stn/hdet. */
		public String con;
		public String time;
	}
}
