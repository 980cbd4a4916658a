/*
 * Holds device identity and service-provider settings as public statics, with defaults of quality
 * 50 and an 800×480 screen. loadConfig reads the device ID and line number, then parses the first
 * sp_config element of config.xml into the sp fields and, when that element carries a server URL,
 * points PacketSender at it.
 */
package com.game.app;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.Stack;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tx.ui.PacketSender;

public abstract class SdkConfig {
    private static String CONFIG_FILE_NAME = "config.xml";
    public static String deviceId;
    public static byte qualityLevel = (byte) 50;
    public static short screenHeight = (short) 480;
    public static short screenWidth = (short) 800;
    public static String spDialog;
    public static String spId;
    public static String spName;
    public static String spSevUrl;
    public static String spUrl;
    public static String phoneNumber;

    public static void loadConfig(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService("phone");
        try {
            deviceId = Stack.getDeviceId(telephonyManager);
            phoneNumber = telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            // READ_PHONE_STATE was refused on the splash screen; both stay unset.
        }
        // With no config file the sp fields keep their previous values.
        InputStream is = FileLoader.openFile(CONFIG_FILE_NAME);
        if (is != null) {
            try {
                // Any exception from parsing or reading attributes is printed; fields already
                // assigned keep their new values.
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
                NodeList list = document.getDocumentElement().getElementsByTagName("sp_config");
                if (list != null) {
                    Element element = (Element) list.item(0);
                    spName = element.getAttribute("sp_name");
                    spId = element.getAttribute("sp_id");
                    spUrl = element.getAttribute("sp_url");
                    spDialog = element.getAttribute("sp_dialog");
                    spSevUrl = element.getAttribute("sp_sev_url");
                    // DOM getAttribute gives an empty string for a missing attribute, so an absent
                    // or empty sp_sev_url leaves the sender's URL as it was.
                    if (spSevUrl != null && spSevUrl.length() > 0) {
                        PacketSender.getInstance().setUrl(spSevUrl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether parsing succeeded or not.
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
