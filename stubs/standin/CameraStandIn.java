// Stand-in for the Wi-Fi thermal camera (a device, not rebuilt): plays its command port 21210,
// its RTSP stream on 554 (RtspStandIn) and its FTP album on 21 (FtpStandIn) on 127.0.0.1.
package standin;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CameraStandIn {

    /** The camera's settings as the status reply reports them; set commands change them. */
    public static final Map<String, String> STATE = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** How many SHUTter commands arrived. */
    public static final AtomicInteger SHUTTERS = new AtomicInteger();

    // Command keyword -> status key.
    private static final Map<String, String> KEYS = new HashMap<>();
    private static boolean started;

    static {
        String[] init = {"AGC", "User", "PALE", "WHITe", "COMPassbutton", "OFF", "COMP", "0.0",
                "HOT", "OFF", "HotX", "192", "HotY", "144", "BRIG", "3", "CONT", "3", "SHAR", "2",
                "CenterPointType", "1", "CenterPointColor", "WHITE", "LASErdistance", "1234",
                "LAserSWitch", "0", "LAserDistanceShow", "0", "BATL", "3", "BATS", "DISCharge",
                "TIMESTAMP", "0", "ZOOM", "1.0", "PIP", "OFF"};
        for (int i = 0; i < init.length; i += 2) {
            STATE.put(init[i], init[i + 1]);
        }
        String[] keys = {"AGC", "AGC", "PALEtte", "PALE", "BRIGhtness", "BRIG", "CONTrast", "CONT",
                "SHARp", "SHAR", "HOT", "HOT", "PIP", "PIP", "COMPassbutton", "COMPassbutton", "ZOOM", "ZOOM"};
        for (int i = 0; i < keys.length; i += 2) {
            KEYS.put(keys[i], keys[i + 1]);
        }
    }

    /** The folder the FTP album serves as its root, once started. */
    public static File storage;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        serve(21210, CameraStandIn::commands);
        serve(554, RtspStandIn::session);
        FtpStandIn.start();
    }

    /** Closes the RTSP sessions now playing, as a camera that drops its stream; new ones play. */
    public static void stopVideo() {
        RtspStandIn.closeAll();
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    interface Client {
        void handle(Socket socket) throws Exception;
    }

    interface Task {
        void run() throws Exception;
    }

    static void serve(int port, Client client) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (true) {
                Socket socket = server.accept();
                daemon(() -> {
                    try (Socket s = socket) {
                        client.handle(s);
                    }
                });
            }
        });
    }

    static void daemon(Task task) {
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (Exception e) {
                // a client went away
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    // Frames: FF 5A 5A FF, 2-byte little-endian length, 2 reserved bytes, command text.
    private static void commands(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        byte[] header = new byte[8];
        while (true) {
            in.readFully(header);
            byte[] body = new byte[(header[4] & 0xff) | (header[5] & 0xff) << 8];
            in.readFully(body);
            String command = new String(body, "UTF-8").trim();
            if (command.equals(":SYSTem:ALL?")) {
                byte[] json = status().getBytes("UTF-8");
                byte[] reply = new byte[8 + json.length];
                System.arraycopy(header, 0, reply, 0, 4);
                reply[4] = (byte) json.length;
                reply[5] = (byte) (json.length >> 8);
                System.arraycopy(json, 0, reply, 8, json.length);
                out.write(reply);
                out.flush();
            } else if (command.startsWith(":SYSTem:SHUTter")) {
                SHUTTERS.incrementAndGet();
            } else {
                // ":SYSTem:PALEtte IRON" -> PALE = IRON. Set commands get no reply.
                String[] parts = command.substring(8).split(" ", 2);
                STATE.put(KEYS.get(parts[0]), parts[1].trim());
            }
        }
    }

    private static String status() {
        // The app takes 8 hours off TIMESTAMP before showing it as HH:mm.
        STATE.put("TIMESTAMP", String.valueOf(System.currentTimeMillis() / 1000 + 8 * 3600));
        StringBuilder json = new StringBuilder("{");
        synchronized (STATE) {
            for (Map.Entry<String, String> e : STATE.entrySet()) {
                String v = e.getValue();
                json.append(json.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":")
                        .append(v.matches("-?[0-9.]+") ? v : "\"" + v + "\"");
            }
        }
        return json.append('}').toString();
    }
}
