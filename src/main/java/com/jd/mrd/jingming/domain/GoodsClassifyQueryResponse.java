package com.jd.mrd.jingming.domain;

import com.jd.mrd.jingming.model.GoodsClassify;

import java.util.ArrayList;

/** Reply of pdt/cal: the store categories in their order. */
public class GoodsClassifyQueryResponse extends BaseHttpResponse {
    public ArrayList<GoodsClassify> result;
}
