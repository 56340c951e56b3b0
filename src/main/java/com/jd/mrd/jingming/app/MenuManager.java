/*
 * Shows one fragment at a time inside a container layout, chosen by MenuType. Each fragment is
 * looked up by its type's title used as the fragment tag. It is created and added on first show;
 * when another type is shown, it is hidden, or removed if the type's removed flag is set. curType
 * starts at HIDEN, which create never builds.
 */
package com.jd.mrd.jingming.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jd.mrd.jingming.fragment.T_ChgStoreFragment;
import com.jd.mrd.jingming.goodsmanage.T_GoodsListFragment;
import com.jd.mrd.jingming.goodsmanage.fragment.GoodsListInnerFragment;

public class MenuManager {
	/**
	 * Holds the fragment most recently built by create; show and hide use their own local lookups
	 * instead.
	 */
	Fragment fragment = null;
	private MenuType curType;
	private FragmentManager fragmentManager;
	public enum MenuType {
		HIDEN("隐藏", false),
		CHANGE_STORE("选择门店", false), 
		GOODS_LIST("商品列表", false),
		GOODS_INNER("商品搜索列表", false);
		private final String title;
		private final boolean removed;
		MenuType(String title, boolean removed) {
			this.title = title;
			this.removed = removed;
		}
		public String getTitle() {
			return title;
		}
		/**
		 * Every constant passes false, so hide always hides rather than removes.
		 */
		public boolean hasRemoved() {
			return removed;
		}
		
		/**
		 * Indexes past the end fall back to HIDEN; for example, 7 gives HIDEN. A negative index
		 * throws ArrayIndexOutOfBoundsException.
		 */
		public static MenuType getTypeByIndex(int index) {
			MenuType[] types = values();
			return index < types.length ? types[index] : types[0];
		}
	}
	
	private int parentlayout;
	public MenuManager(FragmentManager fragmentManager, int parentlayout) {
		this.fragmentManager = fragmentManager;
		curType = MenuType.HIDEN;
		this.parentlayout = parentlayout;
	}
	
	public MenuType getCurType() {
		return curType;
	}
	
	public boolean show(int index) {
		MenuType type = MenuType.getTypeByIndex(index);
		// Showing the type already current does nothing and returns true. For example, show(0)
		// right after construction stays on HIDEN.
		if (curType != type) {
			hide(curType);
			Fragment fragment = fragmentManager.findFragmentByTag(type.getTitle());
			// curType changes before create runs. So show(9) from GOODS_LIST hides the list, sets
			// HIDEN, gets null from create and returns false, with nothing visible.
			curType = type;
			if (fragment == null) {
				fragment = create(curType);
				if (fragment == null) {
					return false;
				}
			}
			
			fragmentManager.beginTransaction().show(fragment).commit();
		}
		
		return true;
	}
	
	private Fragment create(MenuType type) {
		switch (type) {
		case CHANGE_STORE:
			fragment = new T_ChgStoreFragment();
			break;
		case GOODS_LIST:
			fragment = T_GoodsListFragment.newInstance();
			break;
		case GOODS_INNER:
			fragment = GoodsListInnerFragment.newInstance();
			break;
		default:
			fragment = null;
			break;
		}
		
		if (fragment != null) {
			// Adding the fragment under its title tag is what lets later findFragmentByTag calls
			// reuse it.
			fragmentManager.beginTransaction().add(parentlayout, fragment, type.getTitle()).commit();
		}
		return fragment;
	}
	
	public void hide(MenuType type) {
		Fragment fragment = fragmentManager.findFragmentByTag(type.getTitle());
		if (fragment != null) {
			if (type.hasRemoved()) {
				fragmentManager.beginTransaction().remove(fragment).commit();
			}else {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.hide(fragment);
				ft.commit();
			}
		}
	}
	
	public boolean isFragmentExist(MenuType type) {
		Fragment fragment = fragmentManager.findFragmentByTag(type.getTitle());
		return fragment != null ? true : false;
	}
}
