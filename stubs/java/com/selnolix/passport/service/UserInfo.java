/*
 * Stand-in for the passport app's sign-in service interface (com.selnolix.passport.service, in AIDL
 * form). Stub.asInterface gives back the local binder; Stub itself sends the request to the KK
 * server (KK_SERVER below, reached here through the JVM proxy settings) and puts the reply into
 * the xmlData.
 */
package com.selnolix.passport.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public interface UserInfo extends IInterface {

    int SendNetRequest(String type, int urlTypeId, int urlServerType, xmlData data) throws RemoteException;

    class Stub extends Binder implements UserInfo {
        private static final String DESCRIPTOR = "com.selnolix.passport.service.UserInfo";
        public static final String KK_SERVER = "http://kkserver.selnolix.com/";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UserInfo asInterface(IBinder obj) {
            // A binder of another process gives null here, while AIDL-generated asInterface wraps
            // it in a proxy.
            return obj == null ? null : (UserInfo) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int SendNetRequest(String type, int urlTypeId, int urlServerType, xmlData data) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(KK_SERVER + type).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    data.SetXmlData(out.toString("UTF-8"));
                }
                return conn.getResponseCode() == 200 ? 0 : -1;
            } catch (Exception e) {
                return -1;
            }
        }
    }
}
