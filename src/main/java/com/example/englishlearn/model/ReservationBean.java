/*
 * Three-level schedule: a ReservationBean holds header values (headImgUrl, name,
 * toBeReservedTimes) plus a list of ReservationsBean days. Each day holds its week and dateMd
 * labels plus a list of TimeSlotsBean, and each slot carries its times, ids and two flags. Nothing
 * here creates or sorts the lists, so callers must allow for null until setReservations or
 * setTimeSlots has run. A slot's isSelect flag is mutable state that can be changed through
 * setSelect on the same objects the lists hold.
 */
package com.example.englishlearn.model;

import java.util.List;

public class ReservationBean {

    private String headImgUrl;
    private String name;
    private int toBeReservedTimes;
    private List<ReservationsBean> reservations;


    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getToBeReservedTimes() {
        return toBeReservedTimes;
    }

    public void setToBeReservedTimes(int toBeReservedTimes) {
        this.toBeReservedTimes = toBeReservedTimes;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this bean.
     */
    public List<ReservationsBean> getReservations() {
        return reservations;
    }

    public void setReservations(List<ReservationsBean> reservations) {
        this.reservations = reservations;
    }

    /**
     * Prints reservations through List.toString. ReservationsBean does not override toString, so
     * each day prints in Object's default class-name-and-hash form rather than listing its slots.
     */
    @Override
    public String toString() {
        return "ReservationBean{" +
                "headImgUrl='" + headImgUrl + '\'' +
                ", name='" + name + '\'' +
                ", toBeReservedTimes=" + toBeReservedTimes +
                ", reservations=" + reservations +
                '}';
    }

    /**
     * Static nested class, so days can be built without an enclosing ReservationBean instance.
     */
    public static class ReservationsBean {

        private String week;
        private String dateMd;
        private List<TimeSlotsBean> timeSlots;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }


        public String getDateMd() {
            return dateMd;
        }

        public void setDateMd(String dateMd) {
            this.dateMd = dateMd;
        }

        public List<TimeSlotsBean> getTimeSlots() {
            return timeSlots;
        }

        public void setTimeSlots(List<TimeSlotsBean> timeSlots) {
            this.timeSlots = timeSlots;
        }

        /**
         * One time slot; startTime, endTime and connectSeTime are kept as raw Strings, so
         * comparing or ordering slots needs parsing elsewhere.
         */
        public static class TimeSlotsBean {

            private String connectSeTime;
            private int courseId;
            private String endTime;
            private int id;
            private boolean rveservationFlg;
            private String startTime;
            private boolean isSelect;

            /**
             * Lists all seven fields, including isSelect, so logged output also shows a slot's
             * selection state.
             */
            @Override
            public String toString() {
                return "TimeSlotsBean{" +
                        "connectSeTime='" + connectSeTime + '\'' +
                        ", courseId=" + courseId +
                        ", endTime='" + endTime + '\'' +
                        ", id=" + id +
                        ", rveservationFlg=" + rveservationFlg +
                        ", startTime='" + startTime + '\'' +
                        ", isSelect=" + isSelect +
                        '}';
            }

            /**
             * The JavaBeans property for this pair is select, since the getter's is prefix is
             * dropped.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getConnectSeTime() {
                return connectSeTime;
            }

            public void setConnectSeTime(String connectSeTime) {
                this.connectSeTime = connectSeTime;
            }

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Accessor names follow the field spelling rveservationFlg, so any lookup by property
             * name must use that spelling exactly.
             */
            public boolean isRveservationFlg() {
                return rveservationFlg;
            }

            public void setRveservationFlg(boolean rveservationFlg) {
                this.rveservationFlg = rveservationFlg;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }


        }
    }

}
