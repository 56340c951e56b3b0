/*
 * Plain bean for one user: a name, a real name, a ticket string and five boolean flags, each read
 * and written through a getter and setter pair with no checks. Strings stay null and flags stay
 * false until a setter is called, so a fresh instance grants none of the flagged abilities.
 */
package com.jd.mrd.jingming.model;

public class UserInfo {
	
	private String name;
	private String realName;
	private String ticket;
	/**
	 * Like the other four flags below, this is a primitive boolean, so an unset flag reads as
	 * false rather than null.
	 */
	private boolean sortMgrLevel1;
	private boolean sortMgrLevel2;
	private boolean sortLog;
	private boolean sortPresor;
	private boolean storeIncome;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public boolean isSortMgrLevel1() {
		return sortMgrLevel1;
	}
	public void setSortMgrLevel1(boolean sortMgrLevel1) {
		this.sortMgrLevel1 = sortMgrLevel1;
	}
	public boolean isSortMgrLevel2() {
		return sortMgrLevel2;
	}
	public void setSortMgrLevel2(boolean sortMgrLevel2) {
		this.sortMgrLevel2 = sortMgrLevel2;
	}

	public boolean isSortLog() {
		return sortLog;
	}
	public void setSortLog(boolean sortLog) {
		this.sortLog = sortLog;
	}
	public boolean isSortPresor() {
		return sortPresor;
	}
	public void setSortPresor(boolean sortPresor) {
		this.sortPresor = sortPresor;
	}
	public boolean isStoreIncome() {
		return storeIncome;
	}
	public void setStoreIncome(boolean storeIncome) {
		this.storeIncome = storeIncome;
	}
	
	
}
