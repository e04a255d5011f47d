package com.selrilor.mpay.common.constants;

import com.selrilor.mpay.common.util.PropertiesUtil;

/**
 * Every getter reads through PropertiesUtil.getSelrilorBaseProperties on each call, and nothing is
 * cached here. Values come back as raw strings, so callers must parse or validate them.
 */
public class PropertiesConstant {

    // server address key
    private static final String SELRILOR_SERVER_ADDRESS_KEY         = "selrilor_server_address";
    // server network connection timeout key
    private static final String SELRILOR_SERVER_TIMEOUT_KEY         = "selrilor_server_timeout";
    // server response encoding key
    private static final String SELRILOR_SERVER_ENCODING_KEY        = "selrilor_server_encoding";
    // server post request has_write_xml_root key
    private static final String HAS_WRITE_XML_ROOT               = "has_write_xml_root";
    // server response has_read_xml_root key
    private static final String HAS_READ_XML_ROOT                = "has_read_xml_root";

    // download server address key
    private static final String SELRILOR_SERVER_DOWNLOAD_ADDRESS    = "selrilor_server_download_address";
    // activities server address key
    private static final String SELRILOR_SERVER_ACTIVITIES_ADDRESS  = "selrilor_server_Activities_address";

    /**
     * These three keys back the client keystore, truststore and password getters below, which
     * return the configured text exactly as stored.
     */
    private static final String SELRILOR_SERVER_CLIENT_KEYSTORE     = "selrilor_server_client_keystore";
    private static final String SELRILOR_SERVER_CLIENT_TRUSTSTORE   = "selrilor_server_client_truststore";
    private static final String SELRILOR_SERVER_CLIENT_PASSWORD     = "selrilor_server_client_password";

    // unionpay server address key
    private static final String UNIONPAY_SERVER_ADDRESS          = "unionpay_server_address";
    // unionpay server response encoding key
    private static final String UNIONPAY_SERVER_ENCODING         = "unionpay_server_encoding";

    /**
     * get server address.
     * 
     * @return A String object that is server address.
     */
    public static String getSelrilorServerAddress() {
        return PropertiesUtil.getSelrilorBaseProperties(SELRILOR_SERVER_ADDRESS_KEY);
    }

    /**
     * get server network connection timeout.
     * 
     * @return A String object that is server network connection timeout.
     */
    public static String getSelrilorServerTimeout() {
        // The timeout is returned as text. Converting it to a number, and handling a missing or
        // non-numeric value, is left to the caller.
        return PropertiesUtil.getSelrilorBaseProperties(SELRILOR_SERVER_TIMEOUT_KEY);
    }

    /**
     * get server response encoding.
     * 
     * @return A String object that is server response encoding.
     */
    public static String getSelrilorServerEncoding() {
        return PropertiesUtil.getSelrilorBaseProperties(SELRILOR_SERVER_ENCODING_KEY);
    }

    /**
     * get server post request has_write_xml_root.
     * 
     * @return A boolean that is server post request has_write_xml_root.
     */
    public static boolean getHasWriteXmlRoot() {
        // Boolean.valueOf(String) is true only for "true" in any letter case. A missing key (null)
        // or any other text yields false.
        return Boolean.valueOf(PropertiesUtil.getSelrilorBaseProperties(HAS_WRITE_XML_ROOT));
    }

    /**
     * get server response has_read_xml_root.
     * 
     * @return A boolean that is server response has_read_xml_root.
     */
    public static boolean getHasReadXmlRoot() {
        // The same rule applies here: an absent or misspelled value reads as false.
        return Boolean.valueOf(PropertiesUtil.getSelrilorBaseProperties(HAS_READ_XML_ROOT));
    }

    /**
     * get download server address.
     * 
     * @return A String object that is download server address.
     */
    public static String getSelrilorServerDownloadAddress() {
        return PropertiesUtil.getSelrilorBaseProperties(SELRILOR_SERVER_DOWNLOAD_ADDRESS);
    }

    /**
     * get Activities server address.
     * 
     * @return A String object that is activities server address.
     */
    public static String getSelrilorServerActivitiesAddress() {
        // The key looked up here contains a capital A. Property keys are case-sensitive, so the
        // configuration must spell it "selrilor_server_Activities_address" exactly.
        return PropertiesUtil.getSelrilorBaseProperties(SELRILOR_SERVER_ACTIVITIES_ADDRESS);
    }

    public static String getSelrilorServerClientKeystore() {
        return PropertiesUtil.getSelrilorBaseProperties(SELRILOR_SERVER_CLIENT_KEYSTORE);
    }

    public static String getSelrilorServerClientTruststore() {
        return PropertiesUtil.getSelrilorBaseProperties(SELRILOR_SERVER_CLIENT_TRUSTSTORE);
    }

    public static String getSelrilorServerClientPassword() {
        return PropertiesUtil.getSelrilorBaseProperties(SELRILOR_SERVER_CLIENT_PASSWORD);
    }

    /**
     * get unionpay server address.
     * 
     * @return A String object that is unionpay server address.
     */
    public static String getUnionPayServerAddress() {
        return PropertiesUtil.getSelrilorBaseProperties(UNIONPAY_SERVER_ADDRESS);
    }

    /**
     * get unionpay server response encoding.
     * 
     * @return A String object that is unionpay server response encoding.
     */
    public static String getUnionPayServerEncoding() {
        return PropertiesUtil.getSelrilorBaseProperties(UNIONPAY_SERVER_ENCODING);
    }

    /**
     * The private constructor prevents instances, so all access is through the static getters.
     */
    private PropertiesConstant() {

    }
}
