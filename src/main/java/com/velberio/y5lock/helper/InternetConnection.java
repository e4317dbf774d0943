package com.velberio.y5lock.helper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class InternetConnection {

    /**
     * Runs the probe on the background executor and delivers the result on the foreground
     * executor, so callers never block and listeners run on the foreground side. Either listener
     * may be null; that outcome is then dropped.
     */
    public static void check(final InternetOnlineListener successListener, final InternetOfflineListener failureListener) {
        ExecutorFactory.get().background().execute(
                () -> {
                    // Captured before the hop so the foreground task only reads a plain boolean.
                    boolean connected = isOnline();
                    ExecutorFactory.get().foreground().execute(
                            () -> {
                                if (connected) {
                                    if (successListener != null)
                                        successListener.online();
                                } else {
                                    if (failureListener != null)
                                        failureListener.offline();
                                }
                            }
                    );
                }
        );
    }

    /**
     * Offline results are silently ignored with this overload.
     */
    public static void check(final InternetOnlineListener successListener) {
        check(successListener, null);
    }

    /**
     * Reachability test: a TCP connect to the host and port that the setting Y5LOCK_PROBE_ADDRESS
     * names ("host:port"; by default port 53 of a public DNS host) with a 2000 ms timeout. Any
     * exception, including timeout, counts as offline. Blocking, so call it only off the
     * foreground executor.
     */
    private static boolean isOnline() {
        try {
            Socket sock = new Socket();
            String[] address = System.getenv().getOrDefault("Y5LOCK_PROBE_ADDRESS", "8.8.8.8:53").split(":");
            SocketAddress sockaddr = new InetSocketAddress(address[0], Integer.parseInt(address[1]));
            sock.connect(sockaddr, 2000);
            // Not reached if connect throws.
            sock.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public interface InternetOnlineListener {
        void online();
    }

    public interface InternetOfflineListener {
        void offline();
    }
}
