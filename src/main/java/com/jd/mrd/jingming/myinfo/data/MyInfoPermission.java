package com.jd.mrd.jingming.myinfo.data;

/**
 * One entry of the "my" grid (init menu style 1). InitUtil saves the list as JSON (Gson field
 * names); TopView merges it with its local entries and GridAdapter shows and opens it.
 */
public class MyInfoPermission {
	public String code;// 菜单编码
	public String name;// 菜单名称
	public String url;// 网页地址
	public String icon;// 图标地址
	public int errorImg;// 本地图标
	public boolean permission;// 是否有权限

	public MyInfoPermission(String code, String name, String url, String icon, int errorImg, boolean permission) {
		this.code = code;
		this.name = name;
		this.url = url;
		this.icon = icon;
		this.errorImg = errorImg;
		this.permission = permission;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public boolean isPermission() {
		return permission;
	}

	public void setPermission(boolean permission) {
		this.permission = permission;
	}

	@Override
	public String toString() {
		return "MyInfoPermission{code='" + code + "', name='" + name + "', permission=" + permission + "}";
	}
}
