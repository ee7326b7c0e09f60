// Stands in for the app's backend (its *.ashx server can't be had): a small working HTTP server on 127.0.0.1.
package com.alririx.lawyerapp.backend;

import static com.alririx.lawyerapp.backend.Store.num;
import static com.alririx.lawyerapp.backend.Store.row;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST {@code <baseUrl><action>} with form-urlencoded or multipart params (file parts under any name,
 * e.g. "file[]"/"file"); SignKey names the logged-in lawyer, which every action but Pub/* needs.
 * Replies {"Status":int,"Message":string,"Results":[...]}; GET serves stored files and images.
 * Order sites (GetSite; List.ashx's SiteID is the index): 0 待受理, 1 待处理, 2 已完成, 3 已关闭.
 */
public class BackendServer {
    interface Action {
        Reply run(Map<String, String> p, List<Upload> files, Map<String, Object> me);
    }

    static final class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    static final class Reply {
        int Status;
        String Message;
        List<?> Results;
    }

    private static final String[] SITES = {"待受理", "待处理", "已完成", "已关闭"};
    private static final int[][] SITE_STATS = {{10, 9}, {0}, {1, 2}, {-2, -1}};
    private static final String[] LOG_NUMS = {"JmVisitNum", "SjVIsitNum", "ContactCardNum", "InquireNum", "ResolveNum", "DownloadNum"};
    private static final String VIDEO_TIME = "yyyy/MM/dd HH:mm:ss", TIME = "yyyy-MM-dd HH:mm:ss";

