/*
 * HTTP response whose result carries two strings, mkid and eprt, each defaulting to empty rather
 * than null.
 */
package com.jd.mrd.jingming.domain.table;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

public class CreateSDActivityResponse extends BaseHttpResponse {
	private static final long serialVersionUID = -4853247594833342142L;

	public SDResult result;

	public static class SDResult {
		public String mkid="";
		public String eprt="";
	}
}
