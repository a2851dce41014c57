/*
 * Turns a request kind into the full endpoint string for a remote web service, always ending with
 * the suffix that addKoala appends. Two lookups exist: one keyed by UrlEnum, which covers the
 * extended set of piazza, sharing, update and history requests, and one keyed by the older int
 * constants, which covers only codes 0x00 to 0x12. They differ on misses: the enum lookup still
 * appends the suffix to an empty string, while the int lookup returns null. Account requests such
 * as login, register and the change-email, change-phone and change-password calls use https, and
 * the others use http.
 */
package com.renvevel.aiproforremote.factory;

import android.util.Log;

public class UrlFactory {

    /**
     * The first nineteen constants, from URL_LOGIN to URL_DOWNLOAD_USER_IMAGE, have ordinals 0 to
     * 18. These match the int codes 0x00 to 0x12 below, so ordinal() of such a value equals its
     * int code.
     */
    public enum UrlEnum {
        URL_LOGIN, URL_REGISTER, URL_CHANGE_EMAIL, URL_CHANGE_TELEPHONE, URL_CHANGE_PASSWORD, URL_GET_USER_INFO, URL_GET_DRIVING_RESOUCE, URL_GET_DEIVING_RECORD, URL_GET_DEIVING_RECORD_RESOURCE, URL_GET_DEIVING_RECORD_RESOURCE_DOWNLOADURL, URL_LOGOUT, URL_GET_PRODUCT_LIST, URL_BINDING_PRODUCT, URL_UNBINDING_PRODUCT, URL_GET_DRIVING_RESOURCE_ALL, URL_GET_DEIVING_RECORD_RESOURCES_DOWNLOADURL, URL_Register_get_check_code, URL_UPLOAD_USER_IMAGE, URL_DOWNLOAD_USER_IMAGE, URL_SHARE_PIAZA, URL_GET_SHARE_CARRECPRD, URL_approval_add, URL_collect_add, URL_Dvr_update_download, URL_UPLOAD_Drving_Thumb, URL_Get_Dvr_Version, URL_Get_Video_Url, URL_Video_Lot_Download, URL_Comment_Add, URL_Share_ById, URL_Login_History, URL_Logout_History
    }

    /**
     * The int codes mirror the enum ordinals. For example, URL_LOGOUT is 0x0A, which is 10, and
     * URL_LOGOUT.ordinal() is also 10.
     */
    public static final int URL_LOGIN = 0x0;
    public static final int URL_REGISTER = 0x01;
    public static final int URL_CHANGE_EMAIL = 0x02;
    public static final int URL_CHANGE_TELEPHONE = 0x03;
    public static final int URL_CHANGE_PASSWORD = 0x04;
    public static final int URL_GET_USER_INFO = 0x05;
    public static final int URL_GET_DRIVING_RESOUCE = 0x06;
    public static final int URL_GET_DEIVING_RECORD = 0x07;
    public static final int URL_GET_DEIVING_RECORD_RESOURCE = 0x08;
    public static final int URL_GET_DEIVING_RECORD_RESOURCE_DOWNLOADURL = 0x09;
    public static final int URL_LOGOUT = 0x0A;
    public static final int URL_GET_PRODUCT_LIST = 0x0B;
    public static final int URL_BINDING_PRODUCT = 0x0C;
    public static final int URL_UNBINDING_PRODUCT = 0x0D;
    public static final int URL_GET_DRIVING_RESOURCE_ALL = 0x0E;
    public static final int URL_GET_DEIVING_RECORD_RESOURCES_DOWNLOADURL = 0x0F;
    public static final int URL_Register_get_check_code = 0x10;
    public static final int URL_UPLOAD_USER_IMAGE = 0x11;
    public static final int URL_DOWNLOAD_USER_IMAGE = 0x12;

