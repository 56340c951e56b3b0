/*
 * Provides the goods search screen: a search box, a choice of name, UPC or SKU search, and a
 * GoodsListInnerFragment placed in the content frame below. Tapping a choice sets search_type, and
 * the search button posts a type-3 RefreshGoodsEvent carrying the trimmed text and that type. The
 * filter cancel clears the box, hides the filter header and posts a type-4 RefreshGoodsEvent. The
 * flag field becomes true when a search is posted and is reset whenever the text is cleared by
 * either control.
 */
package com.jd.mrd.jingming.goodsmanage.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.utils.StringUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.event.RefreshGoodsEvent;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.utils.ShowTools;

/**
 * 选择商品
 */
public class GoodsSelectSearchFragment extends BaseFragment {

    @InjectView(id = R.id.imgSearch)
    TextView imgSearch;
    @InjectView
    EditText ettSearchGoods;
    @InjectView(id = R.id.imgCancel)
    private ImageView imgCancel;
    @InjectView(id = R.id.imgback)
    ImageView imgback;
    @InjectView
    private ImageView imageview_search_goodsname, imageview_search_sku;
    @InjectView(id = R.id.imageview_search_UPC)
    private ImageView imageview_search_upc;

    @InjectView
    private LinearLayout search_layout_name, search_layout_sku, search_layout_upc,
            searchtype_layout;
    
    @InjectView(id = R.id.tv_filterlabel)
    private TextView tv_filterlabel;
    @InjectView(id = R.id.rl_filter_headview)
    private RelativeLayout rl_filter_headview;
    @InjectView
    private TextView tv_filter_cancle;

    /**
     * Becomes true only after a non-blank search is posted; the cancel icon and the filter cancel
     * both set it back to false.
     */
    boolean flag = false;

    /**
     * 1：商品名称查询，3：UPC查询，4：SKU查询
     */
    public int search_type = 1;

    private String searchContent = "";

    public static GoodsSelectSearchFragment newInstance() {
        GoodsSelectSearchFragment newFragment = new GoodsSelectSearchFragment();
        return newFragment;
    }

    private ShowTools mShowTools;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowTools = new ShowTools();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_check_search, container, false);
        Injector.injectInto(this, view);

        DataPointUtils.sendStartPage(this);

        // The screen starts as a name search, which matches search_type 1, and the box takes
        // focus.
        ettSearchGoods.setHint("商品名查询");
        searchtype_layout.setVisibility(View.VISIBLE);
        ettSearchGoods.setFocusable(true);
        ettSearchGoods.requestFocus();

        // The results fragment replaces whatever the content frame holds each time this view is
        // created.
        GoodsListInnerFragment goodscontent = new GoodsListInnerFragment();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.framgent_content,
                        goodscontent).commit();

        // Clearing the text also resets flag; the TextWatcher then hides this cancel icon because
        // the box is empty.
        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ettSearchGoods.setText("");
                flag = false;
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The cancel icon is visible only while the box holds any text, including spaces.
        ettSearchGoods.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("")) {
                    imgCancel.setVisibility(View.VISIBLE);
                } else {
                    imgCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Unlike the cancel icon, this also hides the filter header and posts a type-4
        // RefreshGoodsEvent with no search text.
        tv_filter_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ettSearchGoods.setText("");
                flag = false;
                rl_filter_headview.setVisibility(View.GONE);
                eventBus.post(new RefreshGoodsEvent(4,null , 0, 0, null, null));
            }
        });

        return view;
    }

    /**
     * Each of the three choice handlers checks its own box, unchecks the other two and sets
     * search_type: 1 for name, 3 for UPC, 4 for SKU.
     */
    @OnClick(id=R.id.search_layout_name)
    public void NameSearchonClick(View view) {
        imageview_search_goodsname.setBackgroundResource(R.drawable.checkbox_selected);
        imageview_search_upc.setBackgroundResource(R.drawable.checkbox_uselect);
        imageview_search_sku.setBackgroundResource(R.drawable.checkbox_uselect);
        
        search_type = 1;
    }

    /**
     * Selects UPC search, which is search_type 3.
     */
    @OnClick(id=R.id.search_layout_upc)
    public void UpcSearchonClick(View view) {
        imageview_search_goodsname.setBackgroundResource(R.drawable.checkbox_uselect);
        imageview_search_upc.setBackgroundResource(R.drawable.checkbox_selected);
        imageview_search_sku.setBackgroundResource(R.drawable.checkbox_uselect);
        
         search_type = 3;

    }

    /**
     * Selects SKU search, which is search_type 4.
     */
    @OnClick(id=R.id.search_layout_sku)
    public void SkuSearchonClick(View view) {
        imageview_search_goodsname.setBackgroundResource(R.drawable.checkbox_uselect);
        imageview_search_upc.setBackgroundResource(R.drawable.checkbox_uselect);
        imageview_search_sku.setBackgroundResource(R.drawable.checkbox_selected);
       
        search_type =4;
    }

    /**
     * The text is trimmed first, so input made only of spaces counts as blank and shows a toast
     * instead of posting. Entering "milk" with UPC selected posts type 3 with "milk" and
     * search_type 3.
     */
    @OnClick(id=R.id.imgSearch)
    public void imgSearchOnClick(View view) {
        String strSearchText = ettSearchGoods.getText().toString().trim();
        System.out.println(strSearchText+"====================");
        if (!StringUtils.isBlank(strSearchText)) {
            flag = true;
            eventBus.post(new RefreshGoodsEvent(3,strSearchText ,search_type,0,null,null));
        } else {
            new ShowTools().toastBottom("请输入要查询的内容");
        }
    }
}
