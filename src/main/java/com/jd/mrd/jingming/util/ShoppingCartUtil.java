/*
 * Keeps the shopping cart as a JSON list of ShoppingCartBean stored through CommonBase. Each
 * operation reads the whole list with getShoppingCart and changes it in memory. When an operation
 * writes, it saves the whole list back with setShoppingCart, and nothing is cached between calls.
 * Items are matched by sid.
 */
package com.jd.mrd.jingming.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.GoodsItem;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ShoppingCartUtil {
	public JMApp app;
	public static ShoppingCartUtil shoppingCartUtil;
	Activity activity;

	/**
	 * Lazily creates one instance; the cart methods are static and do not use it.
	 */
	public static ShoppingCartUtil getInstance() {
		if (shoppingCartUtil == null){
			shoppingCartUtil = new ShoppingCartUtil();
		}
		return shoppingCartUtil;
	}

	/**
	 * 添加购物车
	 */
	public static void setShoppingCart(List<ShoppingCartBean> list) {
		Gson gson = new Gson();
		String GOODS_CART = NBSGsonInstrumentation.toJson(gson, list);
		CommonBase.saveShoppingCart(GOODS_CART);

	}

	/**
	 * 获取购物车
	 *
	 * @return
	 */
	public static List<ShoppingCartBean> getShoppingCart() {
		Gson gson = new Gson();
		List<ShoppingCartBean> list;
		String cartString = CommonBase.getShoppingCart();
		// An empty stored string or JSON that fails to parse both give a new empty list, so
		// callers get a list they can change.
		if (!cartString.equals("")) {
			try {
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// ShoppingCartBean objects rather than maps.
				Type type = new TypeToken<List<ShoppingCartBean>>() {
				}.getType();
				list = (List<ShoppingCartBean>) NBSGsonInstrumentation.fromJson(gson, cartString, type);
			} catch (Exception e) {
				e.printStackTrace();
				list = new ArrayList<>();
			}
		} else {
			list = new ArrayList<>();
		}
		return list;
	}

	/**
	 * 添加商品的时候先检查购物车中是否有该商品，有则不添加并移除该商品
	 */
	public static boolean saveAndCheckShopping(ShoppingCartBean scb) {

		// Works as a toggle: if the sid is already in the cart, that entry is removed and false is
		// returned; otherwise scb is appended and true is returned. For example, cart [A,B] with B
		// gives [A] and false; with C it gives [A,B,C] and true.
		boolean flag = false;
		List<ShoppingCartBean> list = getShoppingCart();
		if (list != null) {

			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).sid.equals(scb.sid)) {
					flag = true;
					list.remove(i);
					break;
				} else {
					flag = false;
				}

			}
			if (!flag) {
				list.add(scb);
			}
		} else {
			list = new ArrayList<>();
			list.add(scb);
		}

		// Saved in both cases, so a removal is written back too.
		setShoppingCart(list);

		return !flag;
	}

	/**
	 * 检查购物车时候重复
	 * 
	 * @param scb
	 */
	public static boolean checkShopping(ShoppingCartBean scb) {
		// True when any stored entry has the same sid; this only reads the cart.
		boolean flag = false;
		List<ShoppingCartBean> list = getShoppingCart();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).sid.equals(scb.sid)) {
					flag = true;
					break;
				} else {
					flag = false;
				}

			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 修改购物车内容
	 *
	 * @param scb
	 */
	public static void saveShopping(ShoppingCartBean scb) {
		List<ShoppingCartBean> list = getShoppingCart();
		if (list != null) {

			// No break, so every entry with that sid gets the new num, stock and pri; its other
			// fields keep their stored values.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).sid.equals(scb.sid)) {
					list.get(i).num = scb.num;
					list.get(i).stock = scb.stock;
					list.get(i).pri = scb.pri;

				}
			}
		}
		setShoppingCart(list);
	}

	/**
	 * 检查购物车中是否存在该商品，如果有标记
	 * 
	 * @param lst
	 * @return
	 */
	public static ArrayList<GoodsItem> CheckShopping(ArrayList<GoodsItem> lst) {
		List<ShoppingCartBean> list = getShoppingCart();
		if (list != null) {
			// Clears every mark first, so goods no longer in the cart lose their mark; the list
			// passed in is changed in place and returned.
			for (int j = 0; j < lst.size(); j++) {
				lst.get(j).isSelected = false;
			}
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < lst.size(); j++) {
					if (list.get(i).sid.equals(lst.get(j).sid)) {
						lst.get(j).isSelected = true;
					}
				}
			}
		}

		return lst;
	}

	/**
	 * 获取购物车数量，小红点
	 * 
	 * @return
	 */
	public static int getShoppingCount(int dnum) {
		int countnum = 0;
		List<ShoppingCartBean> list = getShoppingCart();
		if (list != null) {
			countnum = countnum + list.size();
		}
		// The badge total is the number of cart entries plus dnum, for example 3 entries and dnum
		// 2 give 5.
		countnum = countnum + dnum;

		return countnum;
	}
}
