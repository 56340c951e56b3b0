/*
 * Same shape as ActivityMenu: class reference, title, image resource and optional callback action.
 */
package com.jd.mrd.jingming.map.domain;

public class FunctionActivity {
	public Class<?>  name;
	public String title;
	public int imgBg;

	public FunctionActivity.Action action = null;
	public interface Action{
		public void doAction();
	}
}
