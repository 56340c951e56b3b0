/*
 * Keeps a brand history as a JSON list stored through CommonBase. getBrandHistory reads and parses
 * it, and setGoodsBrandHistory trims and writes it back. The check, save and count methods each
 * reload the list, match entries by bid and, where they change it, persist the whole list again.
 */
package com.jd.mrd.jingming.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.creategoods.data.BrandBean;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**品牌历史
 */
@NBSInstrumented
public class GoodsBrandHistoryUtil {
    public static GoodsBrandHistoryUtil goodsBrandHistoryUtil;
    Activity activity;
    public JMApp app;
    /**
     * Lazily creates a single shared instance on the first call, while every other method here is
     * static.
     */
    public static GoodsBrandHistoryUtil getInstance() {
        if (goodsBrandHistoryUtil == null) {
            goodsBrandHistoryUtil = new GoodsBrandHistoryUtil();
        }
        return goodsBrandHistoryUtil;
    }

    public static void setGoodsBrandHistory(List<BrandBean.Brand> brands) {
        // Drops only the oldest entry, and only once, so adding one brand to a list of ten leaves
        // ten. This changes the caller's list in place.
        if (brands.size()>10){
            brands.remove(0);
        }
        Gson gson = new Gson();
        CommonBase.saveBrandHistory(NBSGsonInstrumentation.toJson(gson,brands));
    }

    //获得客户的品牌历史
    public static List<BrandBean.Brand> getBrandHistory() {
        List<BrandBean.Brand> brandBeanlist=new ArrayList<BrandBean.Brand>();
        Gson gson = new Gson();
        String s = CommonBase.getBrandHistory();
        // An empty stored string means no history yet and yields an empty list. If parsing fails,
        // the stack trace is printed and the empty list made first is returned.
        if (!s.equals("")) {
            try{
                brandBeanlist = NBSGsonInstrumentation.fromJson(gson,s, new TypeToken<List<BrandBean.Brand>>() {
                }.getType());
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            brandBeanlist=new ArrayList<BrandBean.Brand>();
        }
        return brandBeanlist;
    }

    public static boolean saveAndCheckBrand(BrandBean.Brand brand) {
        boolean booltmp=false;
        List<BrandBean.Brand> brands = getBrandHistory();
        if (brands!=null){
            for (int i=0;i<brands.size();i++){
                // The loop stops at the first bid match. When there is no match, booltmp stays
                // false and the brand is appended to the end.
                if (brands.get(i).bid==brand.bid){
                    booltmp=true;
                    break;
                }else{
                    booltmp=false;
                }
            }
            if (!booltmp){
                brands.add(brand);
            }
        }else{
            brands=new ArrayList<BrandBean.Brand>();
            brands.add(brand);
        }
        // The list is written back whether or not the brand was added, and the method returns true
        // only when it was new.
        setGoodsBrandHistory(brands);
        return !booltmp;
    }

    public static boolean checkBrand(BrandBean.Brand brand) {
        boolean booltmp=false;
        List<BrandBean.Brand> brands = getBrandHistory();
        if (brands!=null){
            for (int i=0;i<brands.size();i++){
                if (brands.get(i).bid==brand.bid){
                    booltmp=true;
                    break;
                }else{
                    booltmp=false;
                }
            }

        }else{
            booltmp=false;
        }
        return booltmp;
    }

    public static void saveBrand(BrandBean.Brand brand) {
        List<BrandBean.Brand> brands = getBrandHistory();
        if (brands!=null){
            for (int i=0;i<brands.size();i++){
                // Every entry with the same bid gets the new name, and the list is saved even when
                // nothing matched.
                if (brands.get(i).bid==brand.bid){
                    brands.get(i).bnam= brand.bnam;
                }
            }
        }
        setGoodsBrandHistory(brands);
    }

    public static int getBrandCount(int slectionNum){
        int count=0;
        int i=0;
        List<BrandBean.Brand> brands = getBrandHistory();
        if (brands!=null){
            i+=brands.size();
        }
        // Adds the stored history size to the caller's count, so 3 selected with 4 in history
        // gives 7.
        count=slectionNum+i;
        return  count;
    }
}
