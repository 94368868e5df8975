/*
 * Carries a tag id and a tag name, and can be passed between Android components as a Parcelable.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SourceBean implements Parcelable {
    long tagId;
    String tagName;

    public SourceBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, a long and then a string. Changing one
     * order without the other corrupts both fields.
     */
    protected SourceBean(Parcel in) {
        tagId = in.readLong();
        tagName = in.readString();
    }

    /**
     * Android uses this static field to rebuild single instances and arrays from a parcel, so it
     * must stay public, static, final and named CREATOR.
     */
    public static final Creator<SourceBean> CREATOR = new Creator<SourceBean>() {
        @Override
        public SourceBean createFromParcel(Parcel in) {
            return new SourceBean(in);
        }

        @Override
        public SourceBean[] newArray(int size) {
            return new SourceBean[size];
        }
    };

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(tagId);
        parcel.writeString(tagName);
    }
}
