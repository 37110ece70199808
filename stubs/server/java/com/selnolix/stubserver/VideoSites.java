/*
 * Replacement of the video sites' web APIs and of the KK server, for runs on this machine (no
 * network here): one HTTP server on 127.0.0.1, reached through the JVM proxy settings, so the app
 * asks its own absolute URLs unchanged. Every answer is computed from the catalogue
 * (stubs/server/catalogue.json) and the request: a keyword matches the titles that contain it,
 * initials match the titles whose pinyin initials contain them, and pages and counts follow.
 */
package com.selnolix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class VideoSites {
    public static final String ONEDOT = "http://so.rockitv.com";
    public static final String KK_SERVER = "http://kkserver.selnolix.com";
    private static HttpServer sServer;
    private final List<JSONObject> mCatalogue;

    private VideoSites(List<JSONObject> catalogue) {
        mCatalogue = catalogue;
    }

    /** Starts the server once for this JVM and points the HTTP proxy settings at it. */
    public static synchronized void start() {
        if (sServer != null) {
            return;
        }
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")), StandardCharsets.UTF_8);
            VideoSites sites = new VideoSites(JSON.parseArray(text, JSONObject.class));
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sServer.createContext("/", sites::handle);
            sServer.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
            sServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sServer.getAddress().getPort()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getRawPath();
        Map<String, String> query = query(uri.getRawQuery());
        byte[] body;
        String type = "application/json; charset=utf-8";
        // Any .png path on any host gets a generated 16x16 one-colour image in place of the site's
        // real picture.
        if (path.endsWith(".png")) {
            body = png(path.hashCode());
            type = "image/png";
        } else {
            String answer = answer(host, path, query);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            if (answer.startsWith("<")) {
                type = "text/xml; charset=utf-8";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String host, String path, Map<String, String> q) {
        switch (host) {
            case "so.rockitv.com":
                return oneDot(path, q);
            case "cibn.api.3g.cp31.ott.cibntv.net":
                return cibn(path, q);
            case "s.epg.ott.cibntv.net":
                return cibnHikeen(path, q);
            case "tv.ptyg.gitv.tv":
                return tencent(path, q);
            case "ykew.api.3g.youku.com":
            case "tv.api.3g.youku.com":
                return youku(path, q);
            case "search.voole.com":
            case "filmlist.voole.com":
                return voole(path, q);
            case "kkserver.selnolix.com":
                return kkServer(path, q);
            default:
                return null;
        }
    }

    // ---- OneDot: search answers, list pages and detail pages

    private String oneDot(String path, Map<String, String> q) {
        if (path.equals("/search") || path.equals("/szm")) {
            JSONArray infos = new JSONArray();
            for (JSONObject v : path.equals("/search") ? byTitle(q.get("kw")) : byInitials(q.get("py"))) {
                JSONObject info = new JSONObject(true);
                info.put("img", image(ONEDOT, v));
                info.put("nextUrl", ONEDOT + "/list/" + v.getString("id") + ".js");
                info.put("title", v.getString("title"));
                info.put("desc", v.getString("intro"));
                info.put("actor", v.getString("actors"));
                info.put("category", v.getString("category"));
                infos.add(info);
            }
            return "var yyitem=" + new JSONObject().fluentPut("infos", infos).toJSONString();
        }
        Matcher m = ONEDOT_PAGE.matcher(path);
        if (!m.matches()) {
            return null;
        }
        JSONObject v = byId(m.group(2));
        if (v == null) {
            return null;
        }
        String id = v.getString("id");
        if (m.group(1).equals("detail")) {
            return "var yyitem=" + detailPage(v, Integer.parseInt(m.group(4))).toJSONString();
        }
        if (m.group(3) == null) {
            // the list page: the detail page and the sources of the episodes
            JSONArray sources = new JSONArray();
            for (String[] source : SOURCES) {
                sources.add(new JSONObject(true).fluentPut("name", source[0])
                        .fluentPut("url", ONEDOT + "/list/" + id + "/" + source[1] + "_p1.js"));
            }
            return new JSONObject(true).fluentPut("detail", ONEDOT + "/detail/" + id + "_1.js")
                    .fluentPut("title", v.getString("title")).fluentPut("format", "list")
                    .fluentPut("js", ONEDOT + "/list/" + id + "/").fluentPut("sources", sources).toJSONString();
        }
        // a source's episode page: its web pages, LIST_PAGE to a page
        int page = Integer.parseInt(m.group(4));
        int episodes = v.getIntValue("episodes");
        JSONArray cates = new JSONArray();
        for (int i = (page - 1) * LIST_PAGE + 1; i <= Math.min(episodes, page * LIST_PAGE); i++) {
            int n = "show".equals(v.getString("type")) ? episodes + 1 - i : i; // a show's issues newest first
            cates.add(new JSONObject(true).fluentPut("title", episodes == 1 ? "正片" : "第" + n + "集")
                    .fluentPut("url", "http://v." + m.group(3) + ".com/" + id + "/" + n + ".html"));
        }
        return new JSONObject(true).fluentPut("cates", cates).fluentPut("tail", page * LIST_PAGE >= episodes).toJSONString();
    }

    private static final Pattern ONEDOT_PAGE = Pattern.compile("/(list|detail)/(\\d+)(?:/(\\w+)_p)?_?(\\d+)?\\.js");
    private static final String[][] SOURCES = {{"优酷", "youku"}, {"腾讯", "qq"}};
    private static final int LIST_PAGE = 2;
    private static final int DETAIL_PAGE = 42;

    /** A detail page: the video, its description in html and the episodes of that page. */
    private JSONObject detailPage(JSONObject v, int page) {
        int episodes = v.getIntValue("episodes");
        boolean show = "show".equals(v.getString("type"));
        JSONArray videos = new JSONArray();
        for (int i = (page - 1) * DETAIL_PAGE + 1; i <= Math.min(episodes, page * DETAIL_PAGE); i++) {
            int n = show ? episodes + 1 - i : i; // a show's issues newest first
            videos.add(new JSONObject().fluentPut("title", show ? "2016.12." + String.format("%02d", n) + " 第" + n + "期" : String.valueOf(n)));
        }
        StringBuilder desc = new StringBuilder();
        if (show) {
            desc.append("<p>主持人：").append(v.getString("compere")).append("</p><p>首播：").append(v.getString("year"))
                    .append("</p><p>电视台：").append(v.getString("channel")).append("</p>");
        } else {
            desc.append("<p>导演：").append(v.getString("director")).append("</p><p>主演：").append(v.getString("actors"))
                    .append("</p><p>年份：").append(v.getString("year")).append("</p>");
        }
        desc.append("<p>地区：").append(v.getString("area")).append("</p><p>类型：").append(v.getString("category"))
                .append("</p><p>简介：").append(v.getString("intro")).append("</p>");
        return new JSONObject(true).fluentPut("title", v.getString("title")).fluentPut("img", image(ONEDOT, v))
                .fluentPut("total", episodes).fluentPut("lasted", episodes + "集全")
                .fluentPut("tail", page * DETAIL_PAGE >= episodes).fluentPut("videos", videos)
                .fluentPut("desc", desc.toString());
    }

    // ---- CIBN: suggest words, then a search by each word

    private String cibn(String path, Map<String, String> q) {
        if (path.equals("/ycew/keywords/suggest")) {
            JSONArray words = new JSONArray();
            for (JSONObject v : byTitleOrInitials(q.get("keyword"))) {
                words.add(new JSONObject().fluentPut("suggest_word", v.getString("title")));
            }
            return new JSONObject().fluentPut("results", new JSONObject().fluentPut("r", words)).toJSONString();
        }
        if (path.equals("/ycew/cibn/showsearch")) {
            JSONArray results = new JSONArray();
            for (JSONObject v : byTitle(q.get("keyword"))) {
                results.add(new JSONObject(true).fluentPut("showname", v.getString("title"))
                        .fluentPut("show_vthumburl_hd", image("http://cibn.api.3g.cp31.ott.cibntv.net", v))
                        .fluentPut("showid", v.getString("id"))
                        .fluentPut("showcategory", v.getString("category")));
            }
            return new JSONObject(true).fluentPut("total", results.size()).fluentPut("results", results).toJSONString();
        }
        return null;
    }

    // ---- CIBN (Hikeen): pages of ids, a detail per id, the hot list

    private String cibnHikeen(String path, Map<String, String> q) {
        String host = "http://s.epg.ott.cibntv.net";
        if (path.endsWith("getSearchProgramSerialsId.action")) {
            List<JSONObject> found = byTitleOrInitials(q.get("searchValue"));
            int size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
            int from = (Integer.parseInt(q.getOrDefault("pageNumber", "1")) - 1) * size;
            JSONArray page = new JSONArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                page.add(new JSONObject(true).fluentPut("id", HIKEEN_ID + found.get(i).getString("id"))
                        .fluentPut("name", found.get(i).getString("title")));
            }
            return new JSONObject(true).fluentPut("count", found.size()).fluentPut("dataList", page).toJSONString();
        }
        if (path.endsWith("getMovieDetail.action")) {
            JSONObject v = bySiteId(HIKEEN_ID, q.get("programSeriesId"));
            return v == null ? "{}" : new JSONObject(true).fluentPut("id", HIKEEN_ID + v.getString("id"))
                    .fluentPut("name", v.getString("title")).fluentPut("picurl", image(host, v))
                    .fluentPut("actor", v.getString("actors")).fluentPut("type", v.getString("category"))
                    .toJSONString();
        }
        if (path.endsWith("getIndexList.action")) {
            JSONArray hot = new JSONArray();
            for (JSONObject v : hot()) {
                hot.add(new JSONObject(true).fluentPut("action", "OPEN_DETAIL").fluentPut("image", image(host, v))
                        .fluentPut("id", HIKEEN_ID + v.getString("id")).fluentPut("hotSearchTotal", v.getString("title")));
            }
            return new JSONObject().fluentPut("hotSearchList", hot).toJSONString();
        }
        return null;
    }

    // ---- Tencent: keyword search in pages, the next page as a relative cgi_url

    private static final String[] TENCENT_CATEGORIES = {"电影", "电视剧", "综艺", "动漫"};

    private String tencent(String path, Map<String, String> q) {
        if (!path.endsWith("get_search_video")) {
            return null;
        }
        List<JSONObject> found = byTitle(q.get("key"));
        int size = Integer.parseInt(q.getOrDefault("page_size", "50"));
        int page = Integer.parseInt(q.getOrDefault("page_num", "0"));
        JSONArray list = new JSONArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            JSONObject v = found.get(i);
            list.add(new JSONObject(true).fluentPut("title", v.getString("title"))
                    .fluentPut("pic_url", image("http://tv.ptyg.gitv.tv", v))
                    .fluentPut("target", "tenvideo2://?action=1&cover_id=" + v.getString("id"))
                    .fluentPut("cover_id", v.getString("id")).fluentPut("actor", v.getString("actors"))
                    .fluentPut("category", Arrays.asList(TENCENT_CATEGORIES).indexOf(v.getString("category"))));
        }
        String next = (page + 1) * size < found.size()
                ? path + "?format=json&page_size=" + size + "&page_num=" + (page + 1) + "&key=" + encode(q.get("key")) : "";
        return new JSONObject().fluentPut("data", new JSONObject(true).fluentPut("cgi_url", next)
                .fluentPut("list", list).fluentPut("total", found.size())).toJSONString();
    }

    // ---- YouKu: two keyword searches and an initials search

    private String youku(String path, Map<String, String> q) {
        String host = "http://tv.api.3g.youku.com";
        if (path.equals("/ykew/v1/launcher/search") || path.equals("/ykew/showsearch")) {
            List<JSONObject> found = byTitle(q.containsKey("keyvalue") ? q.get("keyvalue") : q.get("keyword"));
            JSONArray results = new JSONArray();
            for (JSONObject v : found) {
                results.add(new JSONObject(true).fluentPut("showname", v.getString("title"))
                        .fluentPut("show_vthumburl_hd", image(host, v))
                        .fluentPut("showid", "youku://play?showid=" + v.getString("id"))
                        .fluentPut("performer", Arrays.asList(v.getString("actors").split(",")))
                        .fluentPut("showcategory", v.getString("category")));
            }
            return new JSONObject(true).fluentPut(path.equals("/ykew/showsearch") ? "total" : "videototalcount",
                    found.size()).fluentPut("results", results).toJSONString();
        }
        if (path.equals("/ykew/v1_2/launcher/initials/search")) {
            JSONArray content = new JSONArray();
            for (JSONObject v : byInitials(q.get("keywords"))) {
                content.add(new JSONObject(true).fluentPut("title", v.getString("title")).fluentPut("img", image(host, v))
                        .fluentPut("showid", "youku://play?showid=" + v.getString("id"))
                        .fluentPut("actor", v.getString("actors")).fluentPut("category", v.getString("category")));
            }
            JSONArray results = new JSONArray();
            results.add(new JSONObject().fluentPut("content_list", content));
            return new JSONObject().fluentPut("results", results).toJSONString();
        }
        return null;
    }

    // ---- Voole: keyword search, the pushed film list and each film's page

    private String voole(String path, Map<String, String> q) {
        String host = "http://filmlist.voole.com";
        if (q.containsKey("keyword") && path.equals("/")) {
            JSONArray data = new JSONArray();
            for (JSONObject v : byTitle(q.get("keyword"))) {
                data.add(new JSONObject(true).fluentPut("mid", VOOLE_ID + v.getString("id")).fluentPut("cnname", v.getString("title"))
                        .fluentPut("genre", v.getString("category")).fluentPut("actor", v.getString("actors"))
                        .fluentPut("director", "").fluentPut("bigposterurl", image(host, v))
                        .fluentPut("storyintro", v.getString("intro")));
            }
            return new JSONObject().fluentPut("data", data).toJSONString();
        }
        if (path.equals("/filmlist")) {
            JSONArray films = new JSONArray();
            for (JSONObject v : hot()) {
                String mid = VOOLE_ID + v.getString("id");
                films.add(new JSONObject(true).fluentPut("filmID", mid).fluentPut("mid", mid)
                        .fluentPut("sourceID", mid).fluentPut("area", v.getString("area"))
                        .fluentPut("sourceUrl", host + "/film?mid=" + mid).fluentPut("longTime", 0)
                        .fluentPut("filmName", v.getString("title")).fluentPut("actor", v.getString("actors"))
                        .fluentPut("director", "").fluentPut("watchFocus", "").fluentPut("imgUrlB", "")
                        .fluentPut("introduction", v.getString("intro")));
            }
            return new JSONObject(true).fluentPut("filmCount", films.size()).fluentPut("film", films).toJSONString();
        }
        if (path.equals("/film")) {
            JSONObject v = bySiteId(VOOLE_ID, q.get("mid"));
            return v == null ? "{}" : new JSONObject().fluentPut("film",
                    new JSONObject().fluentPut("imgUrlB", image(host, v))).toJSONString();
        }
        return null;
    }

    // ---- KK server: the push descriptor of a source and its feed of hot videos

    private String kkServer(String path, Map<String, String> q) {
        String idname = q.get("idname");
        if (path.equals("/getdemandinfoext") && idname != null) {
            return "<demandinfo><idname>" + idname + "</idname><link>" + KK_SERVER + "/push?idname="
                    + idname + "</link></demandinfo>";
        }
        if (path.equals("/push") && idname != null) {
            StringBuilder xml = new StringBuilder("<videos>");
            for (JSONObject v : hot()) {
                String id = v.getString("id");
                String pos = "QQ".equals(idname) ? "tenvideo2://?action=1&amp;cover_id=" + id
                        : "CIBN".equals(idname) ? "cykew://detail?showid=" + id : "youku://play?showid=" + id;
                xml.append("<video><title>").append(v.getString("title")).append("</title><icon>")
                        .append(image(KK_SERVER, v)).append("</icon><posprofile>").append(pos)
                        .append("</posprofile><description>").append(v.getString("intro"))
                        .append("</description><actors>").append(v.getString("actors"))
                        .append("</actors><categories>").append(v.getString("category"))
                        .append("</categories></video>");
            }
            return xml.append("</videos>").toString();
        }
        return null;
    }

    // ---- the catalogue

    /** Titles that contain the keyword, and videos whose people (director, actors, host) it names. */
    private List<JSONObject> byTitle(String keyword) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject v : mCatalogue) {
            if (keyword != null && !keyword.isEmpty()
                    && (v.getString("title").contains(keyword) || namesPeopleOf(keyword, v))) {
                found.add(v);
            }
        }
        return found;
    }

    private static boolean namesPeopleOf(String keyword, JSONObject v) {
        String people = v.getString("actors") + "," + v.getString("director") + "," + v.getString("compere");
        for (String person : people.split(",")) {
            if (!person.isEmpty() && !"null".equals(person) && keyword.contains(person)) {
                return true;
            }
        }
        return false;
    }

    private List<JSONObject> byInitials(String initials) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject v : mCatalogue) {
            if (initials != null && !initials.isEmpty()
                    && initials(v.getString("title")).contains(initials.toLowerCase())) {
                found.add(v);
            }
        }
        return found;
    }

    private List<JSONObject> byTitleOrInitials(String keyword) {
        List<JSONObject> found = byTitle(keyword);
        for (JSONObject v : byInitials(keyword)) {
            if (!found.contains(v)) {
                found.add(v);
            }
        }
        return found;
    }

    private List<JSONObject> hot() {
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject v : mCatalogue) {
            if (v.getBooleanValue("hot")) {
                hot.add(v);
            }
        }
        return hot;
    }

    private JSONObject byId(String id) {
        for (JSONObject v : mCatalogue) {
            if (v.getString("id").equals(id)) {
                return v;
            }
        }
        return null;
    }

    /** Each site's own id form: the catalogue id behind the site's prefix, so no two sites share an id. */
    private static final String HIKEEN_ID = "880", VOOLE_ID = "7";

    private JSONObject bySiteId(String prefix, String id) {
        return id != null && id.startsWith(prefix) ? byId(id.substring(prefix.length())) : null;
    }

    private static String image(String host, JSONObject v) {
        return host + "/img/" + v.getString("id") + ".png";
    }

    /** The first reading's initial of each Chinese character, letters and digits as they are. */
    static String initials(String title) {
        StringBuilder out = new StringBuilder();
        for (char c : title.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0) {
                out.append(pinyin[0].charAt(0));
            } else if (Character.isLetterOrDigit(c)) {
                out.append(Character.toLowerCase(c));
            }
        }
        return out.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String encode(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A small one-colour PNG, its colour taken from the path. */
    private static byte[] png(int seed) throws IOException {
        int w = 16;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * (1 + w * 3) + 1 + x * 3;
                raw[at] = (byte) (seed >> 16);
                raw[at + 1] = (byte) (seed >> 8);
                raw[at + 2] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[4096];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