    public final Store store;
    private final HttpServer server;
    private final Map<String, Action> actions = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    private BackendServer(HttpServer server) {
        this.server = server;
        store = new Store(baseUrl());
        routes();
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last sent to phone (there is no SMS gateway). */
    public synchronized String lastCode(String phone) {
        return store.codes.get(phone);
    }

    private void on(String action, boolean pub, Action run) {
        actions.put(action.toLowerCase(Locale.ROOT), run);
        if (pub) open.add(action.toLowerCase(Locale.ROOT));
    }

    private void routes() {
        on("Pub/MobileServices.ashx", true, (p, f, me) -> {
            String phone = p.getOrDefault("Phone", "").trim();
            if (!"0".equals(p.get("Type"))) return reply(1, "不支持的验证码类型", null);
            if (user("Mobile", phone) == null) return reply(1, "该手机号未注册", null);
            String code = String.format("%06d", random.nextInt(1000000));
            store.codes.put(phone, code);
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return reply(0, "验证码已发送", null);
        });
        on("Pub/Login.ashx", true, (p, f, me) -> {
            String phone = p.getOrDefault("Phone", "").trim();
            Map<String, Object> u = user("Mobile", phone);
            if (u == null) return reply(1, "该手机号未注册", null);
            if (p.containsKey("Password")) {
                if (!u.get("Password").equals(p.get("Password"))) return reply(1, "密码错误", null);
            } else if (p.get("Code") == null || !p.get("Code").equals(store.codes.get(phone))) {
                return reply(1, "验证码错误", null);
            } else {
                store.codes.remove(phone);
            }
            return reply(0, "登录成功", List.of(pick(u, "SignKey", "ID", "FullName", "Mobile")));
        });
        on("Pub/LawyerBanner.ashx", true, (p, f, me) -> reply(0, "", store.banners.getOrDefault(num(p.get("Type")), List.of())));
        on("Pub/StartBanner.ashx", true, (p, f, me) -> reply(0, "", store.splash));
        on("Pub/Version.ashx", true, (p, f, me) -> {
            Map<String, Object> v = store.version;
            boolean newer = num(v.get("Type")) == num(p.get("Type"))
                    && compare((String) v.get("Number"), p.getOrDefault("Number", "0")) > 0;
            return newer ? reply(1, "发现新版本", List.of(v)) : reply(0, "已是最新版本", null);
        });
        on("Lawyer/Push/ChannelID.ashx", false, (p, f, me) -> {
            me.put("ChannelID", p.get("ChannelID"));
            return reply(0, "操作成功", null);
        });
        on("lawyer/Push/List.ashx", false, (p, f, me) -> reply(0, "" + unread(me), page(pushes(me), p)));
        on("lawyer/Push/Look.ashx", false, (p, f, me) -> {
            for (String id : p.getOrDefault("ids", "").split(",")) {
                Map<String, Object> m = find(pushes(me), num(id));
                if (m != null) m.put("IsLook", 1);
            }
            return reply(0, "" + unread(me), null);
        });
        on("lawyer/Users/Index.ashx", false, (p, f, me) ->
                reply(0, "", List.of(pick(me, "ID", "NickName", "Pic", "CompanyName", "Mobile", "NewNumber"))));
        on("Lawyer/Users/Info.ashx", false, (p, f, me) -> reply(0, "",
                List.of(pick(me, "ID", "FullName", "Sexs", "Birthday", "Pic", "Mobile", "CompanyName", "Project", "NewNumber",
                        "XueLiName", "XueWeiName", "ZyNums", "LeverName", "ZyYearName", "Adress"))));

        on("Lawyer/Requires/Index.ashx", false, (p, f, me) -> {
            List<Map<String, Object>> pending = orders(me, 10, 9, 0);
            return reply(0, "" + pending.size(), pending.subList(0, Math.min(10, pending.size())));
        });
        on("Lawyer/Requires/GetSite.ashx", false, (p, f, me) -> {
            List<Map<String, Object>> sites = new ArrayList<>();
            for (int i = 0; i < SITES.length; i++) {
                sites.add(row("Title", SITES[i], "Count", orders(me, SITE_STATS[i]).size(), "Stat", SITE_STATS[i][0]));
            }
            return reply(0, "", sites);
        });
        on("Lawyer/Requires/List.ashx", false, (p, f, me) -> {
            int site = num(p.get("SiteID"));
            return site < 0 || site >= SITES.length ? reply(1, "站点不存在", null) : reply(0, "", page(orders(me, SITE_STATS[site]), p));
        });
        on("Lawyer/Requires/Detail.ashx", false, (p, f, me) -> {
            Map<String, Object> o = order(p, me);
            return o == null ? reply(1, "订单不存在", null) : reply(0, "", List.of(o));
        });
        on("lawyer/Order/OrderView.ashx", false, (p, f, me) -> {
            String[] fields = {"订单编号", "Number", "服务类型", "TypeName", "客户姓名", "CustomName", "联系电话", "CustomMobile",
                    "服务内容", "Contents", "备注", "Remark", "下单时间", "AddTime"};
            for (Map<String, Object> o : orders(me)) {
                if (!o.get("Number").equals(p.get("Number"))) continue;
                List<Map<String, Object>> rows = new ArrayList<>();
                for (int i = 0; i < fields.length; i += 2) {
                    rows.add(row("Title", fields[i], "Value", String.valueOf(o.getOrDefault(fields[i + 1], ""))));
                }
                return reply(0, "", rows);
            }
            return reply(1, "订单不存在", null);
        });
        on("Lawyer/Tj/RequireYes.ashx", false, (p, f, me) -> change(p, me, 10, "受理成功", "Stat", 0, "TjType", num(p.get("Type")),
                "TjAddress", p.getOrDefault("Address", ""), "Time", p.getOrDefault("Time", "")));
        on("Lawyer/Tj/RequireNo.ashx", false, (p, f, me) -> change(p, me, 10, "已拒绝", "Stat", -2, "mStatName", "不予受理",
                "Make", p.getOrDefault("Make", ""), "FinishTime", Store.now(TIME)));
        on("Lawyer/Requires/Operate.ashx", false, (p, f, me) -> {
            int stat = num(p.get("mStat"));
            if (stat != 1 && stat != 2) return reply(1, "请选择办理结果", null);
            return change(p, me, 0, "提交成功", "Stat", stat, "mStatName", stat == 1 ? "已解决" : "未解决",
                    "Make", p.getOrDefault("Make", ""), "FinishTime", Store.now(TIME));
        });
        on("Lawyer/Tj/FileList.ashx", false, (p, f, me) -> {
            Map<String, Object> o = order(p, me);
            return o == null ? reply(1, "订单不存在", null) : reply(0, "", (List<?>) o.get("FileList"));
        });
        on("Lawyer/Tj/FileUpload.ashx", false, (p, f, me) -> {
            Map<String, Object> o = order(p, me);
            if (o == null) return reply(1, "订单不存在", null);
            if (f.isEmpty()) return reply(1, "请选择文件", null);
            List<Map<String, Object>> added = saveFiles(f, me);
            list(o, "FileList").addAll(added);
            return reply(0, "上传成功", added);
        });
        on("Custom/Tj/FileDelete.ashx", false, (p, f, me) -> {
            for (Map<String, Object> o : orders(me)) {
                Map<String, Object> file = find(list(o, "FileList"), num(p.get("FID")));
                if (file != null) {
                    list(o, "FileList").remove(file);
                    dropFiles(List.of(file));
                    return reply(0, "删除成功", null);
                }
            }
            return reply(1, "文件不存在", null);
        });

        on("Lawyer/JobLog/Cols.ashx", false, (p, f, me) -> reply(0, "", store.cols));
        on("Lawyer/JobLog/List.ashx", false, (p, f, me) -> reply(0, "", page(logs(me), p)));
        on("Lawyer/JobLog/Detail.ashx", false, (p, f, me) -> {
            Map<String, Object> j = find(logs(me), num(p.get("ID")));
            return j == null ? reply(1, "日志不存在", null) : reply(0, "", List.of(j));
        });
        on("Lawyer/JobLog/Delete.ashx", false, (p, f, me) -> {
            Map<String, Object> j = find(logs(me), num(p.get("ID")));
            if (j == null) return reply(1, "日志不存在", null);
            logs(me).remove(j);
            dropFiles(list(j, "FileList"));
            return reply(0, "删除成功", null);
        });
        on("Lawyer/JobLog/Edit.ashx", false, (p, f, me) -> {
            Map<String, Object> v1 = find(store.cols, num(p.get("V1")));
            Map<String, Object> v2 = v1 == null ? null : find(list(v1, "Children"), num(p.get("V2")));
            if (v2 == null) return reply(1, "请选择工作类别", null);
            Map<String, Object> old = p.containsKey("ID") ? find(logs(me), num(p.get("ID"))) : null;
            if (p.containsKey("ID") && old == null) return reply(1, "日志不存在", null);
            Map<String, Object> j = row("ID", old == null ? store.id() : old.get("ID"), "V1", v1.get("ID"), "V1Name", v1.get("Title"),
                    "V2", v2.get("ID"), "V2Name", v2.get("Title"), "BegTime", p.getOrDefault("BegTime", ""),
                    "EndTime", p.getOrDefault("EndTime", ""), "Address", p.getOrDefault("Address", ""), "Des", p.getOrDefault("Des", ""),
                    "AddTime", old == null ? Store.now(TIME) : old.get("AddTime"), "FileList", saveFiles(f, me));
            for (String k : LOG_NUMS) j.put(k, num(p.get(k)));
            if (old == null) {
                logs(me).add(0, j);
            } else {
                logs(me).set(logs(me).indexOf(old), j);
                dropFiles(list(old, "FileList"));
            }
            return reply(0, "保存成功", List.of(j));
        });

        on("Lawyer/Video/Meeting.ashx", false, (p, f, me) -> reply(0, "", List.of(meeting("u" + me.get("ID")))));
        on("Lawyer/Video/Mediate.ashx", false, (p, f, me) -> {
            Map<String, Object> o = order(p, me);
            int type = o == null ? 0 : num(o.get("Type"));
            return type != 105 && type != 107 ? reply(-10, "该订单不能视频调解", null) : reply(0, "", List.of(meeting("o" + o.get("ID"))));
        });
        on("Lawyer/Video/List.ashx", false, (p, f, me) -> {
            Map<String, Object> o = order(p, me);
            return o == null ? reply(1, "订单不存在", null) : reply(0, "", records("o" + o.get("ID")));
        });
        // An order's video mediation reports its order ID; the lawyer's own meeting only its number.
        on("Lawyer/Video/Start.ashx", false, (p, f, me) -> {
            String key = videoKey(p, me);
            String[] m = key == null ? null : store.videos.get(key);
            if (m == null || !m[0].equals(p.get("VideoNumber"))) return reply(1, "会议号不符", null);
            Map<String, Object> r = row("ID", store.id(), "Rid", p.containsKey("ID") ? num(p.get("ID")) : me.get("ID"), "Key", key,
                    "Name", p.containsKey("ID") ? "视频调解" : "视频会议", "Links", "",
                    "BeginTime", Store.now(VIDEO_TIME), "EndTime", "", "Remarks", "会议号 " + m[0], "AddTime", Store.now(TIME));
            store.videoRecords.add(0, r);
            return reply(0, "视频已开始", List.of(r));
        });
        on("Lawyer/Video/End.ashx", false, (p, f, me) -> {
            String key = videoKey(p, me);
            String[] m = key == null ? null : store.videos.get(key);
            if (m == null || !m[0].equals(p.get("VideoNumber"))) return reply(1, "会议号不符", null);
            for (Map<String, Object> r : records(key)) {
                if ("".equals(r.get("EndTime"))) {
                    r.put("EndTime", Store.now(VIDEO_TIME));
                    return reply(0, "视频已结束", List.of(r));
                }
            }
            return reply(1, "视频未开始", null);
        });
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] body = store.blobs.get(path);
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, body == null ? 404 : 200, body, type == null ? "application/octet-stream" : type);
                return;
            }
            String key = path.toLowerCase(Locale.ROOT);
            Action action = actions.get(key);
            if (action == null || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, null, "text/plain");
                return;
            }
            Map<String, String> p = new HashMap<>();
            List<Upload> files = new ArrayList<>();
            readParams(ex, p, files);
            Map<String, Object> me = user("SignKey", p.get("SignKey"));
            Reply reply = me == null && !open.contains(key) ? reply(-1, "请先登录", null) : action.run(p, files, me);
            send(ex, 200, gson.toJson(reply).getBytes(UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, "text/plain");
        } finally {
            ex.close();
        }
    }

    private static void readParams(HttpExchange ex, Map<String, String> p, List<Upload> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) {
            for (String kv : new String(body, UTF_8).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), UTF_8), URLDecoder.decode(kv.substring(eq + 1), UTF_8));
            }
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Pattern name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\""), fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = new String(part.substring(0, head).getBytes(ISO_8859_1), UTF_8);
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
            Matcher n = name.matcher(headers), fn = fileName.matcher(headers);
            if (fn.find()) {
                files.add(new Upload(fn.group(1).replace("%22", "\"").replace("%0D", "\r").replace("%0A", "\n"), value));
            } else if (n.find()) {
                p.put(n.group(1), new String(value, UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) ex.getResponseBody().write(body);
    }

    private static Reply reply(int status, String message, List<?> results) {
        Reply r = new Reply();
        r.Status = status;
        r.Message = message;
        r.Results = results == null ? List.of() : results;
        return r;
    }

    private Map<String, Object> user(String key, Object value) {
        for (Map<String, Object> u : store.users) {
            if (value != null && value.equals(u.get(key))) return u;
        }
        return null;
    }

    private static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> m = row();
        for (String k : keys) m.put(k, src.get(k));
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.get(key);
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, int id) {
        for (Map<String, Object> r : rows) {
            if (num(r.get("ID")) == id) return r;
        }
        return null;
    }

    /** Page "Pages" (1-based; anything below 1 is page 1) of 10 rows. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
        int from = Math.min((Math.max(1, num(p.get("Pages"))) - 1) * 10, rows.size());
        return rows.subList(from, Math.min(from + 10, rows.size()));
    }

    /** The lawyer's orders, newest first, only those in one of the given statuses if any are given. */
    private List<Map<String, Object>> orders(Map<String, Object> me, int... stats) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : store.orders) {
            boolean in = stats.length == 0;
            for (int s : stats) in |= num(o.get("Stat")) == s;
            if (in && num(o.get("LawyerID")) == num(me.get("ID"))) mine.add(o);
        }
        mine.sort(Comparator.comparingInt((Map<String, Object> o) -> num(o.get("ID"))).reversed());
        return mine;
    }

    private Map<String, Object> order(Map<String, String> p, Map<String, Object> me) {
        return find(orders(me), num(p.get("ID")));
    }

    /** Moves the order from status {@code from} to the values in kv. */
    private Reply change(Map<String, String> p, Map<String, Object> me, int from, String done, Object... kv) {
        Map<String, Object> o = order(p, me);
        if (o == null) return reply(1, "订单不存在", null);
        if (num(o.get("Stat")) != from) return reply(1, "订单状态已变更", null);
        o.putAll(row(kv));
        return reply(0, done, List.of(o));
    }

    private List<Map<String, Object>> pushes(Map<String, Object> me) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : store.pushes) {
            if (num(m.get("Uid")) == num(me.get("ID"))) mine.add(m);
        }
        return mine;
    }

    private int unread(Map<String, Object> me) {
        int n = 0;
        for (Map<String, Object> m : pushes(me)) n += num(m.get("IsLook")) == 0 ? 1 : 0;
        return n;
    }

    private List<Map<String, Object>> logs(Map<String, Object> me) {
        return store.joblogs.computeIfAbsent(num(me.get("ID")), k -> new ArrayList<>());
    }

    /** The meeting a video report is about: the order's ("o" + ID), else the lawyer's own ("u" + ID). */
    private String videoKey(Map<String, String> p, Map<String, Object> me) {
        if (!p.containsKey("ID")) return "u" + me.get("ID");
        Map<String, Object> o = order(p, me);
        return o == null ? null : "o" + o.get("ID");
    }

    private List<Map<String, Object>> records(String key) {
        List<Map<String, Object>> rs = new ArrayList<>();
        for (Map<String, Object> r : store.videoRecords) {
            if (key.equals(r.get("Key"))) rs.add(r);
        }
        return rs;
    }

    private Map<String, Object> meeting(String key) {
        String[] m = store.videos.computeIfAbsent(key, k -> new String[]{
                "8" + String.format("%09d", random.nextInt(1000000000)), String.format("%06d", random.nextInt(1000000))});
        return row("VideoNumber", m[0], "Pwd", m[1]);
    }

    /** Stores uploads as OrderFile rows whose FilePath serves the bytes. */
    private List<Map<String, Object>> saveFiles(List<Upload> files, Map<String, Object> me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Upload u : files) {
            int id = store.id();
            String path = "files/" + id + (u.name.contains(".") ? u.name.substring(u.name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "");
            store.blobs.put(path, u.data);
            rows.add(row("ID", id, "AddTime", Store.now(TIME), "Marking", "", "Uname", me.get("FullName"), "FileName", u.name,
                    "FilePath", store.baseUrl + path));
        }
        return rows;
    }

    private void dropFiles(List<Map<String, Object>> files) {
        for (Map<String, Object> f : files) store.blobs.remove(((String) f.get("FilePath")).substring(store.baseUrl.length()));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? num(x[i]) : 0) - (i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
