/*
 * Response holding the question types, each with a name, an id and an isSelect flag that starts
 * false.
 */
package com.jd.mrd.jingming.merchantmesseage.bean;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.ArrayList;

public class QuestionTypeResponse extends BaseHttpResponse {

    public ArrayList<TypeBean> result;

    public static class TypeBean {
        public boolean isSelect = false;
        public String name;
        public int id;
    }
}
