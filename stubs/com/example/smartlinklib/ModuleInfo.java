/*
 * Stand-in for the Wi-Fi smart-link library (not served by any registry), written from its
 * callers: the gateway module that a smart link found.
 */
package com.example.smartlinklib;

public class ModuleInfo {

    private final String moduleIP;
    private final String mac;

    public ModuleInfo(String moduleIP, String mac) {
        this.moduleIP = moduleIP;
        this.mac = mac;
    }

    public String getModuleIP() {
        return moduleIP;
    }

    public String getMac() {
        return mac;
    }
}
