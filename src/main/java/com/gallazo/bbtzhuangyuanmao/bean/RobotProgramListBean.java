/*
 * Mirrors the JSON reply in three levels. The outer object carries statusCode and message; data
 * carries the paging flag and that page's entries; each ListBean describes one shared program.
 * Gson fills fields by their names, so renaming a field stops it from being filled.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import java.util.List;

/**
 * Reply (read by Gson through Retrofit) with one page of the robot program store.
 */
public class RobotProgramListBean {

    /**
     * Copied from the reply as is; nothing here interprets its value.
     */
    private int statusCode;
    private String message;
    /**
     * Null when the reply has no data object, so getData().getList() fails in that case unless
     * data is checked first.
     */
    private DataBean data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson can build it without an enclosing RobotProgramListBean instance.
     */
    public static class DataBean {

        /**
         * Taken from the server. Nothing here derives it from the size of list, so an empty list
         * can still report a next page.
         */
        private boolean hasNextPage;
        /**
         * Null when the reply has no list. Its order is the server's.
         */
        private List<ListBean> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One shared program. downLoad is set on this side once the program was sent to the robot.
         */
        public static class ListBean {

            /**
             * Unlike the other fields, this is an int, so a non-numeric value in the reply fails
             * parsing.
             */
            private int shareId;
            private String shareName;
            /**
             * Kept as the server's string; no parsing or time zone is applied here.
             */
            private String shareTime;
            private String remark;
            private String userName;
            private String userIcon;
            /**
             * Gson leaves it false on every parsed entry whose JSON lacks the key, so it starts
             * false unless setDownLoad changes it.
             */
            private boolean downLoad;

            public int getShareId() {
                return shareId;
            }

            public void setShareId(int shareId) {
                this.shareId = shareId;
            }

            public String getShareName() {
                return shareName;
            }

            public void setShareName(String shareName) {
                this.shareName = shareName;
            }

            public String getShareTime() {
                return shareTime;
            }

            public void setShareTime(String shareTime) {
                this.shareTime = shareTime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserIcon() {
                return userIcon;
            }

            public void setUserIcon(String userIcon) {
                this.userIcon = userIcon;
            }

            public boolean isDownLoad() {
                return downLoad;
            }

            public void setDownLoad(boolean downLoad) {
                this.downLoad = downLoad;
            }
        }
    }
}
