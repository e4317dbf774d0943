/*
 * Stand-in for the vendor's gateway SDK (not served by any registry): what a gateway is configured
 * with: its name, the Wi-Fi network, and the user's uid and password MD5.
 */
package tt3.com.ttlock.bl.sdk.gateway.model;

public class ConfigureGatewayInfo {
    public String plugName;
    public String ssid;
    public String wifiPwd;
    public int uid;
    public String userPwd;
}
