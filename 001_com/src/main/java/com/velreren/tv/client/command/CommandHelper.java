/*
 * Builds request Bundles for a client library, runs them through chains of Command objects and
 * turns the reply Bundles into Result values. Each public query fills a params Bundle with keyed
 * extras, picks a command by operation type and data type, and passes both to runCommands.
 * runCommands feeds each command's output Bundle into the next command and stops on a non-zero
 * result code. List queries go through executeListCommand, which refuses the main thread and reads
 * the code and the data back with parseResultCode and parseResultData. The nested command classes
 * send the Bundle to CoreManager, split large list requests into pages, or start an Activity from
 * an Intent in a reply.
 */
package com.velreren.tv.client.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.tv.client.NotInitializedException;
import com.velreren.tv.client.OperationInMainThreadException;
import com.velreren.tv.client.Result;
import com.velreren.tv.client.data.Album;
import com.velreren.tv.client.data.Channel;
import com.velreren.tv.client.data.DailyLabel;
import com.velreren.tv.client.data.Media;
import com.velreren.tv.client.data.Playlist;
import com.velreren.tv.client.data.Video;
import com.velreren.tv.client.feature.common.PlayParams;
import com.velreren.tv.client.internal.Command;
import com.velreren.tv.client.internal.ResultDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre><b>Description:</b>
 * 说明：
 * 1、CommandHelper为辅助类，其提供了执行Command的接口类;
 */
public final class CommandHelper {
    
    /**
     * Context handed to every command this instance creates; the static helpers take their own
     * Context instead.
     */
    private final Context context;
    
    public CommandHelper(Context context) {
        this.context = context;
    }
    
    /**
     * 依次执行各个命令，遇到错误码或服务端要求不再继续时停止
     * 
     * @return 最后一次执行的结果，其中包含结果码
     */
    public static Bundle runCommands(Bundle paramsBundle, Command... commands) {
        Bundle resultBundle;
        // A null or empty command array skips the loop and returns a fresh Bundle carrying result
        // code 6.
        if (commands != null && commands.length != 0) {
            int length = commands.length;
            boolean serverContinue = false;
            // retCode starts at 1 and serverContinue only becomes true once a command returns a
            // Bundle; a command that throws leaves both failing, since parseErrorCode never
            // returns 0.
            int retCode = 1;
            // Each command receives the previous command's output, so the first sees the caller's
            // params and later ones see reply Bundles.
            resultBundle = paramsBundle;
            for (int index = 0; index < length; index++) {
                Command command = commands[index];
                try {
                    resultBundle = command.process(resultBundle);
                    retCode = parseResultCode(resultBundle);
                    // A reply without the continue extra counts as true, so the chain goes on
                    // unless the reply says otherwise. If process returned null, this call throws,
                    // the catch turns that into code 1 and the chain stops.
                    serverContinue = resultBundle.getBoolean(
                            "com.velreren.tv.sdk.extra.EXTRA_COMMAND_CONTINUE", true);
                } catch (Exception e) {
                    Log.w("CommandRunner", "executeCommand() error!", e);
                    // resultBundle still holds the previous Bundle here, so the code written after
                    // the loop lands in the Bundle supplied by the last successful step or by the
                    // caller.
                    retCode = parseErrorCode(e);
                }
                if (retCode != 0 || !serverContinue) {
                    Log.w("CommandRunner", "executeCommand() [" + index + "] break for code=" + retCode
                            + ", serverContinue=" + serverContinue);
                    dumpBundle("executeCommand()", resultBundle);
                    break;
                }
            }
            // Reached when params were null and the first command threw, or when a command
            // returned null.
            if (resultBundle == null) {
                resultBundle = new Bundle();
            }
            // Rewrites the result code so the returned Bundle holds the code that ended the loop,
            // including codes that came from exceptions.
            setResultCode(resultBundle, retCode);
            return resultBundle;
        }
        resultBundle = createResultBundle(6);
        return resultBundle;
    }
    
    public static int parseErrorCode(Exception e) {
        Log.d("Utils", "parseErrorCode(" + e + ")", e);
        // DeadObjectException gives 8, NotInitializedException gives 3 and anything else gives 1;
        // none yields 0, so every caught exception counts as failure.
        return e instanceof DeadObjectException ? 8 : e instanceof NotInitializedException ? 3 : 1;
    }
    
