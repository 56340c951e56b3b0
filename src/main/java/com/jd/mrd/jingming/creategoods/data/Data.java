package com.jd.mrd.jingming.creategoods.data;

import java.util.List;

/** Posted by the create tab with each pdt/spl reply: tabs, the block message and scb. */
public class Data {
    public List<CreateGoodsData.Sales> clst;
    public String emsg;
    public boolean scb;
}
