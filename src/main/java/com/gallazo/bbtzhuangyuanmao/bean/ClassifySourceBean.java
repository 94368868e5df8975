/*
 * Groups a source category's icon, name and device type id with its list of SourceBean tags. It
 * also carries a ClassifyItemAdapter object alongside that data. The class has only plain
 * accessors and no logic.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import com.gallazo.bbtzhuangyuanmao.adapter.ClassifyItemAdapter;

import java.util.ArrayList;

public class ClassifySourceBean {
    /**
     * Fields are package-private, so code in this package can read or write them directly,
     * bypassing the accessors.
     */
    String deviceSourceTypeIcon;
    String deviceSourceTypeName;
    String deviceTypeId;
    ArrayList<SourceBean> sourceTags;
    /**
     * Stays null until setClassifyItemAdapter is called.
     */
    ClassifyItemAdapter classifyItemAdapter;

    public ClassifyItemAdapter getClassifyItemAdapter() {
        return classifyItemAdapter;
    }

    public void setClassifyItemAdapter(ClassifyItemAdapter classifyItemAdapter) {
        this.classifyItemAdapter = classifyItemAdapter;
    }

    public String getDeviceSourceTypeIcon() {
        return deviceSourceTypeIcon;
    }

    public void setDeviceSourceTypeIcon(String deviceSourceTypeIcon) {
        this.deviceSourceTypeIcon = deviceSourceTypeIcon;
    }

    public String getDeviceSourceTypeName() {
        return deviceSourceTypeName;
    }

    public void setDeviceSourceTypeName(String deviceSourceTypeName) {
        this.deviceSourceTypeName = deviceSourceTypeName;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public ArrayList<SourceBean> getSourceTags() {
        return sourceTags;
    }

    public void setSourceTags(ArrayList<SourceBean> sourceTags) {
        this.sourceTags = sourceTags;
    }
}