    /**
     * @return 返回频道列表
     * @see Channel
     * @see CommandHelper#getChannelMedia(Channel, int)
     */
    public final Result<List<Channel>> getChannels() {
        // No params are given, so DataListCommand reads the max count as -1; with any non-negative
        // page size it makes one request with page size -1.
        return executeListCommand(null, createCommand(10200, 30001));
    }

    /**
     * @param channel 对应{@link Channel}
     * @param maxCount 最大返回数目
     * @return 根据频道获取频道播放项列表<br/>
     * 数据结构：{@link Media}列表
     * @see Channel
     * @see CommandHelper#getChannels()
     */
    public final Result<List<Media>> getChannelMedia(Channel channel, int maxCount) {
        // The IllegalArgumentException from assertTrue is thrown before executeListCommand runs,
        // so it reaches the caller instead of becoming a Result code.
        assertTrue(channel != null, "Channel should not be null!");

        Bundle paramsBundle = new Bundle();
        paramsBundle.putParcelable("com.velreren.tv.sdk.extra.EXTRA_CHANNEL", channel);
        // In DataListCommand, maxCount decides whether the request is split into pages.
        putMaxCount(paramsBundle, maxCount);

        return executeListCommand(paramsBundle, createCommand(10200, 30002));
    }
    
    /**
     * @param channel 频道信息
     * @param maxCount 获取的最大数量
     * @return 根据频道获取对应的媒体列表
     * @see CommandHelper#getMediaByKeyword(String, int, int)
     */
    public final Result<List<Media>> getChannelFilteredMedia(Channel channel, int maxCount) {
        assertTrue(channel != null, "Channel should not be null!");
        
        Bundle paramsBundle = new Bundle();
        paramsBundle.putParcelable("com.velreren.tv.sdk.extra.EXTRA_CHANNEL", channel);
        putMaxCount(paramsBundle, maxCount);
        
        // The params match getChannelMedia; only the data type passed to createCommand differs.
        return executeListCommand(paramsBundle, createCommand(10200, 30010));
    }
    
    /**
     * @param dailyLabel 每日一标签
     * @param maxCount 获得的最大数量
     * @return 根据每日一标签获得影视剧剧目列表
     * @see DailyLabel
     * @see CommandHelper#getDailyLabels()
     */
    public final Result<List<Media>> getDailyLabelMedia(DailyLabel dailyLabel, int maxCount) {
        assertTrue(dailyLabel != null, "DailyLabel should not be null!");

        Bundle paramsBundle = new Bundle();
        paramsBundle.putParcelable("com.velreren.tv.sdk.extra.EXTRA_DAILYLABEL", dailyLabel);
        putMaxCount(paramsBundle, maxCount);

        // Operation type 10006 is shared with getDailyLabels; the data type picks the labels or
        // their media.
        return executeListCommand(paramsBundle, createCommand(10006, 30002));
    }

    /**
     * @return 获取每日一标签列表
     * @see DailyLabel
     * @see CommandHelper#getDailyLabelMedia(DailyLabel, int)
     */
    public final Result<List<DailyLabel>> getDailyLabels() {
        return executeListCommand(null, createCommand(10006, 30009));
    }
    
    /**
     * @return 返回热门关键字
     */
    public final Result<List<String>> getHotKeywords() {
        // The one-argument createCommand fixes the operation type at 10008, the same type that
        // getMediaByKeyword uses.
        return executeListCommand(null, createCommand(30005));
    }

    /**
     * @return 根据输入的关键字返回相关的联想关键字
     */
    public final Result<List<String>> getKeywordSuggestions(String keyword) {
        Bundle paramsBundle = new Bundle();
        // A null keyword is stored as-is; nothing here checks it.
        paramsBundle.putString("com.velreren.tv.sdk.extra.EXTRA_KEYWORD", keyword);
        return executeListCommand(paramsBundle, createCommand(30004));
    }
    
    /**
     * @param keyword 根据关键字获取对应影片，可能对应多个剧目
     * @param channelId 频道ID
     * @param maxCount 最大返回数目
     * @return 根据关键字获取特定频道的影视剧剧目列表
     * @see CommandHelper#getChannelFilteredMedia(Channel, int)
     */
    public final Result<List<Media>> getMediaByKeyword(String keyword, int channelId, int maxCount) {
        Bundle paramsBundle = new Bundle();
        paramsBundle.putString("com.velreren.tv.sdk.extra.EXTRA_KEYWORD", keyword);
        paramsBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_CHANNELID", channelId);
        putMaxCount(paramsBundle, maxCount);

        return executeListCommand(paramsBundle, createCommand(10008, 30002));
    }
    
