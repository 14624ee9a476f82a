/*
 * Serves one TCP client at a time on a daemon thread: acceptLoop hands each socket to serve. serve
 * reads length-prefixed packets until the client closes, a read times out after five seconds, or a
 * length under six arrives. A packet with a bad checksum or an unknown command gets no reply, but
 * the connection stays open. stop closes the listening socket, which ends the loop. main starts
 * the server on port 8899 by default and then blocks forever.
 */
package stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 门禁控制器替身: a stand-in for the Wi-Fi door controller device that HjSdk reaches over TCP.
 * Packet (both ways): length(2, bytes that follow) checksum(1) command(1) id(4) payload,
 * checksum = command ^ id bytes ^ payload bytes. The reply carries the request's id.
 * Query (-63): payload = this device's id (4 bytes). Open (-59, payload doorId(4) + id text):
 * payload 1 for a known door id, 0 otherwise.
 */
public class DoorController {

    private static final byte QUERY = -63;
    private static final byte OPEN = -59;

    private final ServerSocket server;
    private final int deviceId;
    private final List<Integer> doorIds;

    private DoorController(ServerSocket server, int deviceId, List<Integer> doorIds) {
        this.server = server;
        this.deviceId = deviceId;
        this.doorIds = doorIds;
    }

    /** port 0 = a free port; listens on the loopback. */
    public static DoorController start(int port, int deviceId, int... doorIds) throws IOException {
        List<Integer> ids = new ArrayList<Integer>();
        for (int id : doorIds) {
            ids.add(id);
        }
        final DoorController door = new DoorController(
                new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), deviceId, ids);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                door.acceptLoop();
            }
        }, "door-controller");
        thread.setDaemon(true);
        thread.start();
        return door;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                try {
                    serve(socket);
                } finally {
                    socket.close();
                }
            } catch (IOException e) {
                // closed by stop(), or the client went away
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        socket.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        while (true) {
            int length;
            try {
                length = in.readUnsignedShort();
            } catch (IOException e) {
                return;
            }
            if (length < 6) {
                return;
            }
            byte[] packet = new byte[length];
            in.readFully(packet);
            byte command = packet[1];
            byte[] id = new byte[4];
            System.arraycopy(packet, 2, id, 0, 4);
            byte[] payload = new byte[length - 6];
            System.arraycopy(packet, 6, payload, 0, payload.length);
            if (packet[0] != checksum(command, id, payload)) {
                System.out.println("door: bad checksum, ignored");
                continue;
            }
            byte[] reply;
            if (command == QUERY) {
                reply = ByteBuffer.allocate(4).putInt(deviceId).array();
                System.out.println("door: query -> device " + deviceId);
            } else if (command == OPEN && payload.length >= 4) {
                int doorId = ByteBuffer.wrap(payload, 0, 4).getInt();
                boolean known = doorIds.contains(doorId);
                reply = new byte[]{(byte) (known ? 1 : 0)};
                System.out.println("door: open " + doorId + (known ? " -> opened" : " -> unknown door"));
            } else {
                System.out.println("door: unknown command " + command + ", ignored");
                continue;
            }
            ByteBuffer buf = ByteBuffer.allocate(2 + 6 + reply.length);
            buf.putShort((short) (6 + reply.length)).put(checksum(command, id, reply)).put(command).put(id).put(reply);
            out.write(buf.array());
            out.flush();
        }
    }

    private static byte checksum(byte command, byte[] id, byte[] payload) {
        byte sum = command;
        for (byte b : id) {
            sum ^= b;
        }
        for (byte b : payload) {
            sum ^= b;
        }
        return sum;
    }

    /** java stub.DoorController [port=8899] [deviceId=1] [doorId... =1] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
        int deviceId = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        int[] doors = new int[Math.max(1, args.length - 2)];
        doors[0] = 1;
        for (int i = 2; i < args.length; i++) {
            doors[i - 2] = Integer.parseInt(args[i]);
        }
        DoorController door = start(port, deviceId, doors);
        System.out.println("door controller on 127.0.0.1:" + door.getPort() + ", device " + deviceId
                + ", doors " + door.doorIds + " (app: -Dproperty.door=127.0.0.1:" + door.getPort() + ")");
        Thread.currentThread().join();
    }
}
