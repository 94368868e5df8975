/*
 * Builds and parses a command message made of a top-level cmd string, a HeadBean with id, sn, cmd,
 * src and dst, and a BodyBean wrapping a CommandBean with id, cmd and an int data value. Each
 * constructor takes its parts ready-made, so a message is assembled bottom-up: CommandBean into
 * BodyBean, then a HeadBean and that BodyBean into MqttBeen. The static helpers parse JSON through
 * Gson, which fills fields by name and recurses into head, body and command.
 */
package com.gallazo.bbtzhuangyuanmao.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MqttBeen {
    /**
     * This cmd, head.cmd and command.cmd are three separate fields; nothing here keeps them equal.
     */
    private String cmd;
    private HeadBean head;
    private BodyBean body;

    /**
     * None of the four classes here has a no-argument constructor, so Gson creates instances
     * without running any constructor. Any field missing from the JSON is left at null or 0.
     */
    public MqttBeen(String cmd, HeadBean head, BodyBean body) {
        this.cmd = cmd;
        this.head = head;
        this.body = body;
    }
    public static MqttBeen objectFromData(String str) {

        return new Gson().fromJson(str, MqttBeen.class);
    }

    /**
     * A null str returns null; the TypeToken keeps the element type, so each element becomes an
     * MqttBeen with nested head and body.
     */
    public static List<MqttBeen> arrayMqttBeenFromData(String str) {

        Type listType = new TypeToken<ArrayList<MqttBeen>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public String getCmd() {
        return cmd;
    }

    public HeadBean getHead() {
        return head;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        public BodyBean(CommandBean command) {
            this.command = command;
        }

        public static BodyBean objectFromData(String str) {

            return new Gson().fromJson(str, BodyBean.class);
        }

        public static List<BodyBean> arrayBodyBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<BodyBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        private CommandBean command;

        public void setCommand(CommandBean command) {
            this.command = command;
        }

        public CommandBean getCommand() {
            return command;
        }

        /**
         * Static nested, so Gson can build it without an enclosing BodyBean. Because data is an
         * int, a fractional JSON number there fails to parse.
         */
        public static class CommandBean {
            public CommandBean(int id, String cmd, int data) {
                this.id = id;
                this.cmd = cmd;
                this.data = data;
            }
            public static CommandBean objectFromData(String str) {

                return new Gson().fromJson(str, CommandBean.class);
            }

            public static List<CommandBean> arrayCommandBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<CommandBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            private int id;
            private String cmd;
            private int data;

            public void setId(int id) {
                this.id = id;
            }

            public void setCmd(String cmd) {
                this.cmd = cmd;
            }

            public void setData(int data) {
                this.data = data;
            }

            public int getId() {
                return id;
            }

            public String getCmd() {
                return cmd;
            }

            public int getData() {
                return data;
            }
        }
    }

    public static class HeadBean {
        /**
         * Sets all five header values in one call. Headers are mutable, so a header shared by two
         * messages changes in both when a setter runs.
         */
        public HeadBean(int id, int sn, String cmd, String src, String dst) {
            this.id = id;
            this.sn = sn;
            this.cmd = cmd;
            this.src = src;
            this.dst = dst;
        }

        public static HeadBean objectFromData(String str) {

            return new Gson().fromJson(str, HeadBean.class);
        }

        public static List<HeadBean> arrayHeadBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<HeadBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        private int id;
        private int sn;
        private String cmd;
        private String src;
        private String dst;

        public void setId(int id) {
            this.id = id;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setDst(String dst) {
            this.dst = dst;
        }

        public int getId() {
            return id;
        }

        public int getSn() {
            return sn;
        }

        public String getCmd() {
            return cmd;
        }

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }
}
