/*
 * Singleton client for a door-access service. Two calls post form maps over HTTP through
 * NetToolThread and pass a trimmed JSON reply to the caller's callback; setUrlEndpoint must be
 * called first. Two calls work over the LAN on their own threads and open a TCP socket to a
 * controller. They send one frame: a 2-byte big-endian length, an XOR checksum, a command byte, a
 * 4-byte big-endian id and a payload. Reply frames are read until one carries the requested id.
 * Both LAN exchanges lock the instance, so they run one at a time, and wifiOpening reports an open
 * in progress.
 */
package com.hj.privatecloud.opensdk;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.hj.privatecloud.opensdk.http.HjCallback;
import com.hj.privatecloud.opensdk.http.HjConstant;
import com.hj.privatecloud.opensdk.http.NetToolThread;
import com.hj.privatecloud.opensdk.util.MD5Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HjSdk API 入口
 */
public class HjSdk {

    /**
     * The holder class creates the single instance the first time getInstance loads it. Every
     * caller therefore shares baseUrl, the debug flag and the LAN lock.
     */
    public static HjSdk getInstance() {
        return HjSdk.SingletonHolder.instance;
    }

    /**
     * SDK URL根路径
     */
    private String baseUrl = "";

    /**
     * Static, so setHjDebug on the instance switches logging for the static hjLog everywhere.
     */
    private static boolean DEBUG = false;

    /**
     * Command byte of the device-id query frame, which is also the seed of that frame's checksum.
     */
    private final byte queryCommand = -63;
    /**
     * Bytes after the 2-byte length field and before the payload: 1 checksum, 1 command and 4 id.
     * Used both to fill the length field and to find the payload in replies.
     */
    private final int headerLength = 6;
    private final int retryCount = 2;
    private final int connectRetries = 4;
    /**
     * Read timeout in ms used by both LAN operations. The connect timeout is fixed separately at
     * 1000 ms in sendPacket.
     */
    private final int socketTimeout = 4000;

    /**
     * Command byte of the open-door frame, also the seed of its checksum.
     */
    private final byte openCommand = -59;

    /**
     * Volatile so isWifiOpening, which reads it without the lock, sees writes made inside the
     * synchronized open.
     */
    private volatile boolean wifiOpening = false;

    /**
     * 设置SDK url入口
     *
     * @param baseUrl URL路径
     */
    public void setUrlEndpoint(String baseUrl) {
        // Request URLs are plain concatenation, for example baseUrl + "user/bind/verify", so the
        // endpoint must carry its own trailing separator.
        this.baseUrl = baseUrl;
    }

    /**
     * 打印SDK的日志
     *
     * @param TAG 打印的TAG
     * @param log 日志的内容
     */
    public static void hjLog(String TAG, String log) {
        // Logs at error level, and only while DEBUG is on.
        if (DEBUG) {
            Log.e(TAG, log);
        }
    }

    /**
     * SDK Debug模式
     */
    public void setHjDebug(boolean debug) {
        DEBUG = debug;
    }

    /**
     * 获取用户AppImei<br>
     */
    public static String getAppImei(String type) {
        // The current time in ms is appended before hashing. Two calls with the same type differ
        // unless they land in the same millisecond.
        return MD5Util.getMD5(type + System.currentTimeMillis());
    }

