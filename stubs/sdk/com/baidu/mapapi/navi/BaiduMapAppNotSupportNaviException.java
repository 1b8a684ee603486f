/*
 * Stand-in for Baidu map SDK's exception (com.baidu.mapapi.navi): no Baidu map app on the device
 * takes the navigation.
 */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
}
