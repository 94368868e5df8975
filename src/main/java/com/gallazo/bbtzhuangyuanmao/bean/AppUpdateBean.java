package com.gallazo.bbtzhuangyuanmao.bean;

/**
 * Result of an app or firmware version check. latestVersion true means nothing to update;
 * otherwise firmwareUrl, version and versionDescription describe the update, and
 * forceUpgradeMode makes the update dialog impossible to dismiss.
 */
public class AppUpdateBean {

    private boolean latestVersion;
    private boolean forceUpgradeMode;
    private String version;
    private String versionDescription;
    private String firmwareName;
    private String firmwareUrl;

    public boolean isLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(boolean latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isForceUpgradeMode() {
        return forceUpgradeMode;
    }

    public void setForceUpgradeMode(boolean forceUpgradeMode) {
        this.forceUpgradeMode = forceUpgradeMode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public String getFirmwareName() {
        return firmwareName;
    }

    public void setFirmwareName(String firmwareName) {
        this.firmwareName = firmwareName;
    }

    public String getFirmwareUrl() {
        return firmwareUrl;
    }

    public void setFirmwareUrl(String firmwareUrl) {
        this.firmwareUrl = firmwareUrl;
    }
}