    /**
     * 获取用户绑定验证码
     *
     * @param uid      用户ID
     * @param hid      hid
     * @param phone    用户手机号码
     * @param type     类型
     * @param callback 异步回调结果
     */
    public void getBindVerificationCode(int uid, int hid, String phone, int type, final HjCallback callback) {
        // Throws IllegalArgumentException if no non-empty URL was set. This check and the callback
        // check run before any thread starts, so these errors reach the caller directly.
        checkBaseUrl();
        if (callback == null) {
            throw new IllegalArgumentException("HjCallback can not be null");
        }
        // Every parameter is sent as a string, and phone is put as given.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", "" + uid);
        map.put("hid", "" + hid);
        map.put("phone", phone);
        map.put("type", type + "");
        String url = baseUrl + "user/bind/verify";
        NetToolThread thread = new NetToolThread(url, map, new HjCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Copies only code, msg and result.session_id from the reply when they are
                    // present. Other fields are dropped, and a missing key is simply absent from
                    // what the callback gets.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject resultObject = new JSONObject();
                    if (jsonObject.has("code")) {
                        resultObject.put("code", jsonObject.getString("code"));
                    }
                    if (jsonObject.has("msg")) {
                        resultObject.put("msg", jsonObject.getString("msg"));
                    }
                    if (jsonObject.has("result")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        if (result.has("session_id")) {
                            resultObject.put("session_id", result.getString("session_id"));
                        }
                    }
                    callback.onResponse(resultObject.toString());
                } catch (JSONException e) {
                    // A body that is not JSON, or a result that is not an object, is reported
                    // through the same callback as code HjConstant.ERROR with a "server returned a
                    // wrong result" message instead of being thrown.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", HjConstant.ERROR);
                        jsonObject.put("msg", "服务器返回结果错误");
                        callback.onResponse(jsonObject.toString());
                    } catch (JSONException ex) {
                    }
                }
            }
        });
        // Returns at once, and the reply arrives later through callback.
        thread.start();
    }

    /**
     * 通过网络开门
     *
     * @param uid 用户ID
     * @param vid vid
     * @param did did
     * @param callback 异步回调
     */
    public void openDoorWithNet(int uid, int vid, int did, final HjCallback callback) {
        checkBaseUrl();
        if (callback == null) {
            throw new IllegalArgumentException("HjCallback can not be null");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", "" + uid);
        map.put("vid", "" + vid);
        map.put("did", "" + did);
        String url = baseUrl + "user/opendoor/sub";
        NetToolThread thread = new NetToolThread(url, map, new HjCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Same reshaping as the bind-code request, but only code and msg are kept.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject resultObject = new JSONObject();
                    if (jsonObject.has("code")) {
                        resultObject.put("code", jsonObject.getString("code"));
                    }
                    if (jsonObject.has("msg")) {
                        resultObject.put("msg", jsonObject.getString("msg"));
                    }
                    callback.onResponse(resultObject.toString());
                } catch (JSONException e) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", HjConstant.ERROR);
                        jsonObject.put("msg", "服务器返回结果错误");
                        callback.onResponse(jsonObject.toString());
                    } catch (JSONException ex) {
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * 判断是否wifi能直接开门
     *
     * @param context   上下文
     * @param callback  异步回调
     */
    public void canOpenDoorWithWifi(final Context context, final int deviceId, final List<Integer> deviceIds, final HjCallback callback) {
        // Needs no baseUrl, because only the LAN controller is contacted.
        if (callback == null) {
            throw new IllegalArgumentException("HjCallback can not be null");
        }
        // Runs on a new thread, so callback.onResponse is called off the caller's thread. UI work
        // in the callback must be posted back by the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                DhcpInfo di = wm.getDhcpInfo();
                ATDevice found;
                int id = -1;
                // DhcpInfo.gateway is converted to dotted text with intToIp before comparing.
                String gatewayIp = intToIp(di.gateway);
                // The controller is queried only when the DHCP gateway is exactly this address.
                // Any other network gives ERROR without opening a socket.
                if (gatewayIp.equals("10.10.100.254")) {
                    // deviceId is sent as the query frame's id, and the returned id (-1 on
                    // failure) is looked up in deviceIds. A match gives FOUND, otherwise
                    // NOT_FOUND.
                    id = queryDeviceId(deviceId, socketTimeout);
                    found = ATDevice.NOT_FOUND;
                    for (int i = 0; i < deviceIds.size(); i++) {
                        if (id == deviceIds.get(i)) {
                            found = ATDevice.FOUND;
                            break;
                        }
                    }
                } else {
                    found = ATDevice.ERROR;
                }
                try {
                    JSONObject jsonObject = new JSONObject();

                    // The reply is {"status": code of the state, "deviceId": matched id or -1}.
                    // For example, if the query returns 7 and deviceIds is [3, 7], status is
                    // FOUND's code and deviceId is 7.
                    jsonObject.put("status", found.code);

                    if (found == ATDevice.FOUND) {
                        jsonObject.put("deviceId", id);
                    } else {
                        jsonObject.put("deviceId", -1);
                    }
                    if (callback != null) {
                        callback.onResponse(jsonObject.toString());
                    }
                } catch (JSONException e) {

                }
            }
        }).start();
    }

    /**
     * 尝试局域网开门
     *
     * @param deviceId 设备ID
     * @param callback 异步回调
     */
    public void openDoorWithWifi(final int deviceId, final int doorId, final HjCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("HjCallback can not be null");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker for up to socketTimeout per read. It also waits for any LAN
                // exchange already holding the instance lock.
                boolean result = sendOpenDoorCommand(deviceId, socketTimeout, doorId);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Gives {"result": true} only when the controller answered the matching frame
                    // with the single byte 1.
                    jsonObject.put("result", result);
                    if (callback != null) {
                        callback.onResponse(jsonObject.toString());
                    }
                } catch (JSONException e) {

                }
            }
        }).start();
    }

    /**
     * 判断SDK 使用的URL 根路径
     */
    private void checkBaseUrl() {
        // Both null and empty count as unset.
        if (baseUrl == null || baseUrl.length() <= 0) {
            throw new IllegalArgumentException("BaseUrl is null" + ",have you setUrlEndpoint ?");
        }
    }

    /**
     * Locks the same monitor as the synchronized sendOpenDoorCommand, so query and open frames are
     * never exchanged at the same time by this instance.
     */
    private int queryDeviceId(int gatewayId, int timeoutMs) {
        synchronized (this) {
            int deviceId = -1;
            if (timeoutMs > 0) {
                // The payload is one zero byte, so the length field is 6 + 1 = 7 and the whole
                // frame is 9 bytes: length, checksum, command, the 4 bytes of gatewayId, then 0.
                byte[] deviceIdBytes = new byte[]{0};
                byte[] gatewayIdBytes = intToBytes(gatewayId);
                byte checksum = computeChecksum(queryCommand, gatewayIdBytes, deviceIdBytes);
                byte[] length = shortToBytes((short) (headerLength + deviceIdBytes.length));
                byte[] data = concatPackets(length, new byte[]{checksum}, new byte[]{queryCommand}, gatewayIdBytes, deviceIdBytes);
                byte[] fromServer = sendPacket(data, gatewayId, timeoutMs);
                // Only a 4-byte payload is accepted, read big-endian; for example 00 00 01 02
                // gives 258. Any other reply, or none, leaves -1.
                if (fromServer != null && fromServer.length == 4) {
                    deviceId = bytesToInt(fromServer);
                }
            }
            return deviceId;
        }
    }

    private synchronized boolean sendOpenDoorCommand(int wifiDeviceId, int timeoutMs,int doorId) {

        // Set here and cleared on every return path below, so the flag is true only while this
        // call runs.
        wifiOpening = true;
        boolean result = false;
        byte[] data;
        // A negative id or door, or a timeout of zero or below, returns false without any network
        // traffic.
        if (timeoutMs > 0 && wifiDeviceId >= 0 && doorId >= 0) {
            byte[] doorIdByte = intToBytes(doorId);
            byte[] wifiByte = null;
            try {
                // The device id travels twice: as the 4-byte frame id and as its decimal text in
                // the payload.
                wifiByte = String.valueOf(wifiDeviceId).getBytes("UTF-8");
            } catch (UnsupportedEncodingException unused) {
            }
            if (wifiByte == null) {
                wifiOpening = false;
                return false;
            }
            // The payload is the 4-byte doorId followed by the id text. For example, door 3 and
            // device 42 give 00 00 00 03 '4' '2', which is 6 bytes, so the length field is 12.
            data = new byte[(doorIdByte.length + wifiByte.length)];
            System.arraycopy(doorIdByte, 0, data, 0, doorIdByte.length);
            System.arraycopy(wifiByte, 0, data, doorIdByte.length, wifiByte.length);
            byte[] deviceIdBytes = intToBytes(wifiDeviceId);
            byte checksum = computeChecksum(openCommand, deviceIdBytes, data);

            byte[] length = shortToBytes((short) (headerLength + data.length));
            byte[] packet = concatPackets(length, new byte[]{checksum}, new byte[]{openCommand}, deviceIdBytes, data);
            byte[] fromServer = sendPacket(packet, wifiDeviceId, timeoutMs);
            // Success needs a one-byte payload equal to 1. Anything else, or no reply, gives
            // false.
            if (fromServer != null && fromServer.length == 1) {
                result = fromServer[0] == 1;
            }
            wifiOpening = false;
            return result;
        }
        wifiOpening = false;
        return false;
    }

    /**
     * 发送数据包
     *
     * @param data      发送的数据
     * @param deviceId  发送的id
     * @param timeoutMs 超时
     * @return 返回的数据
     */
    private byte[] sendPacket(byte[] data, int deviceId, int timeoutMs) {
        byte[] responsePayload = null;
        // Null data or a non-positive timeout returns null without opening a socket.
        if (!(data == null || timeoutMs <= 0)) {
            Socket socket = new Socket();
            try {
                // Each read waits at most timeoutMs. A timeout surfaces as an IOException that is
                // caught below and leaves the result null.
                socket.setSoTimeout(timeoutMs);
                // 控制器地址: 系统属性 property.door ("host:port")
                String[] door = System.getProperty("property.door", "10.10.100.254:8899").split(":");
                // Connecting gives up after 1000 ms regardless of timeoutMs.
                socket.connect(new InetSocketAddress(door[0], Integer.parseInt(door[1])), 1000);
                BufferedOutputStream outputStream = new BufferedOutputStream(socket.getOutputStream());
                BufferedInputStream inputStream = new BufferedInputStream(socket.getInputStream());
                outputStream.write(data);
                outputStream.flush();
                // 跳过其他设备的响应，直到收到目标设备的响应
                while (true) {
                    // Each reply frame is a 2-byte big-endian length followed by that many bytes.
                    // End of stream, a short read or a length of zero or below stops the search.
                    byte[] length = readFully(inputStream, 2);
                    if (length == null) {
                        break;
                    }
                    byte[] packet = readFully(inputStream, bytesToShort(length));
                    // A frame with no payload beyond the header also ends the search.
                    if (packet == null || packet.length <= headerLength) {
                        break;
                    }
                    byte[] responseDeviceId = new byte[4];
                    // Bytes 2 to 5 of the frame body hold the sender id. Frames for other ids are
                    // skipped and the next frame is read.
                    System.arraycopy(packet, 2, responseDeviceId, 0, 4);
                    if (deviceId == bytesToInt(responseDeviceId)) {
                        byte checksum = packet[0];
                        responsePayload = new byte[(packet.length - headerLength)];
                        System.arraycopy(packet, headerLength, responsePayload, 0, responsePayload.length);
                        // The checksum is recomputed from the reply's own command byte, id and
                        // payload. On a mismatch the payload is discarded and the caller gets
                        // null.
                        if (checksum != computeChecksum(packet[1], responseDeviceId, responsePayload)) {
                            responsePayload = null;
                        }
                        break;
                    }
                }

                outputStream.close();
                inputStream.close();
                socket.close();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // This second close covers the exception paths, and closing a socket that is
                    // already closed has no effect.
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
        return responsePayload;
    }

    private static class SingletonHolder {
        private static HjSdk instance = new HjSdk();
    }

    private HjSdk() {
        wifiOpening = false;
    }

    /**
     * XORs the seed with every id byte, then every payload byte. For example, seed 0x05, id 00 00
     * 00 01 and payload 02 give 0x05^0x01^0x02 = 0x06.
     */
    private byte computeChecksum(byte checksum, byte[] gatewayIdBytes, byte[] data) {
        for (byte read : gatewayIdBytes) {
            checksum = (byte) (read ^ checksum);
        }
        for (byte read : data) {
            checksum = (byte) (read ^ checksum);
        }
        return checksum;
    }

    /**
     * Lays the parts out as length, checksum, command, id, payload. Callers pass one-byte arrays
     * for checksum and command.
     */
    private byte[] concatPackets(byte[] length, byte[] checksum, byte[] command, byte[] id, byte[] payload) {
        byte[] packet = new byte[(length.length + checksum.length + command.length + id.length + payload.length)];
        System.arraycopy(length, 0, packet, 0, length.length);
        int offset = length.length;
        System.arraycopy(checksum, 0, packet, offset, checksum.length);
        offset += checksum.length;
        System.arraycopy(command, 0, packet, offset, command.length);
        offset += command.length;
        System.arraycopy(id, 0, packet, offset, id.length);
        offset += id.length;
        System.arraycopy(payload, 0, packet, offset, payload.length);
        return packet;
    }

    /**
     * Reads big-endian, so [0x00, 0x0C] gives 12. Shorter input is padded with zeros at the end,
     * so [0x01] reads as 256. A set top bit yields a negative short, which readFully treats as no
     * frame.
     */
    private short bytesToShort(byte[] dataBytes) {
        if (dataBytes.length < 2) {
            byte[] padded = new byte[2];
            for (int i = 0; i < dataBytes.length; i++) {
                padded[i] = dataBytes[i];
            }
            dataBytes = padded;
        }
        short dataShort = (short) (dataBytes[1] & 255);
        return (short) (dataShort | ((dataBytes[0] << 8) & 65280));
    }

    /**
     * Inverse of bytesToShort: 12 becomes [0x00, 0x0C], high byte first.
     */
    private byte[] shortToBytes(short data) {
        byte[] dataBytes = new byte[2];
        dataBytes[1] = (byte) (data & 255);
        dataBytes[0] = (byte) ((data >>> 8) & 255);
        return dataBytes;
    }

    /**
     * Keeps reading until length bytes are collected. Returns null for a length of zero or below,
     * or when the stream ends or a read fails first; a read error counts as end of stream.
     */
    private byte[] readFully(BufferedInputStream inputStream, int length) {
        if (length <= 0) {
            return null;
        }
        byte[] result = new byte[length];
        int remaining = length;
        do {
            // Each read asks only for the bytes still missing, so it cannot overrun result.
            byte[] buffer = new byte[remaining];
            int bytesRead = 0;
            try {
                bytesRead = inputStream.read(buffer);
            } catch (IOException e) {
            }
            if (bytesRead <= 0) {
                break;
            }
            System.arraycopy(buffer, 0, result, length - remaining, bytesRead);
            remaining -= bytesRead;
        } while (remaining != 0);
        if (remaining <= 0) {
            return result;
        }
        return null;
    }

    /**
     * Big-endian, high byte first: 258 becomes 00 00 01 02.
     */
    private byte[] intToBytes(int data) {
        byte[] dataBytes = new byte[4];
        dataBytes[3] = (byte) (data & 255);
        dataBytes[2] = (byte) ((data >>> 8) & 255);
        dataBytes[1] = (byte) ((data >>> 16) & 255);
        dataBytes[0] = (byte) ((data >>> 24) & 255);
        return dataBytes;
    }

    /**
     * Inverse of intToBytes. Input shorter than 4 bytes is padded at the end, so [0x01] reads as
     * 0x01000000.
     */
    private int bytesToInt(byte[] intBytes) {
        if (intBytes.length < 4) {
            byte[] padded = new byte[4];
            for (int i = 0; i < intBytes.length; i++) {
                padded[i] = intBytes[i];
            }
            intBytes = padded;
        }
        return ((intBytes[3] & 255) | ((intBytes[2] << 8) & 65280)) | ((intBytes[1] << 16) & 16711680)  | ((intBytes[0] << 24) & -16777216);
    }

    private String intToIp(int ip) {
        return (ip & 255) + "." + ((ip >> 8) & 255) + "." + ((ip >> 16) & 255) + "." + (255 & (ip >> 24));
    }

    /**
     * 是否正在用wifi进行开门
     *
     * @return true 是 false 否
     */
    public boolean isWifiOpening() {
        // Reads the volatile flag without taking the lock, so it answers even while an open is
        // running.
        return wifiOpening;
    }

    /**
     * 能否用wifi开门的状态
     */
    private enum ATDevice {
        /**
         * ERROR means the phone is not on the controller's network, NOT_FOUND means the queried id
         * is not in the given list, and FOUND means it is. Each code is the HjConstant value put
         * under "status".
         */
        ERROR(HjConstant.NOT_DEVICE_WIFI),
        NOT_FOUND(HjConstant.DEVICE_WIFI_NOT_IN_DEVICE_LIST),
        FOUND(HjConstant.DEVICE_WIFI_IN_DEVICE_LIST);

        // 回调中返回的status值
        private final int code;

        ATDevice(int code) {
            this.code = code;
        }
    }
}
