package com.jd.mrd.jingming.task;

import cn.salesuite.saf.http.rest.RestException;
import cn.salesuite.saf.http.rest.UrlBuilder;

import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.io.IOException;

/** The request a JdAsyncTask makes: its body, its URL, how the reply is read and handled. */
public interface DoInAsyncTask {
    JSONObject doOnCreatHttpPostBody();

    UrlBuilder doOnCreatUrlBuilder(JSONObject postBody);

    BaseHttpResponse parserHttpResponse(String response) throws IOException;

    /** flag 1: the reply was read; 0: nothing came back */
    void onPostExecute(BaseHttpResponse httpResponse, Integer flag);

    void onFail(RestException e, BaseHttpResponse httpResponse);
}
