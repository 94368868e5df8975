package com.gallazo.bbtzhuangyuanmao.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a play history or track list. No field of it is read, so it declares none; only
 * the list parser is used.
 */
public class HistoryBean {

    public static List<HistoryBean> arrayHistoryBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<HistoryBean>>() {}.getType();

        return new Gson().fromJson(str, listType);
    }
}
