/*
 * Snapshot of one device's reported state: a lock flag, card available and total figures,
 * electricity, firmware version, lightness, net, turn-off time and volume. The values are held in
 * package-private fields with plain accessors and no checks.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

public class DeviceBoxInfo {

    boolean babyLocked;
    /**
     * cardAvailable and cardTotal are declared together as longs; nothing here checks that
     * available stays within total.
     */
    long cardAvailable,cardTotal;
    String deviceId;
    long electricity;
    String firmwareVersion;
    long lightness;
    /**
     * net and turnOffTime are kept as raw strings, while the other readings are longs; no parsing
     * happens here.
     */
    String net;
    String turnOffTime;
    /**
     * Setters accept any long, including negatives, with no range check.
     */
    long volume;

    public boolean isBabyLocked() {
        return babyLocked;
    }

    public void setBabyLocked(boolean babyLocked) {
        this.babyLocked = babyLocked;
    }

    public long getCardAvailable() {
        return cardAvailable;
    }

    public void setCardAvailable(long cardAvailable) {
        this.cardAvailable = cardAvailable;
    }

    public long getCardTotal() {
        return cardTotal;
    }

    public void setCardTotal(long cardTotal) {
        this.cardTotal = cardTotal;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getElectricity() {
        return electricity;
    }

    public void setElectricity(long electricity) {
        this.electricity = electricity;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public long getLightness() {
        return lightness;
    }

    public void setLightness(long lightness) {
        this.lightness = lightness;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getTurnOffTime() {
        return turnOffTime;
    }

    public void setTurnOffTime(String turnOffTime) {
        this.turnOffTime = turnOffTime;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }
}
