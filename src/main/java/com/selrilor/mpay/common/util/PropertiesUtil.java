/*
 * Loads three property files from /assets/config on the classpath into static tables the first
 * time the class is used, and gives lookups on them. Two more methods read other files under the
 * same folder by name. An IOException during loading stops the remaining files from loading, and
 * their lookups then return null.
 */
package com.selrilor.mpay.common.util;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil extends Activity {
    private static final String TAG = PropertiesUtil.class.getName();
    private static Properties selrilorBaseSetting = new Properties();
    private static Properties scifResponseCode = new Properties();
    private static Properties serverResponseCode = new Properties();


    static {
        try {
            // The loading order matters: a failure on an earlier file leaves the later tables
            // empty.
            InputStream ins = PropertiesUtil.class.getResourceAsStream("/assets/config/selrilor.properties");
            selrilorBaseSetting.load(ins);

            ins = PropertiesUtil.class.getResourceAsStream("/assets/config/SCIFResponseCode.properties");
            scifResponseCode.load(ins);

            ins = PropertiesUtil.class.getResourceAsStream("/assets/config/ServerResponseCode.properties");
            serverResponseCode.load(ins);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            System.out.println(e);
        }
    }

    private PropertiesUtil() {

    }

    /**
     * Returns null for a key that is not in the file.
     */
    public static String getSelrilorBaseProperties(String key) {
        return selrilorBaseSetting.getProperty(key);
    }

    public static String getSCIFResponseMessage(String key) {
        return scifResponseCode.getProperty(key);
    }

    public static String getServerResponseMessage(String key) {
        return serverResponseCode.getProperty(key);
    }

    /**
     * Loads the named file into the same table as selrilor.properties, so its keys are added to
     * the base settings and replace equal ones. Then it returns the stream, which load has read to
     * its end.
     */
    public static InputStream getIProperties(String filename) {
        InputStream ins = null;
        try {
            ins = PropertiesUtil.class.getResourceAsStream("/assets/config/" + filename);
            selrilorBaseSetting.load(ins);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            System.out.println(e);
        }
        return ins;
    }


    /**
     * Reads the file again on every call into a local table, so nothing is cached and nothing
     * joins the base settings; an IOException gives null.
     */
    public static String getProperties(String file,String key) {
        Properties p = new Properties();
        String value = null;
        try {
            p.load(PropertiesUtil.class.getResourceAsStream("/assets/config/"+file));
            value = p.getProperty(key);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            System.out.println(e);
        }
        return value;
    }
}
