/*
 * Plain holder for a class reference, title, image resource and optional action.
 */
package com.jd.mrd.jingming.map.domain;

public class ActivityMenu {
	public Class<?>  name;
	public String title;
	public int imgBg;

	public ActivityMenu.Action action = null;
	public interface Action{
		public void doAction();
	}
}
