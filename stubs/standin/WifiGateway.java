/*
 * Stand-in for a Wi-Fi (G1) gateway device, which can't be had here: it listens on port 8899 of
 * the address that the setting Y5LOCK_GATEWAY gives, reads the configuration that GatewayAPI
 * writes (the server line up to '\r', the uid as four bytes, the password's MD5 as 32 hex
 * characters, two four-byte zeros, the 51-byte MAC block) and, once it has all of it, registers
 * itself with the lock cloud of StandInServer for that user.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class WifiGateway {

    public static final int PORT = 8899;

    private static final Map<String, WifiGateway> LISTENING = new HashMap<>();

    private final Semaphore configured = new Semaphore(0);
    private volatile String network;

    /** What the gateway last read: the server line, uid, password MD5 and MAC. */
    public volatile String serverLine;
    public volatile int uid;
    public volatile String passwordMd5;
    public volatile String configuredMac;

    /** The gateway device at this address, listening from the first call on. */
    public static synchronized WifiGateway listen(String address) {
        WifiGateway gateway = LISTENING.get(address);
        if (gateway != null) return gateway;
        WifiGateway created = new WifiGateway();
        try {
            ServerSocket server = new ServerSocket(PORT, 5, InetAddress.getByName(address));
            Thread thread = new Thread(() -> created.serve(server), "wifi-gateway");
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        LISTENING.put(address, created);
        return created;
    }

    /** The Wi-Fi network that the next configuration joins the gateway to. */
    public void expect(String network) {
        this.network = network;
        configured.drainPermits();
    }

    public boolean awaitConfigured(long milliseconds) {
        try {
            return configured.tryAcquire(milliseconds, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    private void serve(ServerSocket server) {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                StringBuilder line = new StringBuilder();
                for (int b = in.read(); b != '\r'; b = in.read()) {
                    if (b < 0) throw new IOException("cut off in the server line");
                    line.append((char) b);
                }
                int readUid = in.readInt();
                byte[] md5 = new byte[32];
                in.readFully(md5);
                in.readInt();
                in.readInt();
                byte[] macBlock = new byte[51];
                in.readFully(macBlock);
                serverLine = line.toString();
                uid = readUid;
                passwordMd5 = new String(md5, StandardCharsets.US_ASCII);
                configuredMac = new String(macBlock, StandardCharsets.US_ASCII).replace("\n", "");
                if (StandInServer.startOnce().cloud().addGateway(uid, passwordMd5, configuredMac, network) > 0) {
                    configured.release();
                }
            } catch (IOException e) {
                StandInServer.LOG.info("gateway configuration refused: " + e.getMessage());
            }
        }
    }
}