    /**
     * 根据播放剧目列表里的索引位置获取对应剧目播放项列表
     * 
     * @return 返回对应索引位置的列表
     * @see CommandHelper#getChannelMedia(Channel, int)
     */
    public final Result<List<Media>> getMediaAtPosition(int position) {
        Bundle paramsBundle = new Bundle();
        // No max count is set, so DataListCommand makes a single request for this position.
        paramsBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_POSITION", position);

        return executeListCommand(paramsBundle, createCommand(10203, 30002));
    }

    private Command createCommand(int operationType, int operationDataType) {
        // Each call builds a new command, so the resultCode and resultList fields of
        // DataListCommand start fresh for every query.
        return parcelableListCommand(context, operationType, operationDataType);
    }
    
    private Command createCommand(int operationDataType) {
        return parcelableListCommand(context, 10008, operationDataType);
    }
    
    /**
     * @param resourceId 资源Id
     * @param maxCount 最大返回数目
     * @return 根据资源ID获取剧目信息列表<br/>
     * 数据结构：{@link Media}列表
     */
    public final Result<List<Media>> getMediaByResourceId(String resourceId, int maxCount) {
        // TextUtils.isEmpty rejects both null and an empty string, although the message names only
        // null.
        assertTrue(!TextUtils.isEmpty(resourceId), "resourceId should not be null!");

        Bundle paramsBundle = new Bundle();
        putMaxCount(paramsBundle, maxCount);
        paramsBundle.putString("com.velreren.tv.sdk.extra.EXTRA_RESOURCE_ID", resourceId);

        return executeListCommand(paramsBundle, createCommand(10205, 30002));
    }

    /**
     * @param size 图片尺寸
     * @param pictureUrl 图片路径
     * @return 图片识别搜索
     */
    public final Result<List<String>> requestPictureSearch(int size,
            ArrayList<String> pictureUrl) {
        Bundle paramsBundle = new Bundle();

        putPictureSize(paramsBundle, size);
        paramsBundle.putStringArrayList("com.velreren.tv.sdk.extra.EXTRA_PICTURE_URL",
                pictureUrl);

        // StringListCommand packs its reply as an ArrayList of strings rather than Parcelables.
        return executeListCommand(paramsBundle, new StringListCommand(context));
    }

    /**
     * @param media 源对象
     * @param pictureType 图片类型
     * @param pictureSize 图片尺寸
     * @return 根据源视频对象返回图片URL
     */
    public final Result<String> getPictureUrl(Media media, int pictureType,
            int pictureSize) {
        Bundle paramsBundle = new Bundle();
        // putMedia picks the key from the media's runtime class; media of none of the three types
        // adds nothing.
        putMedia(paramsBundle, media);
        paramsBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_PICTURE_TYPE", pictureType);
        putPictureSize(paramsBundle, pictureSize);

        // A single SimpleInvokeCommand runs; the URL is read from its own extra rather than
        // through parseResultData.
        Bundle resultBundle = runCommands(paramsBundle,
                buildCommand(context, 10201));
        // On failure runCommands has already written the error code, and the URL extra may be
        // absent, which gives a Result with a null value.
        int retCode = parseResultCode(resultBundle);
        String url = resultBundle.getString("com.velreren.tv.sdk.extra.EXTRA_RESOURCE_PICTURE_URL");

        return new Result<String>(retCode, url);
    }
    
    /**
     * @return 获得二维码URL
     */
    public final Result<String> getQrCodeUrl() {
        // Null params are accepted: SimpleInvokeCommand copies nothing from a null Bundle and
        // sends only the operation keys.
        Bundle resultBundle = runCommands(null,
                buildCommand(context, 10402));

        int retCode = parseResultCode(resultBundle);
        String url = resultBundle.getString("com.velreren.tv.sdk.extra.EXTRA_QRCODE_URL");

        return new Result<String>(retCode, url);
    }
    
    /**
     * @return 获得另一种二维码URL
     */
    public final Result<String> getAltQrCodeUrl() {
        // Same as getQrCodeUrl except for operation type 10403; both read the same URL extra.
        Bundle resultBundle = runCommands(null,
                buildCommand(context, 10403));

        int retCode = parseResultCode(resultBundle);
        String url = resultBundle.getString("com.velreren.tv.sdk.extra.EXTRA_QRCODE_URL");

        return new Result<String>(retCode, url);
    }
    