    /**
     * An enum value with no case, such as URL_GET_USER_INFO, URL_GET_DEIVING_RECORD,
     * URL_GET_PRODUCT_LIST or URL_DOWNLOAD_USER_IMAGE, leaves strUrl empty, so the method returns
     * just ".koala" rather than null.
     */
    public static String getUrl(UrlEnum url) {
        String strUrl = "";
        switch (url) {
        case URL_LOGIN:
            strUrl = "https://www.service.example/cloud-ws/user/login";
            break;
        case URL_REGISTER:
            strUrl = "https://www.service.example/cloud-ws/user/register";
            break;
        case URL_CHANGE_EMAIL:
            strUrl = "https://www.service.example/cloud-ws/user/changeEmail";
            break;
        case URL_CHANGE_TELEPHONE:
            strUrl = "https://www.service.example/cloud-ws/user/changePhone";
            break;
        case URL_CHANGE_PASSWORD:
            strUrl = "https://www.service.example/cloud-ws/user/changePwd";
            break;
        case URL_GET_DRIVING_RESOUCE:
            strUrl = "http://www.service.example/cloud-ws/resource/type";
            // This case logs the URL here and again at the common log below, so it appears twice
            // under the tag "yzy".
            Log.d("yzy", "url:" + strUrl);
            break;
        case URL_GET_DEIVING_RECORD_RESOURCE_DOWNLOADURL:
            strUrl = "http://www.service.example/cloud-ws/resource/download/thumbnail";
            break;
        case URL_LOGOUT:
            strUrl = "http://www.service.example/cloud-ws/user/logout";
            break;
        case URL_BINDING_PRODUCT:
            strUrl = "http://www.service.example/cloud-ws/user/product/binding";
            break;
        case URL_UNBINDING_PRODUCT:
            strUrl = "http://www.service.example/cloud-ws/user/product/unBinding";
            break;
        case URL_GET_DRIVING_RESOURCE_ALL:
            strUrl = "http://www.service.example/cloud-ws/driving/all";
            break;
        case URL_GET_DEIVING_RECORD_RESOURCES_DOWNLOADURL:
            strUrl = "http://www.service.example/cloud-ws/resource/download/thumbnails";
            Log.d("yzy", "url:" + strUrl);
            break;
        case URL_UPLOAD_USER_IMAGE:
            strUrl = "http://www.service.example/cloud-ws/user/uploadPhoto";
            break;
        case URL_SHARE_PIAZA:
            strUrl = "http://www.service.example/cloud-ws/user/piazza/share/add";
            break;
        case URL_GET_SHARE_CARRECPRD:
            strUrl = "http://www.service.example/cloud-ws/user/share/drivingRecord";
            break;
        case URL_approval_add:
            strUrl = "http://www.service.example/cloud-ws/user/piazza/approval/add";
            break;
        case URL_collect_add:
            strUrl = "http://www.service.example/cloud-ws/user/piazza/collection/add";
            break;
        case URL_Dvr_update_download:
            // The path segments after "download" are fixed in the string, and this method adds no
            // request-specific parts to them.
            strUrl = "http://www.service.example/cloud-ws/user/updating/download/M17W/2.0";
            break;
        case URL_UPLOAD_Drving_Thumb:
            strUrl = "http://www.service.example/cloud-ws/driving/uploadDRThumbnail";
            break;
        case URL_Get_Dvr_Version:
            strUrl = "http://www.service.example/cloud-ws/user/updating/getUpdateInfos";
            break;
        case URL_Get_Video_Url:
            strUrl = "http://www.service.example/cloud-ws/resource/download/video";
            break;
        case URL_Video_Lot_Download:
            strUrl = "http://www.service.example/cloud-ws/resource/download/files";
            break;
        case URL_Comment_Add:
            strUrl = "http://www.service.example/cloud-ws/user/piazza/comment/add";
            break;
        case URL_Share_ById:
            strUrl = "http://www.service.example/cloud-ws/user/piazza/shares";
            break;
        case URL_Login_History:
            strUrl = "http://www.service.example/cloud-ws/user/loginRecord";
            break;
        case URL_Logout_History:
            strUrl = "http://www.service.example/cloud-ws/user/loginoutRecord";
            break;
        }
        // Logs the string before the suffix is added, so the log shows the URL without ".koala",
        // or an empty URL for unmatched values.
        Log.d("yzy", "url:" + strUrl);
        return addKoala(strUrl);
    }

    /**
     * Covers fewer cases than the enum overload. URL_GET_DEIVING_RECORD (0x07) has a case only
     * here, while 0x05, 0x08, 0x0B, 0x10, 0x12 and every value above 0x12 reach the default
     * branch.
     */
    public static String getUrl(int type) {
        String strUrl = "";
        switch (type) {
        case URL_LOGIN:
            strUrl = "https://www.service.example/cloud-ws/user/login";
            break;
        case URL_REGISTER:
            strUrl = "https://www.service.example/cloud-ws/user/register";
            break;
        case URL_CHANGE_EMAIL:
            strUrl = "https://www.service.example/cloud-ws/user/changeEmail";
            break;
        case URL_CHANGE_TELEPHONE:
            strUrl = "https://www.service.example/cloud-ws/user/changePhone";
            break;
        case URL_CHANGE_PASSWORD:
            strUrl = "https://www.service.example/cloud-ws/user/changePwd";
            break;
        case URL_GET_DRIVING_RESOUCE:
            strUrl = "http://www.service.example/cloud-ws/resource/type";
            // In this overload, logging happens only in this case and the thumbnails case below.
            Log.d("yzy", "url:" + strUrl);
            break;
        case URL_GET_DEIVING_RECORD:
            strUrl = "http://www.service.example/cloud-ws/driving";
            break;
        case URL_GET_DEIVING_RECORD_RESOURCE_DOWNLOADURL:
            strUrl = "http://www.service.example/cloud-ws/resource/download/thumbnail";
            break;
        case URL_LOGOUT:
            strUrl = "http://www.service.example/cloud-ws/user/logout";
            break;
        case URL_BINDING_PRODUCT:
            strUrl = "http://www.service.example/cloud-ws/user/product/binding";
            break;
        case URL_UNBINDING_PRODUCT:
            strUrl = "http://www.service.example/cloud-ws/user/product/unBinding";
            break;
        case URL_GET_DRIVING_RESOURCE_ALL:
            strUrl = "http://www.service.example/cloud-ws/driving/all";
            break;
        case URL_GET_DEIVING_RECORD_RESOURCES_DOWNLOADURL:
            strUrl = "http://www.service.example/cloud-ws/resource/download/thumbnails";
            Log.d("yzy", "url:" + strUrl);
            break;
        case URL_UPLOAD_USER_IMAGE:
            strUrl = "http://www.service.example/cloud-ws/user/uploadPhoto";
            break;
        default:
            // Returns null directly and skips addKoala, unlike the enum overload, so callers of
            // this method must handle null.
            return null;
        }
        return addKoala(strUrl);
    }

    /**
     * Appends the suffix by plain string concatenation with no checks. A login URL gains ".koala"
     * at its end, an empty string becomes ".koala", and null becomes "null.koala".
     */
    public static String addKoala(String url) {
        return url + ".koala";
    }
}
