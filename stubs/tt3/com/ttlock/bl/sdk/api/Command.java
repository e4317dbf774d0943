/*
 * Stand-in for the vendor's Bluetooth SDK (not served by any registry): a command to a device,
 * with just the members that CommandUtil_V2 uses.
 */
package tt3.com.ttlock.bl.sdk.api;

public class Command {

    private byte command;
    private byte[] data;

    public void setCommand(byte command) {
        this.command = command;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
