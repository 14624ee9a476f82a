/*
 * Shared integer codes: SUCCESS is compared with the HTTP status, and NET_ERROR is written into
 * the error JSON built for failed requests.
 */
package com.hj.privatecloud.opensdk.http;

public class HjConstant {

    //http返回码定义
    public static final int SUCCESS = 200;            //成功
    /**
     * A real HTTP 404 status yields this same code in the error JSON.
     */
    public static final int NET_ERROR = 404;            //广域网访问错误
    public static final int ERROR = 300;            //特定错误
    public static final int IMEI_INCORRECT = 400;            //IMEI不正确
    //wifi返回码定义
    public static final int DEVICE_WIFI_IN_DEVICE_LIST = 1;            //手机连的是设备热点
    public static final int NOT_DEVICE_WIFI = 2;            //手机连的不是设备热点
    public static final int DEVICE_WIFI_NOT_IN_DEVICE_LIST = 3;            //手机连的是设备热点，不在列表中
}
