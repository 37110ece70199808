package com.selnolix.common.sourcetools;

import android.content.Context;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SelnolixAddonAdapter {
    private static final String KKPictureManager =
            "com.selnolix.android.tv.KKPictureManager";
    private static final String EN_KK_DISPLAY_MODE =
            "com.selnolix.android.tv.KKPictureManager$EN_KK_DISPLAY_MODE";
    private static final String KKMediaPlayer =
            "com.selnolix.android.media.KKMediaPlayer";
    private static final String KKCommonManager =
            "com.selnolix.android.tv.KKCommonManager";
    private static final String InetAddressUtils =
            "org.apache.http.conn.util.InetAddressUtils";
    private static final String KKEthernetManager =
            "com.selnolix.android.net.ethernet.EthernetManager";


    /**
     * Maps a class name to the manager object its getInstance returned. A null result is stored
     * too, but it is looked up again on the next call.
     */
    private Map<String, Object> mAddons = new HashMap<>();

    private static final class InstanceHolder {
        private static SelnolixAddonAdapter sInstance = new SelnolixAddonAdapter();
    }

    public static SelnolixAddonAdapter getInstance() {
        return InstanceHolder.sInstance;
    }

    private SelnolixAddonAdapter() {

    }

    public String getSoftwareID(Context context) {
        String softwareID = invokeKKMethod(getKKCommonManager(context), "getSoftwareID");
        // Empty string when the manager or the method is unavailable.
        softwareID = softwareID == null ? "" : softwareID;
        return softwareID;
    }

    public String getIpAddress(Context context) {
        Object ethernetDevInfo = invokeKKMethod(getEthernetManager(context), "getConfig");
        // If getConfig yields null, this call returns null at once, so a failure at either step
        // ends at the default below.
        String ipAddress = invokeKKMethod(ethernetDevInfo, "getIpAddress");
        ipAddress = ipAddress == null ? "0.0.0.0" : ipAddress;
        return ipAddress;

    }

    public boolean isIPv4Address(String hostAddress) {
        try {
            Class<?> clazz = Class.forName(InetAddressUtils);
            Method isIPv4Address = clazz.getDeclaredMethod("isIPv4Address", String.class);
            // Calls the static isIPv4Address of Apache HttpClient's InetAddressUtils. The result
            // is false when the class or method cannot be reached.
            return (boolean) isIPv4Address.invoke(null, hostAddress);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setDisplayMode(Context context, String displayMode) {

        // The display-mode string is turned into the vendor enum constant of the same name. An
        // unknown name gives null, which makes invokeKKMethod return without calling anything.
        invokeKKMethod(getKKPictureManager(context)
                , "setDisplayMode", getKKAddonEnum(EN_KK_DISPLAY_MODE, displayMode));
    }

    public void setRTKDisplayOrigin(Context context) {
        try {
            Class<?> clazz = Class.forName(KKMediaPlayer);
            Method setContext = clazz.getDeclaredMethod("setContext", Context.class);
            Method setAspectRatio = clazz.getDeclaredMethod("setAspectRatio", int.class);
            // setContext runs before setAspectRatio; both are static calls on the media player
            // class.
            setContext.invoke(null, context);
            setAspectRatio.invoke(null, 2);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public String getPlatFormName(Context context) {
        String platformName = invokeKKMethod(getKKCommonManager(context), "getPlatform");
        platformName = platformName == null ? "" : platformName;
        return platformName;
    }

    private <T> T invokeKKMethod(@Nullable Object addonClass, String methodName, Object... args) {
        T result = null;
        if (addonClass == null) {
            return result;
        }
        Class<?> cls = addonClass.getClass();
        // Parameter types are the runtime classes of the arguments, so a method declared with a
        // primitive or a supertype parameter is not found. For example, an Integer argument does
        // not match an int parameter.
        Class<?>[] argsClass = new Class[args.length];
        for (int i = 0, j = args.length; i < j; i++) {
            // Any null argument makes the whole call return null, because its class cannot be
            // known.
            if (args[i] == null) {
                return result;
            }
            argsClass[i] = args[i].getClass();
        }
        try {
            // getDeclaredMethod sees only methods declared on the object's own runtime class, not
            // inherited ones.
            Method method = cls.getDeclaredMethod(methodName, argsClass);
            // The result is cast to whatever T the caller assigns it to; a mismatched type fails
            // at that assignment.
            result = (T) method.invoke(addonClass, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    private Object getKKCommonManager(Context context) {
        return getKKAddonClass(KKCommonManager, context);
    }

    private Object getKKPictureManager(Context context) {
        return getKKAddonClass(KKPictureManager, context);
    }

    private Object getEthernetManager(Context context) {
        return getKKAddonClass(KKEthernetManager, context);
    }

    private Object getKKAddonEnum(String enumStr, String enumName) {
        try {
            Class<?> clazz = Class.forName(enumStr);
            Object[] enums = clazz.getEnumConstants();
            for (Object obj : enums) {
                // Matches by toString, which for an enum without an override is the constant's
                // name.
                if (enumName.equals(obj.toString())) {
                    return obj;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Object getKKAddonClass(String className, Context context) {
        Object addon;
        // A cached null counts as missing, so a class absent on the first lookup is reflected
        // again on each call.
        if (mAddons.get(className) != null) {
            addon = mAddons.get(className);
        } else {
            addon = reflectGetInstance(className, context);
            mAddons.put(className, addon);
        }
        return addon;
    }

    private Object reflectGetInstance(String className, Context context) {
        Object object = null;
        try {
            Class<?> clazz = Class.forName(className);
            // Needs a public getInstance(Context), declared or inherited, which is invoked as
            // static with a null receiver.
            Method getInstance = clazz.getMethod("getInstance", Context.class);

            object = getInstance.invoke(null, context);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return object;
    }
}
