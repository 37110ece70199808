/*
 * Collects helpers for the search app: network status, length counting and cutting where Han
 * characters count as two, blacklist and source lookups through Config, priority comparison,
 * play-history saving through HistoryPlayHelper, bracket extraction and day boundaries. The
 * methods are static and share no state beyond the two compiled patterns and the Config,
 * SourceController and HistoryPlayHelper singletons they query.
 */
package com.selnolix.cloudsearch.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.selnolix.cloudsearch.bean.HistoryPlayInfo;
import com.selnolix.cloudsearch.config.Config;
import com.selnolix.cloudsearch.datahelper.HistoryPlayHelper;
import com.selnolix.cloudsearch.videosource.SourceController;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用内的通用工具
 */
public class Utility {
    /**
     * Captures the text between each [ and the next ]; for example "a[b]c[d]" gives b and d.
     */
    private static final Pattern MIDDLE_BRACKET = Pattern.compile("\\[([^\\]]*)\\]");
    /**
     * The same for parentheses: "x(1)(2)" gives 1 and 2.
     */
    private static final Pattern BRACKET = Pattern.compile("\\(([^)]*)\\)");

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as
        // offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 输入长度：中文字符记2，其余记1
     */
    public static int stringLength(String str) {
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            // Example: "ab中" counts 1 + 1 + 2 = 4.
            length += charLength(str.charAt(i));
        }
        return length;
    }

    /**
     * 按stringLength的计法截取，结果长度不超过maxLength
     */
    public static String stringCut(String str, int maxLength) {
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += charLength(str.charAt(i));
            // Cuts before the character that would pass the limit, so a Han character is never
            // split: stringCut("ab中", 3) returns "ab" because the total would reach 4.
            if (length > maxLength) {
                return str.substring(0, i);
            }
        }
        return str;
    }

    private static int charLength(char c) {
        // Works per UTF-16 char, so a Han character outside the basic plane arrives as two
        // surrogates of script UNKNOWN and counts 1 + 1.
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN ? 2 : 1;
    }

    /**
     * 标题含有黑名单中的词则屏蔽
     */
    public static boolean isTheResultBanned(String title) {
        if (title == null) {
            return false;
        }
        for (String banned : Config.getInstance().getBlackList()) {
            // A title is banned by the first blacklist entry it contains anywhere, matched
            // case-sensitively.
            if (title.contains(banned)) {
                return true;
            }
        }
        return false;
    }

    public static String getUTCTime() {
        // Epoch milliseconds as decimal text, the format HistoryPlayInfo keeps in scanTime.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 视频源所需的应用是否已安装；没有配置所需应用的源（如一点）在本应用内播放，视为存在
     */
    public static boolean isAPKExist(Context context, String sourceClassName) {
        List<String> packages = getSupportPackage(sourceClassName);
        // No package list means no app is required, so the source counts as available.
        if (packages.isEmpty()) {
            return true;
        }
        for (String packageName : packages) {
            try {
                // One installed package is enough; NameNotFoundException means this one is missing
                // and the loop tries the next.
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next package
            }
        }
        return false;
    }

    private static List<String> getSupportPackage(String sourceClassName) {
        Config config = Config.getInstance();
        // Sources not listed in Config yield an empty list, which isAPKExist treats as available.
        if (!config.getSourceClassNameList().contains(sourceClassName)) {
            return Collections.emptyList();
        }
        return config.getSupportPackage(sourceClassName);
    }

    /**
     * 由视频源名称（类名或配置的中文名）得到视频源类名，未知时为null
     */
    public static String getClassName(String videoSource) {
        Config config = Config.getInstance();
        for (String className : config.getSourceClassNameList()) {
            // Matches either the class name or the configured display name; the first configured
            // source that matches wins.
            if (className.equals(videoSource) || config.getSourceRealName(className).equals(videoSource)) {
                return className;
            }
        }
        // An unconfigured name is returned as is only when SourceController.getSource gives a
        // non-null source for it.
        return SourceController.getInstance().getSource(videoSource) != null ? videoSource : null;
    }

    /**
     * candidate的优先级是否高于current（数值小者优先）；candidate为空时不胜出
     *
     * @param bySearch true比较搜索优先级，false比较播放优先级
     */
    public static boolean comparePriority(Context context, VideoSource current, VideoSource candidate,
                                          boolean bySearch) {
        if (candidate == null) {
            return false;
        }
        // A lower number means a higher priority: candidate 1 against current 3 returns true, and
        // equal values return false.
        return getPriority(candidate, bySearch) < getPriority(current, bySearch);
    }

    /**
     * 未配置的源用插件的优先级
     */
    private static int getPriority(VideoSource source, boolean bySearch) {
        Config config = Config.getInstance();
        String className = source.getSourceName();
        // Sources missing from Config fall back to the priority carried by the VideoSource object.
        if (!config.getSourceClassNameList().contains(className)) {
            return source.getPriority();
        }
        return bySearch ? config.getSearchPriority(className) : config.getPlayPriority(className);
    }

    /**
     * 记录播放历史：已有的更新播放时间，否则在容量内新增
     */
    public static void saveUserDataVideo(Context context, ResultInfo resultInfo) {
        HistoryPlayHelper helper = HistoryPlayHelper.getInstance();
        String now = getUTCTime();
        // An existing entry only gets a new scan time, so the same video as found by getInfo is
        // not inserted twice.
        if (helper.getInfo(context, resultInfo) != null) {
            helper.setScanTime(context, resultInfo, now);
        } else {
            // isHistoryMax is called before every insert, and the insert happens whatever it
            // returns.
            helper.isHistoryMax(context);
            helper.insert(context, new HistoryPlayInfo(resultInfo.getTitle(), resultInfo.getIcon(),
                    resultInfo.getPosprofile(), resultInfo.getVideoSource(), now));
        }
    }

    /**
     * [...]中的内容
     */
    public static List<String> getMiddleBracketContent(String str) {
        return match(MIDDLE_BRACKET, str);
    }

    /**
     * (...)中的内容
     */
    public static List<String> getBracketContent(String str) {
        return match(BRACKET, str);
    }

    private static List<String> match(Pattern pattern, String str) {
        List<String> list = new ArrayList<>();
        Matcher matcher = pattern.matcher(str);
        // Each non-overlapping match adds its first group, in order of appearance.
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        return list;
    }

    /**
     * 去掉括号后的搜索词
     */
    public static String getKeyword(String keyword) {
        // Removes every bracket character but keeps the text inside: " [HD] Movie (2) " becomes
        // "HD Movie 2".
        return keyword.replaceAll("[\\[\\]()]", "").trim();
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Height in pixels of the default display as reported through WindowManager.
        return metrics.heightPixels;
    }

    /**
     * 昨天的最后一毫秒
     */
    public static long getYesterdayMaxDate() {
        // One millisecond before today's local midnight, that is yesterday at 23:59:59.999.
        return getTodayStart().getTimeInMillis() - 1;
    }

    /**
     * 昨天的零点
     */
    public static long getYesterdayMinDate() {
        Calendar calendar = getTodayStart();
        // Calendar.add handles month and year rollover, so on the 1st this lands on the last day
        // of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTimeInMillis();
    }

    private static Calendar getTodayStart() {
        // Uses the current instant in the default time zone; clearing the time fields gives
        // today's midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
