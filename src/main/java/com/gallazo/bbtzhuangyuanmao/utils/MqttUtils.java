package com.gallazo.bbtzhuangyuanmao.utils;

import com.alibaba.fastjson.JSONObject;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Sends playback and settings commands to a device over MQTT. Each command is a JSON object with
 * a "cmd" key, published (QoS 0) on the device's command topic storybox/<deviceId>/server; the
 * device answers with its state on storybox/<deviceId>/client. The send* methods address the
 * current device. Nothing is sent while there is no client; while it is disconnected the
 * client's offline buffer (set in MainNewFragment) keeps the command.
 */
public class MqttUtils {

    public static void publishMessages(String deviceId, String message) {
        MqttAndroidClient client = MainApplication.getMqttAndroidClient();
        if (client == null || deviceId == null) {
            ELog.w("MqttUtils no client or device, dropped " + message);
            return;
        }
        try {
            String topic = "storybox/" + deviceId + "/server";
            client.publish(topic, message.getBytes("UTF-8"), 0, false);
            ELog.d("MqttUtils publish " + topic + " " + message);
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停
     */
    public static void sendPuase() {
        sendCmd("pause", null, null);
    }

    /**
     * 继续播放
     */
    public static void sendResume() {
        sendCmd("resume", null, null);
    }

    /**
     * 下一首
     */
    public static void sendForward() {
        sendCmd("forward", null, null);
    }

    /**
     * 上一首
     */
    public static void sendBackward() {
        sendCmd("backward", null, null);
    }

    /**
     * 单曲循环
     */
    public static void sendRepeatOne() {
        sendCmd("setMode", "mode", "repeat one");
    }

    /**
     * 列表循环
     */
    public static void sendRepeatAll() {
        sendCmd("setMode", "mode", "repeat all");
    }

    /**
     * 音量
     */
    public static void sendVolume(int volume) {
        sendCmd("setVolume", "volume", volume);
    }

    /**
     * 定时关机, with the label chosen in the timer list
     */
    public static void sendCustomer(String turnOffTime) {
        sendCmd("setTurnOffTime", "turnOffTime", turnOffTime);
    }

    /**
     * 关机
     */
    public static void sendSetpoweroff() {
        sendCmd("powerOff", null, null);
    }

    private static void sendCmd(String cmd, String key, Object value) {
        String deviceId = currentDeviceId();
        if (deviceId == null) {
            ELog.w("MqttUtils no current device, dropped " + cmd);
            return;
        }
        JSONObject json = new JSONObject();
        json.put("cmd", cmd);
        if (key != null) {
            json.put(key, value);
        }
        publishMessages(deviceId, json.toJSONString());
    }

    private static String currentDeviceId() {
        MainApplication app = MainApplication.getInstance();
        UserDeviceRootBean item = app != null ? app.getUserDeviceItem() : null;
        if (item == null || item.getDevice() == null) {
            return null;
        }
        return item.getDevice().getDeviceId();
    }
}
