/*
 * Stand-in for the vendor's gateway SDK (not served by any registry): a configured gateway's
 * device information.
 */
package tt3.com.ttlock.bl.sdk.gateway.model;

public class DeviceInfo {
    public String mac;
    public String networkName;

    public DeviceInfo(String mac, String networkName) {
        this.mac = mac;
        this.networkName = networkName;
    }
}
