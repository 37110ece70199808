/*
 * A client facade for a server service. It covers byte encoding and decoding with or without a
 * caller key, and network requests picked by a type string, a URL block id and a server type. It
 * also covers serial and CRC queries, the user id, URL domain rewriting, package signature checks,
 * message, error and update queries, and an ad flag. A public constructor and a synchronized
 * static getInstance both take a Context. Every method, constructors included, throws a
 * RuntimeException, and every method other than the constructor and getInstance also declares
 * RemoteException.
 */
package com.selnolix.android.server.kkserver;

import android.content.Context;
import android.os.RemoteException;

public class KKServer {
	/**
	 * The subsystem ids are bare ints from 0 to 6 in this order. Nothing in the class checks that
	 * an int passed in falls in that range.
	 */
	public static final int E_SERVER_SYS_TYPE_LOGON = 0;
	public static final int E_SERVER_SYS_TYPE_BUSSINESS = 1;
	public static final int E_SERVER_SYS_TYPE_PAY = 2;
	public static final int E_SERVER_SYS_TYPE_AD = 3;
	public static final int E_SERVER_SYS_TYPE_STATISTIC = 4;
	public static final int E_SERVER_SYS_TYPE_UPDATE = 5;
	public static final int E_SERVER_SYS_TYPE_CLOUD = 6;

	public KKServer(Context context) {
		throw new RuntimeException("stub");
	}

	/**
	 * getInstance is static synchronized, so it locks the KKServer class object and concurrent
	 * calls run one at a time. The public constructor still lets callers make other instances.
	 */
	public static synchronized KKServer getInstance(Context context) {
		throw new RuntimeException("stub");
	}

	/**
	 * Encode and Decode take only the data, while cEncode and cDecode below also take a
	 * caller-supplied key byte array.
	 */
	public byte[] Encode(byte[] data) throws RemoteException {
		throw new RuntimeException("stub");
	}

	public byte[] Decode(byte[] data) throws RemoteException{
		throw new RuntimeException("stub");
	}

	public byte[] cEncode(byte[] data, byte[] key) throws RemoteException{
		throw new RuntimeException("stub");
	}

	public byte[] cDecode(byte[] data, byte[] key) throws RemoteException{
		throw new RuntimeException("stub");
	}

	//开放kk服务器请求接口
	//@type: 接口类型,比如:"common"（获取服务器时间公共接口）, 各应用模块自定义的接口类型等,接口类型是由-->@urlTypeId
	//@urlTypeId: URL服务块,比如:方案中的STBSERVER,CLOUDSERVER等,必须与type或者info相对应,具体URL服务块是由-->@serverType来决定
	//@data: 一般为数据，比如apk的包名等
	//@urlServerType: URL服务类型(E_SERVER_DEFAULT, E_SERVER_CUSTOM)
	public int SendNetRequest(String type, int urlTypeId, int urlServerType, xmlData data) throws RemoteException{
		throw new RuntimeException("stub");
	}

	//@type: 接口类型,比如:"common"（获取服务器时间公共接口）, 各应用模块自定义的接口类型等,接口类型是由-->@urlTypeId
	//@urlTypeId: URL服务块,比如:方案中的STBSERVER,CLOUDSERVER等,必须与type或者info相对应,具体URL服务块是由-->@serverType来决定
	//@data: 一般为数据，比如apk的包名等
	public int SendNetRequestWithLogin(String type, int urlTypeId, int urlServerType, xmlData data) throws RemoteException{
		throw new RuntimeException("stub");
	}

	//@type: 接口类型,比如:"common"（获取服务器时间公共接口）, 各应用模块自定义的接口类型等,接口类型是由-->@urlTypeId
	//@urlTypeId: URL服务块,比如:方案中的STBSERVER,CLOUDSERVER等,必须与type或者info相对应,具体URL服务块是由-->@serverType来决定
	//@data: 一般为数据，比如apk的包名等
	//@fileName: 上传文件的全路径名称
	public int SendNetRequestWithFile(String type, int urlTypeId, int urlServerType, xmlData data, String fileName) throws RemoteException{
		throw new RuntimeException("stub");
	}

	//返回crc出来的unicd
	public String GetCrcCode() throws RemoteException{
		throw new RuntimeException("stub");
	}

	//返回带crc出来的unicd
	public String GetSerialWithCRC() throws RemoteException{
		throw new RuntimeException("stub");
	}

	//返回原始unicd
	public String GetSerial() throws RemoteException{
		throw new RuntimeException("stub");
	}

	//获取用户登录状态
	public String GetUserId() throws RemoteException{
		throw new RuntimeException("stub");
	}

	/**
	 * This takes a whole URL string and returns a String, leaving the caller's original argument
	 * unchanged.
	 */
	public String ReplaceUrlDomain(String oriUrl) throws RemoteException{
		throw new RuntimeException("stub");
	}

	//检验机顶盒是不是正版
	public int CheckSignatureAndroid(String pkgName, String digest1, String digest2) throws RemoteException{
		throw new RuntimeException("stub");
	}

	//检验机顶盒是不是正版
	//@pkgName:APP包名
	//@digest1:digest2=获取到--->(包名+deviceid)的mac地址的摘要(由摘要算法生成的特定长度的字符串)
	public int CheckSignature(String pkgName, String digest1, String digest2,boolean exapp) throws RemoteException{
		throw new RuntimeException("stub");
	}

	/**
	 * GetMessage pairs an int id with an xmlData and returns an int, as the request methods do.
	 */
	public int GetMessage(int id,xmlData data) throws RemoteException{
		throw new RuntimeException("stub");
	}

	/**
	 * This maps an int error id to a String message.
	 */
	public String GetErrorMessage(int errId) throws RemoteException{
		throw new RuntimeException("stub");
	}

	/**
	 * The update is keyed by a package name, with an xmlData argument and an int result.
	 */
	public int UpdateRequest(String packageName, xmlData data) throws RemoteException{
		throw new RuntimeException("stub");
	}

	/**
	 * The third-party app version is keyed by a package name, while GetCtrlInfoInnerApp below is
	 * keyed by an int type.
	 */
	public String GetCtrlInfoThirPartyApp(String packageName) throws RemoteException{
		throw new RuntimeException("stub");
	}

	public String GetCtrlInfoInnerApp(int _type)throws RemoteException{
		throw new RuntimeException("stub");
	}

	/**
	 * The ad open flag is returned as an int, not a boolean, so callers compare it against
	 * specific values.
	 */
	public int GetADOpenFlag() throws RemoteException{
		throw new RuntimeException("stub");
	}
}
