// Stand-in for the Wi-Fi thermal camera's RTSP server (a device, not rebuilt): plays
// stubs/standin/clip.h265 in a loop as RTP (RFC 7798) interleaved on the RTSP TCP connection.
package standin;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers every RTSP request on a connection with 200 OK and its CSeq, including methods it does
 * not list. DESCRIBE returns an SDP for one H.265 track, SETUP offers TCP-interleaved channels 0-1
 * whatever the client asked, and PLAY starts a daemon that streams on the same socket. Client RTCP
 * frames starting with '$' are read and dropped. The clip is split once into access units and
 * replayed forever at 15 frames per second, 6000 ticks of the 90 kHz clock apart, with NALs over
 * 1400 bytes sent as fragmentation units. Both writers lock the output stream so replies and
 * packets never interleave.
 */
class RtspStandIn {

    private static final int FPS = 15; // the clip's frame rate
    private static final int MAX_PAYLOAD = 1400;
    private static final Set<Socket> SESSIONS = ConcurrentHashMap.newKeySet();
    private static List<List<byte[]>> units;

    static void closeAll() {
        for (Socket socket : SESSIONS) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    static void session(Socket socket) throws Exception {
        SESSIONS.add(socket);
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                if (b == '$') { // the client's RTCP: channel, 2-byte length, packet
                    in.read();
                    int length = in.read() << 8 | in.read();
                    for (int i = 0; i < length; i++) {
                        in.read();
                    }
                    continue;
                }
                String[] request = ((char) b + line(in)).split(" ");
                String cseq = "";
                for (String l = line(in); !l.isEmpty(); l = line(in)) {
                    if (l.toLowerCase().startsWith("cseq:")) {
                        cseq = l.substring(5).trim();
                    }
                }
                String headers = "";
                switch (request[0]) {
                    case "OPTIONS":
                        headers = "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN\r\n";
                        break;
                    case "DESCRIBE":
                        String sdp = "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=stream0\r\nc=IN IP4 0.0.0.0\r\nt=0 0\r\n"
                                + "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H265/90000\r\na=control:track0\r\n";
                        headers = "Content-Base: " + request[1] + "/\r\nContent-Type: application/sdp\r\n"
                                + "Content-Length: " + sdp.length() + "\r\n\r\n" + sdp;
                        break;
                    case "SETUP":
                        headers = "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\nSession: 1\r\n";
                        break;
                    case "PLAY":
                        headers = "Session: 1\r\n";
                        break;
                }
                String reply = "RTSP/1.0 200 OK\r\nCSeq: " + cseq + "\r\n" + headers
                        + (request[0].equals("DESCRIBE") ? "" : "\r\n");
                synchronized (out) {
                    out.write(reply.getBytes("UTF-8"));
                    out.flush();
                }
                if (request[0].equals("PLAY")) {
                    CameraStandIn.daemon(() -> play(out));
                } else if (request[0].equals("TEARDOWN")) {
                    return;
                }
            }
        } finally {
            SESSIONS.remove(socket);
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                throw new IOException("closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    // Sends the clip's access units from the first (which starts with the VPS), looping, until
    // the connection is closed.
    private static void play(OutputStream out) throws Exception {
        int seq = 0;
        int time = 0;
        while (true) {
            for (List<byte[]> unit : clip()) {
                for (int i = 0; i < unit.size(); i++) {
                    byte[] nal = unit.get(i);
                    boolean last = i == unit.size() - 1;
                    if (nal.length <= MAX_PAYLOAD) {
                        send(out, seq++, time, last, new byte[0], nal, 0, nal.length);
                        continue;
                    }
                    // Fragmentation units: payload header of type 49, FU header with S/E bits and
                    // the NAL type, then a piece of the NAL after its 2-byte header.
                    for (int off = 2; off < nal.length; off += MAX_PAYLOAD) {
                        int end = Math.min(off + MAX_PAYLOAD, nal.length);
                        byte[] fu = {(byte) ((nal[0] & 0x81) | 49 << 1), nal[1],
                                (byte) ((off == 2 ? 0x80 : 0) | (end == nal.length ? 0x40 : 0) | (nal[0] >> 1 & 0x3f))};
                        send(out, seq++, time, last && end == nal.length, fu, nal, off, end - off);
                    }
                }
                time += 90000 / FPS;
                Thread.sleep(1000 / FPS);
            }
        }
    }

    private static void send(OutputStream out, int seq, int time, boolean marker, byte[] head,
                             byte[] data, int off, int length) throws IOException {
        int size = 12 + head.length + length;
        ByteBuffer packet = ByteBuffer.allocate(4 + size);
        packet.put((byte) '$').put((byte) 0).putShort((short) size);
        packet.put((byte) 0x80).put((byte) (marker ? 0x80 | 96 : 96)).putShort((short) seq)
                .putInt(time).putInt(0x318);
        packet.put(head).put(data, off, length);
        synchronized (out) {
            out.write(packet.array());
            out.flush();
        }
    }

    // The clip's NAL units (start codes cut off), grouped into access units that each end with
    // the picture's one slice.
    private static synchronized List<List<byte[]>> clip() throws IOException {
        if (units == null) {
            byte[] d = Files.readAllBytes(Paths.get("stubs/standin/clip.h265"));
            List<Integer> codes = new ArrayList<>();
            for (int i = 0; i + 2 < d.length; i++) {
                if (d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 1) {
                    codes.add(i);
                }
            }
            codes.add(d.length);
            units = new ArrayList<>();
            List<byte[]> unit = new ArrayList<>();
            for (int k = 0; k + 1 < codes.size(); k++) {
                int end = codes.get(k + 1);
                while (d[end - 1] == 0) {
                    end--;
                }
                byte[] nal = Arrays.copyOfRange(d, codes.get(k) + 3, end);
                unit.add(nal);
                if ((nal[0] >> 1 & 0x3f) < 32) {
                    units.add(unit);
                    unit = new ArrayList<>();
                }
            }
        }
        return units;
    }
}
