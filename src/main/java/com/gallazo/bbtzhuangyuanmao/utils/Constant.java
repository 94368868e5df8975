package com.gallazo.bbtzhuangyuanmao.utils;

public class Constant {
    /**
     * Selection mode of the family album ("select all" state), shared by FamilyAlbumActivity and
     * the two album adapters.
     */
    public static boolean isAllCheck = false;
}
