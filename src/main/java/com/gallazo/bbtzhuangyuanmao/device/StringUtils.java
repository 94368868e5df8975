/*
 * Trims a trailing audio extension from a file name and returns any other name unchanged.
 */
package com.gallazo.bbtzhuangyuanmao.device;

public class StringUtils {
    /**
     * Cuts 4 characters for .mp3 or .wav and 5 for .flac, so "a.flac" becomes "a". Matching is
     * case-sensitive, so "a.MP3" is returned as is, and null throws.
     */
    public static String removeSuffix(String nameStr){
        if(nameStr.endsWith(".mp3") || nameStr.endsWith(".wav")){

               char[] value = nameStr.toCharArray();
               int len = nameStr.length();
               String str = new String(value, 0, len - 4);

               nameStr = str;
        }else if(nameStr.endsWith(".flac")){
            char[] value = nameStr.toCharArray();
            int len = nameStr.length();
            String str = new String(value, 0, len - 5);

            nameStr = str;
        }


        return nameStr;
    }
}
