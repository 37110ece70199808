/*
 * Helpers for the search source: fetching raw XML results from the vendor server, parsing them
 * with one shared SAX reader, launching intents, and rebuilding Media objects from tagged JSON.
 * The XMLReader is created once at class load with external entities disabled and is reused by
 * every parserXML call, which is why that method is synchronized. getResultFromSelnolixServer uses
 * the vendor server API when the system supports it. Otherwise it goes through a passport UserInfo
 * binder, waiting for one with waitSelnolixBinderServer.
 */
package com.selnolix.common.sourcetools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.selnolix.android.server.kkserver.KKServer;
import com.selnolix.android.server.kkserver.xmlData;
import com.selnolix.android.system.KKSystemManager;
import com.selnolix.cloudsearch.RootApp;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.xmlhandler.KKPushHandler;
import com.selnolix.passport.service.UserInfo;
import com.velreren.tv.client.data.Media;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SourceUtility {
    /**
     * Stays null if creation fails in the static block, because the exceptions there are only
     * printed.
     */
    private static XMLReader mReader;

    static {
        try {
            mReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // 禁止解析外部实体
            try {
                mReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                mReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                e.printStackTrace();
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    public static String getResultFromSelnolixServer(Context context, UserInfo userInfo
            , String keyword, int totalPageNum) throws RemoteException, NullPointerException {
        String result;
        // Stays -1 when no request is sent, as when no binder appears in time; the value is only
        // logged.
        int iresult = -1;
        if (KKSystemManager.getInstance(context).isSupportKKServerAPI()) {
            xmlData hdxmlData = new xmlData();
            iresult = KKServer.getInstance(context)
                    .SendNetRequest(keyword, 1, totalPageNum, hdxmlData);

            result = hdxmlData.GetXmlData();
        } else {
            com.selnolix.passport.service.xmlData hdxmlData = new com.selnolix.passport.service.xmlData();
            // The passport service may connect while this waits; its binder is then the app's.
            if (SourceUtility.waitSelnolixBinderServer(userInfo)) {
                iresult = (userInfo != null ? userInfo : RootApp.mUserInfo)
                        .SendNetRequest(keyword, 1, totalPageNum, hdxmlData);
            }
            // Read even when no request was sent, in which case the result is whatever the fresh
            // xmlData holds.
            result = hdxmlData.GetXmlData();
        }
        Print.d("SendNetRequest the result is [" + iresult + "]");
        Print.d("selnolix server result = " + result);
        return result;
    }

    public static synchronized List<ResultInfo> parserXML(KKPushHandler kkPushHandler
            , InputSource inputSource)
            throws IOException, SAXException {
        // The handler is swapped in for each call, and synchronization keeps two parses from using
        // the reader at once.
        mReader.setContentHandler(kkPushHandler);
        if (inputSource != null) {
            try {
                mReader.parse(inputSource);
            } finally {
                try {
                    if (inputSource.getByteStream() != null) {
                        inputSource.getByteStream().close();
                    }
                    if (inputSource.getCharacterStream() != null) {
                        inputSource.getCharacterStream().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // With a null source nothing is parsed, and the handler's existing results are returned.
        return kkPushHandler.getResults();
    }

    public static boolean isHasCN(String str) {
        boolean isCN = false;
        // Matches one character in the CJK unified ideograph range U+4E00 to U+9FA5. The scan
        // stops at the first hit, so ab中 returns true at index 2, and an empty string returns
        // false.
        String regex = "[\u4e00-\u9fa5]";
        for (int i = 0; i < str.length(); i++) {
            String character = str.substring(i, i + 1);
            if (Pattern.matches(regex, character)) {
                isCN = true;
                break;
            }
        }
        return isCN;
    }

    public static void startApk(Context context, Intent intent) {
        try {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            // Failures such as a missing target activity are printed and ignored.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断userInfo的service是否取回，超时时间5000ms; a null userInfo waits for the app's binder,
     * which the service's connection sets.
     */
    public static boolean waitSelnolixBinderServer(UserInfo userInfo) {
        int useTime = 0;
        // Polls every 500 ms for at most 10 rounds. A non-null userInfo returns at once without
        // sleeping, and an interrupt is printed and counted as a normal round.
        while (userInfo == null && RootApp.mUserInfo == null) {
            try {
                TimeUnit.MILLISECONDS.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            useTime += 500;
            if (5000 <= useTime) {
                break;
            }
        }
        return userInfo != null || RootApp.mUserInfo != null;
    }

    public static Media convertJson2Media(String json) {
        Gson gson = new Gson();
        Media returnMedia = null;
        try {
            // The JSON must end with "MediaType:" plus a class name; substring(10) skips that
            // 10-character marker. For {"a":1}MediaType:com.x.Movie, which is 28 characters, the
            // name is com.x.Movie, and 28 - 11 - 10 keeps the first 7 characters, {"a":1}.
            String className = matchWithRegex("MediaType:.+", json).get(0).substring(10);
            String subJson = json.substring(0, json.length() - className.length() - 10);

            Class clz = Class.forName(className);
            returnMedia = (Media) gson.fromJson(subJson, clz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Returning from finally discards any exception from the try, such as a missing
            // MediaType match, so every failure ends as null.
            return returnMedia;
        }
    }

    private static List<String> matchWithRegex(String reg, String strToReg) {
        List<String> returnStrList = new ArrayList<>();
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(strToReg);
        // Collects every match in order; no match gives an empty list.
        while (m.find()) {
            returnStrList.add(m.group());
        }
        return returnStrList;
    }
}