    /**
     * @param operationType 操作类型
     * @return 获取Intent的命令
     */
    public static Command getIntentCommand(Context context, int operationType) {
        // StartActivityCommand reads an Intent from the Bundle it is given, so placing this
        // command before it in runCommands hands over this reply; whether that reply holds an
        // Intent depends on CoreManager.
        return new GetIntentCommand(context, operationType);
    }
    
    /**
     * @return 启动Activity的命令
     */
    public static Command startActivityCommand(Context context) {
        return new StartActivityCommand(context);
    }
    
    public static Command simpleInvokeCommand(Context context, int operationType,
            int operationTarget) {
        // Uses data type 30000, like GetIntentCommand and StartActivityCommand, while buildCommand
        // uses 30007.
        return new SimpleInvokeCommand(context, operationType, operationTarget, 30000);
    }
    
    private static <T> Result<List<T>> executeListCommand(Bundle paramsBundle,
            Command... cmd) {
        // Compares thread ids to refuse the main thread, since one list query may make several
        // CoreManager calls in a row.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new OperationInMainThreadException(
                    "This function cannot be called in main thread!", null);
        }

        Result<List<T>> ret = null;
        // Any exception from running or parsing becomes a Result with a mapped code and a null
        // list.
        try {
            Bundle resultBundle = runCommands(paramsBundle, cmd);
            int retCode = parseResultCode(resultBundle);
            // The cast to the list type is unchecked; the list comes back null when the reply has
            // no data value.
            List<T> resultList = parseResultData(resultBundle);
            ret = new Result<List<T>>(retCode, resultList);
        } catch (Exception e) {
            int retCode = parseErrorCode(e);
            ret = new Result<List<T>>(retCode, null);
        }

        return ret;
    }

    /**
     * @return 调用实用方法封装指定的命令
     * @param context apk上下文
     * @param operationType 操作类型
     */
    private static Command buildCommand(Context context, int operationType) {
        // Target 20003 matches DataListCommand's target, but this command sends the Bundle once,
        // with no paging.
        return new SimpleInvokeCommand(context, operationType, 20003, 30007);
    }

    /**
     * 类ParcelableList的实用方法
     * 
     * @see ParcelableListCommand
     */
    public static Command parcelableListCommand(Context context,
            int operationType, int operationDataType) {
        // Raw construction: the element type comes from the caller's Result type and is not
        // checked here.
        return new ParcelableListCommand(context, operationType,
                operationDataType);
    }

    /**
     * Same paging flow as ParcelableListCommand; only the reply is packed as a string list with
     * data type STRING_LIST.
     */
    static final class StringListCommand extends DataListCommand<String> {
        
        public StringListCommand(Context context) {
            // Operation type and data type are fixed, so requestPictureSearch needs no
            // createCommand call.
            super(context, 10401, 30007);
        }

        @Override
        public final Bundle buildResultBundle() {
            Bundle retBundle = new Bundle();

            // The Bundle built here is what runCommands and executeListCommand parse, so it must
            // carry both the code and the typed data.
            setResultCode(retBundle, resultCode);

            ArrayList<String> resultDataList = resultList;
            Log.d("ParamsHelper", "setResultDataOfArrayString(" + resultDataList + ")");
            
            retBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_RESULT_DATA_TYPE",
                    ResultDataType.STRING_LIST);
            retBundle.putStringArrayList("com.velreren.tv.sdk.extra.EXTRA_RESULT_DATA_VALUE",
                    resultDataList);

            dumpBundle("setResultDataOfArrayString()", retBundle);
            return retBundle;
        }
    }

    /**
     * Sends the incoming Bundle once to CoreManager with its operation keys and returns the reply
     * unchanged.
     */
    static final class SimpleInvokeCommand extends Command {

        public SimpleInvokeCommand(Context context, int operationType, int operationTarget,
                int operationDataType) {
            super(context, operationType, operationTarget, operationDataType);
        }

        @Override
        public final Bundle process(Bundle bundle) {
           
            Bundle paramsBundle = new Bundle();
            // The copy comes first and the operation keys are written afterwards, so this
            // command's own type, target and data type win over same-named keys from a previous
            // reply.
            copyBundle(paramsBundle, bundle);
            putOperationTarget(paramsBundle, getOperationTarget());
            putOperationType(paramsBundle, getOperationType());
            putOperationDataType(paramsBundle, getOperationDataType());
            
            Bundle retBundle = null;
            try {
                retBundle = CoreManager.getInstance().invoke(paramsBundle);
            } catch(Exception e) {
                Log.w("SimpleInvokeCommand", "process() error!", e);
                int retCode = parseErrorCode(e);
                // Errors become a reply holding only a code, so runCommands sees a non-zero code
                // and stops without catching anything.
                retBundle = createResultBundle(retCode);
            }
            return retBundle;
          
        }
    }
    
    /**
     * Launches an Activity from the Intent found in the previous step's reply, then reports
     * success.
     */
    static final class StartActivityCommand extends Command {

        public StartActivityCommand(Context context) {
            super(context, 10000, 20000, 30000);
        }

        @Override
        public final Bundle process(Bundle bundle) {
            Context context = getContext();
            // If no Intent is found, getFlags throws a NullPointerException, which runCommands
            // maps to code 1.
            Intent intent = parseResultData(bundle);

            Log.d("Utils", "startActivity(" + intent + ")");
            dumpIntent("startActivity()", intent);

            int flags = intent.getFlags();
            // The flags are replaced by a fixed value only when the existing value is negative;
            // otherwise they are written back unchanged.
            if (flags < 0) {
                intent.setFlags(335577088);
            } else {
                intent.setFlags(flags);
            }

            context.startActivity(intent);

            // The success reply has no continue extra, which runCommands reads as true, so later
            // commands still run.
            return createResultBundle(0);
        }
    }
    
    /**
     * Packs the collected list as Parcelables so that parseResultData returns it through the
     * PARCELABLE_LIST branch.
     */
    static final class ParcelableListCommand<T extends Parcelable>
            extends DataListCommand<T> {

        public ParcelableListCommand(Context context, int operationType, int operationDataType) {
            super(context, operationType, operationDataType);
        }

        @Override
        public final Bundle buildResultBundle() {
            Bundle retBundle = new Bundle();

            setResultCode(retBundle, resultCode);
            
            ArrayList<T> resultDataList = resultList;
    
            Log.d("ParamsHelper", "setResultData(" + resultDataList + ")");
            
            retBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_RESULT_DATA_TYPE",
                    ResultDataType.PARCELABLE_LIST);
            retBundle.putParcelableArrayList("com.velreren.tv.sdk.extra.EXTRA_RESULT_DATA_VALUE",
                    resultDataList);
    
            dumpBundle("setResultData()", retBundle);
            return retBundle;
        }
    }
    
    /**
     * Sends one CoreManager request for the given operation type, with a fixed target and data
     * type.
     */
    static final class GetIntentCommand extends Command {

        public GetIntentCommand(Context context, int operationType) {
            super(context, operationType, 20001, 30000);
        }

        @Override
        public final Bundle process(Bundle bundle) {
            
            Bundle paramsBundle = new Bundle();
            putOperationTarget(paramsBundle, getOperationTarget());
            putOperationType(paramsBundle, getOperationType());
            putOperationDataType(paramsBundle, getOperationDataType());
            
            // Unlike SimpleInvokeCommand, the copy comes after the operation keys, so same-named
            // keys in the incoming Bundle overwrite them.
            copyBundle(paramsBundle, bundle);

            Bundle retBundle = null;
            try {
                retBundle = CoreManager.getInstance().invoke(paramsBundle);
            } catch (Exception e) {
                Log.w("GetIntentCommand", "process() error!", e);
                int retCode = parseErrorCode(e);
                retBundle = createResultBundle(retCode);
            }
            
            return retBundle;
        }
    }
    
    /**
     * Sends list requests to CoreManager, splits large max counts into pages and merges them, then
     * leaves the packing of the merged list to the subclass.
     */
    abstract static class DataListCommand<T> extends Command {

        /**
         * Starts at 1 (failure) and, together with resultList, is set by process and read by the
         * subclass's buildResultBundle.
         */
        protected int resultCode = 1;
        protected ArrayList<T> resultList;
        
        public DataListCommand(Context context, int operationType, int operationDataType) {
            super(context, operationType, 20003, operationDataType);
        }

        @Override
        public final Bundle process(Bundle bundle) {
            
            Bundle paramsBundle = new Bundle();
            copyBundle(paramsBundle, bundle);
            putOperationTarget(paramsBundle, getOperationTarget());
            putOperationType(paramsBundle, getOperationType());
            putOperationDataType(paramsBundle, getOperationDataType());
            
            // A missing max count reads as -1, which with any non-negative page size takes the
            // single-request branch.
            int maxCount = paramsBundle.getInt("com.velreren.tv.sdk.extra.EXTRA_MAX_COUNT", -1);
            int pageSize = PagingConfig.getPageSize();
            
            Log.d("DataListCommand", "process() maxCount=" + maxCount + ", pageSize=" + pageSize);
            // Paging happens only when more items are wanted than one page holds; for 45 items and
            // a page size of 20, ceil(2.25) gives 3 pages.
            if(maxCount > pageSize) {
                // 分页加载
                int count = (int) Math.ceil(maxCount / (double) pageSize);
    
                for(int pageNo = 1; pageNo <= count; pageNo++) {
                    // The last page asks only for what is left, so for 45 and 20 the pages
                    // request 20, 20 and 5, and for 40 and 20 they request 20 and 20. The first
                    // page always asks for a full page.
                    int thisPageMaxCount = (pageNo == count && pageNo != 1)
                            ? (maxCount - (count - 1) * pageSize) : pageSize;
                    
                    // The same Bundle is reused for every page, so the page number, page size and
                    // max count are overwritten each time.
                    putPageNo(paramsBundle, pageNo);
                    putPageSize(paramsBundle, pageSize);
                    putMaxCount(paramsBundle, thisPageMaxCount);
                    int code = 0;
                    ArrayList<T> pageData = null;
                    try {
                        Bundle retBundle = CoreManager.getInstance().invoke(paramsBundle);
                        code = parseResultCode(retBundle);
                        pageData = parseResultData(retBundle);
                    } catch (Exception e) {
                        Log.w("DataListCommand", "process() error!", e);
                        code = parseErrorCode(e);
                    }

                    Log.d("DataListCommand", "process() pageNo=" + pageNo + ", pageMaxCount="
                            + thisPageMaxCount + ", pageCode=" + code);
                    // The first successful page sets the code to 0 and adopts its list object;
                    // later pages append into that same list.
                    if(code == 0) {
                        if(resultList == null) {
                            resultList = pageData;
                            resultCode = code;
                            Log.d("DataListCommand", "process() first one mCode=" + resultCode
                                    + ", mList=" + resultList);
                        } else {
                            if(pageData != null) {
                                resultList.addAll(pageData);
                            }
                        }
                        // A short or missing page ends the loop. The check uses the full page
                        // size, so a last page sized to the remainder, such as 5 of 20, also ends
                        // here.
                        if(pageData == null || pageData.size() < pageSize) {
                            // 已到最后一页
                            Log.d("DataListCommand", "process() reach end! pageData=" + pageData);
                            break;
                        }
                    } else {
                        if(resultList == null) { // 有错误且还没有加载任何数据，则全盘返回错误码
                            resultList = pageData;
                            resultCode = code;
                            Log.d("DataListCommand", "process() fist one error mCode=" + resultCode
                                    + ", mList=" + resultList);
                        }
                        // An error after some pages keeps the earlier pages and code 0, so the
                        // caller gets a partial list reported as success.
                        break;
                    }
                }
            } else {
                // 一次性加载
                putPageNo(paramsBundle, 1);
                // In single-request mode the page size equals the max count, which is -1 when none
                // was given.
                putPageSize(paramsBundle, maxCount);
                int code = 0;
                ArrayList<T> pageData = null;
                try {
                    Bundle retBundle = CoreManager.getInstance().invoke(paramsBundle);
                    code = parseResultCode(retBundle);
                    pageData = parseResultData(retBundle);
                } catch (Exception e) {
                    Log.w("DataListCommand", "process() error!", e);
                    code = parseErrorCode(e);
                }

                Log.d("DataListCommand", "process() once pageCode=" + code + ", pageData=" + pageData);
                
                // Both fields are overwritten, so any earlier state is replaced.
                resultCode = code;
                resultList = pageData;
            }
            
            Log.d("DataListCommand", "process() mCode=" + resultCode + ", mList=" + resultList);
            // The reply comes from the subclass, which writes resultCode and resultList in its own
            // data format.
            return buildResultBundle();
        
        }
        
        public abstract Bundle buildResultBundle();
    }
   
    /**
     * Source keys overwrite same-named keys in dest; a null on either side copies nothing.
     */
    public static void copyBundle(Bundle dest, Bundle src) {
        dumpBundle("copyBundle() target=", dest);
        dumpBundle("copyBundle() source=", src);
        
        if(dest != null && src != null) {
            dest.putAll(src);
        }
        
        dumpBundle("copyBundle() final=", dest);
    }
    
    /**
     * Logs every key and value at debug level; most Bundles passing through this class are dumped
     * here.
     */
    public static void dumpBundle(String tag, Bundle bundle) {
        if (bundle != null) {
            Log.d("Utils", "dumpBundle() " + tag + ": bundle size=" + bundle.size());
            for (String key : bundle.keySet()) {
                Log.d("Utils", "dumpBundle() " + tag + ": key[" + key + "]=" + bundle.get(key));
            }
        } else {
            Log.d("Utils", "dumpBundle() " + tag + ": Null Bundle");
        }
    }
    
    public static void dumpIntent(String tag, Intent intent) {
        if (intent != null) {
            Log.d("Utils", "dumpIntent() " + tag + ": action=" + intent.getAction());
            Log.d("Utils", "dumpIntent() " + tag + ": categories=" + intent.getCategories());
            Log.d("Utils", "dumpIntent() " + tag + ": flag=" + intent.getFlags() + "["
                    + Integer.toBinaryString(intent.getFlags()) + "]");
            dumpBundle(tag, intent.getExtras());
        } else {
            Log.d("Utils", "dumpIntent() " + tag + ": Null Intent");
        }
    }
    
    /**
     * A reply holding only a result code, used for failures and for StartActivityCommand's
     * success.
     */
    public static Bundle createResultBundle(int retCode) {
        Bundle bundle = new Bundle();
        setResultCode(bundle, retCode);
        return bundle;
    }
    
    /**
     * Throws IllegalArgumentException, which the query methods do not catch.
     */
    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            Log.w("Utils", "assertTrue() fail! message is: " + message);
            throw new IllegalArgumentException(message);
        }
    }
    
    public static void putMedia(Bundle paramsBundle, Media media) {
        // The types are checked in this order, so the first match wins; any other Media, or null,
        // leaves the Bundle unchanged.
        if(media instanceof Playlist) {
            paramsBundle.putParcelable("com.velreren.tv.sdk.extra.EXTRA_PLAYLIST", (Playlist) media);
        } else if(media instanceof Album) {
            paramsBundle.putParcelable("com.velreren.tv.sdk.extra.EXTRA_ALBUM", (Album) media);
        } else if(media instanceof Video) {
            paramsBundle.putParcelable("com.velreren.tv.sdk.extra.EXTRA_VIDEO", (Video) media);
        }
    }
    
    public static Media extractMedia(Bundle paramsBundle) {
        
        Media media = null;
        // Looks up the keys in the same order putMedia uses and returns null when none is present.
        if(paramsBundle.containsKey("com.velreren.tv.sdk.extra.EXTRA_PLAYLIST")) {
            media = (Playlist)paramsBundle.getParcelable("com.velreren.tv.sdk.extra.EXTRA_PLAYLIST");
        } else if(paramsBundle.containsKey("com.velreren.tv.sdk.extra.EXTRA_ALBUM")) {
            media = (Album)paramsBundle.getParcelable("com.velreren.tv.sdk.extra.EXTRA_ALBUM");
        } else if(paramsBundle.containsKey("com.velreren.tv.sdk.extra.EXTRA_VIDEO")) {
            media = (Video)paramsBundle.getParcelable("com.velreren.tv.sdk.extra.EXTRA_VIDEO");
        }
        
        return media;
    }

	public static int parseResultCode(Bundle bundle) {
    	dumpBundle("parseResultCode()", bundle);
    
    	int ret = 1;
    	// A null Bundle or a missing code reads as 1, so an empty reply counts as failure.
    	if(bundle != null && bundle.containsKey("com.velreren.tv.sdk.extra.EXTRA_RESULT_CODE")) {
    		ret = bundle.getInt("com.velreren.tv.sdk.extra.EXTRA_RESULT_CODE", 1);
    	}
    	Log.d("ParamsHelper", "parseResultCode() return " + ret);
    	return ret;
    }
    
    public static void setResultCode(Bundle bundle, int retCode) {
        if (bundle != null) {
            bundle.putInt("com.velreren.tv.sdk.extra.EXTRA_RESULT_CODE", retCode);
        }
        Log.d("ParamsHelper", "setResultCode(" + retCode + ")");
    }

    
    public static
    <T extends Object> T parseResultData(Bundle bundle) {
        dumpBundle("parseResultData()", bundle);
        
        Object ret = null;
        if(bundle != null) {
            // A missing type key defaults to ResultDataType.PARCELABLE; an unknown type leaves the
            // result null.
            int dataType = bundle.getInt("com.velreren.tv.sdk.extra.EXTRA_RESULT_DATA_TYPE",
                    ResultDataType.PARCELABLE);
        
            // Type 0 reads a single Parcelable; each branch reads the same value key with a
            // different getter.
            if(dataType == 0) {
                ret = bundle.getParcelable("com.velreren.tv.sdk.extra.EXTRA_RESULT_DATA_VALUE");
            } else if(ResultDataType.PARCELABLE_ARRAY == dataType){
                ret = bundle.getParcelableArray("com.velreren.tv.sdk.extra.EXTRA_RESULT_DATA_VALUE");
            } else if(ResultDataType.PARCELABLE_LIST == dataType){
                ret = bundle.getParcelableArrayList("com.velreren.tv.sdk.extra.EXTRA_RESULT_DATA_VALUE");
            } else if(ResultDataType.STRING_LIST == dataType){
            	ret = bundle.getStringArrayList("com.velreren.tv.sdk.extra.EXTRA_RESULT_DATA_VALUE");
            }
        }
        
        // Unchecked cast: a wrong T shows up only where the caller uses the value.
        return (T)ret;
    }
    
    public static void putTitle(Bundle paramsBundle, String title) {
        paramsBundle.putString("com.velreren.tv.sdk.extra.EXTRA_TITLE", title);
    }

    public static void putSort(Bundle paramsBundle, String sort) {
        paramsBundle.putString("com.velreren.tv.sdk.extra.EXTRA_SORT", sort);
    }
    
    public static void putClassTag(Bundle paramsBundle, String classTag) {
        paramsBundle.putString("com.velreren.tv.sdk.extra.EXTRA_CLASS_TAG", classTag);
    }

    public static void putFilterTags(Bundle paramsBundle, List<String> filterTags) {
        // A null or empty list leaves the key unset; the copy is needed because putStringArrayList
        // takes an ArrayList.
        if(filterTags != null && !filterTags.isEmpty()) {
            ArrayList<String> filterTagsArray = new ArrayList<String>();
            for(String filterTag: filterTags) {
                filterTagsArray.add(filterTag);
            }
            paramsBundle.putStringArrayList("com.velreren.tv.sdk.extra.EXTRA_FILTER_TAGS", filterTagsArray);
        }
    }
    
    public static void putMaxCount(Bundle paramsBundle, int maxCount) {
        paramsBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_MAX_COUNT", maxCount);
    }

    public static void putCount(Bundle paramsBundle, int count) {
        paramsBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_COUNT", count);
    }
    
    public static void putPageNo(Bundle paramsBundle, int pageNo) {
        paramsBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_PAGE_NO", pageNo);
    }

    public static void putPageSize(Bundle paramsBundle, int pageSize) {
        paramsBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_PAGE_SIZE", pageSize);
    }
    
    public static void putOperationTarget(Bundle paramsBundle, int operationTarget) {
        paramsBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_OPERATION_TARGET", operationTarget);
    }

    public static void putOperationType(Bundle paramsBundle, int operationType) {
        paramsBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_OPERATION_TYPE", operationType);
    }

    public static void putOperationDataType(Bundle paramsBundle, int operationDataType) {
        paramsBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_OPERATION_DATA_TYPE", operationDataType);
    }
    
    private static void putPictureSize(Bundle paramsBundle, int pictureSize) {
        paramsBundle.putInt("com.velreren.tv.sdk.extra.EXTRA_PICTURE_SIZE", pictureSize);
    }
    
    public static void putPlayParams(Bundle paramsBundle, PlayParams playParams) {
        paramsBundle.putParcelable("com.velreren.tv.sdk.extra.EXTRA_MEDIA_PLAY_PARAMS", playParams);
    }
}
