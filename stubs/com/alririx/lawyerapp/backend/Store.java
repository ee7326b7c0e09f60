// Stands in for the app's backend (its *.ashx server can't be had): the in-memory data and the sample data it starts with.
package com.alririx.lawyerapp.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/** Rows are maps whose keys are the public fields of the app's pojos; ids come from one counter. */
public class Store {
    public static final String[] PERSON_FIELDS = {"name", "sex", "nation", "birthday", "job", "mobile", "mobile2", "idcard",
            "address", "companyname", "companycode", "faren", "companymobile", "companymobile2", "companyzcd",
            "companyaddress", "companyzip", "companydes"};

    public final String baseUrl;
    public final List<Map<String, Object>> users = new ArrayList<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Map<Integer, List<Map<String, Object>>> banners = new HashMap<>();
    public final List<Map<String, Object>> splash = new ArrayList<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public final List<Map<String, Object>> pushes = new ArrayList<>();
    /** Work-log entries by user id, newest first. */
    public final Map<Integer, List<Map<String, Object>>> joblogs = new HashMap<>();
    public final List<Map<String, Object>> cols = new ArrayList<>();
    /** Meeting number and password: "u&lt;user id&gt;" for a lawyer's meeting, "o&lt;order id&gt;" for a case. */
    public final Map<String, String[]> videos = new HashMap<>();
    public final List<Map<String, Object>> videoRecords = new ArrayList<>();
    public final Map<String, Object> version;
    /** Bytes served by GET, by path under the base URL. */
    public final Map<String, byte[]> blobs = new HashMap<>();
    private int nextId = 100;

    @SuppressWarnings("unchecked")
    public Store(String baseUrl) {
        this.baseUrl = baseUrl;
        users.add(row("ID", 1, "FullName", "张明", "NickName", "张律师", "Mobile", "13800000000", "Password", "123456",
                "SignKey", UUID.randomUUID().toString().replace("-", ""), "Sexs", "男", "Birthday", "1985-06-12",
                "Pic", image("img/avatar.png", 0x3F51B5), "CompanyName", "明理律师事务所", "Project", "民事诉讼,合同纠纷,婚姻家庭",
                "NewNumber", 4.5f, "XueLiName", "硕士研究生", "XueWeiName", "法学硕士", "ZyNums", "13101201010000001",
                "LeverName", "一级律师", "ZyYearName", "12年", "Adress", "上海"));
        String[] colors = {"#E53935", "#43A047", "#1E88E5"};
        List<Map<String, Object>> home = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            home.add(row("Title", "公共法律服务" + (i + 1), "ImgUrl", image("img/banner" + (i + 1) + ".png",
                    Integer.parseInt(colors[i].substring(1), 16)), "Url", "", "BTime", "2024-01-01", "ETime", "2099-12-31"));
        }
        banners.put(1, home);
        splash.add(row("Title", "法律服务进万家", "ImgUrl", image("img/splash.png", 0xFB8C00), "Url", baseUrl + "img/splash.png",
                "Djs", "3", "BTime", "2024-01-01", "ETime", "2099-12-31"));
        version = row("ID", 1, "Type", 2, "Levels", 0, "Number", "1.1", "Size", "1 KB", "Url", baseUrl + "download/app.apk",
                "AddTime", "2024-05-01 10:00:00", "Mark", "修复已知问题");
        blobs.put("download/app.apk", "placeholder: the stand-in backend has no build of the app".getBytes());
        for (String page : new String[] {"agreement", "privacy"}) {
            blobs.put(page + ".html", ("<html><body><h3>" + page + "</h3><p>stand-in page of the backend</p></body></html>").getBytes());
        }

        String[] names = {"代写借款合同", "企业常年法律顾问", "劳动争议诉讼代理", "邻里漏水纠纷调解", "离婚财产分割咨询", "土地承包合同行政调解"};
        for (int type = 102; type <= 107; type++) {
            int i = type - 102;
            Map<String, Object> o = row("ID", i + 1, "Number", "2024050" + (i + 1) + "000" + (i + 1), "Uid", 50 + i, "Make", "",
                    "Type", type, "TjType", 0, "TjAddress", "", "LawyerID", 1, "LawyerName", "张明", "LawyerMobile", "13800000000",
                    "Time", i == 1 || i >= 4 ? "2024-05-1" + i + " 14:00" : "", "Contents", names[i] + "，请律师尽快处理。", "Remark", names[i], "FinishTime", "", "Stat", i == 1 || i >= 4 ? 0 : 10,
                    "AddTime", "2024-05-0" + (i + 1) + " 09:30:00", "CustomName", "李" + "一二三四五六".charAt(i),
                    "CustomMobile", "1390000000" + i, "XztjUid", type == 107 ? "7" : "", "FileList", new ArrayList<>());
            o.put("TypeName", TYPES[i]);
            orders.add(o);
        }
        for (int id : new int[]{4, 6}) {
            Map<String, Object> o = order(id);
            o.put("Sqr", List.of(person(1, 1, "name", "王芳", "sex", "女", "nation", "汉族", "birthday", "1990-03-08",
                    "job", "教师", "mobile", "13700000001", "idcard", "110101199003080021", "address", "幸福小区3栋201",
                    "files", List.of(file(id, "身份证正面.png", 0x8E24AA)))));
            o.put("Bsqr", List.of(person(2, 2, "companyname", "安居物业有限公司", "companycode", "91110000MA0000000X",
                    "faren", "赵强", "companymobile", "010-88880000", "companyzcd", "北京市", "companyaddress", "幸福小区物业中心",
                    "companyzip", "100000", "companydes", "小区物业服务")));
            ((List<Map<String, Object>>) o.get("FileList")).add(file(id, "现场照片.png", 0x00897B));
        }
        order(6).put("XzList", List.of(row("ID", 1, "Addtime", "2023-01-01 00:00:00", "Uid", 7, "O_name", "城关镇人民调解委员会",
                "O_type", 1, "O_sex", "女", "O_buildtime", "2010-05-01", "O_supervosor", "刘洋", "O_address", "城关镇政府大院",
                "O_position", "司法所所长", "O_phone", "010-66660000", "Remarks", "", "Updatetime", "2024-01-01 00:00:00")));

        String[][] tree = {{"法律咨询", "来访咨询", "电话咨询"}, {"矛盾调解", "家庭纠纷", "邻里纠纷"}, {"普法宣传", "进社区", "进学校"}};
        for (String[] t : tree) {
            List<Map<String, Object>> children = new ArrayList<>();
            Map<String, Object> v1 = row("ID", id(), "Title", t[0], "Children", children);
            for (int i = 1; i < t.length; i++) {
                children.add(row("ID", id(), "Title", t[i]));
            }
            cols.add(v1);
        }
        List<Map<String, Object>> logs = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> v1 = cols.get(i - 1), v2 = ((List<Map<String, Object>>) v1.get("Children")).get(0);
            logs.add(0, row("ID", id(), "V1", v1.get("ID"), "V1Name", v1.get("Title"), "V2", v2.get("ID"), "V2Name", v2.get("Title"),
                    "BegTime", "2024-05-0" + i + " 09:00", "EndTime", "2024-05-0" + i + " 11:30", "Address", "城关镇司法所",
                    "Des", "接待群众" + (i + 2) + "人次", "JmVisitNum", i + 2, "SjVIsitNum", 1, "ContactCardNum", 3, "InquireNum", i,
                    "ResolveNum", 1, "DownloadNum", 0, "AddTime", "2024-05-0" + i + " 12:00:00", "FileList", new ArrayList<>()));
        }
        joblogs.put(1, logs);
        String pic = image("img/push.png", 0x5E35B1);
        for (int i = 1; i <= 12; i++) {
            boolean order = i % 3 == 0;
            pushes.add(0, row("ID", i, "Uid", 1, "Title", order ? "新订单提醒" : "系统通知", "Make", order ? "您有一条新的订单，请及时受理。"
                    : "欢迎使用律师端，第" + i + "条通知。", "Url", order ? "lawyerapp://requires/" + (i / 3) : i == 4 ? "lawyerapp://home/3" : "",
                    "Btime", "2024-05-0" + (1 + (i - 1) / 4), "Etime", "", "AddTime", "2024-05-0" + (1 + (i - 1) / 4) + " 1" + i % 10 + ":00:00",
                    "PicPath", pic, "Type", order ? 1 : 0, "IsLook", i > 9 ? 0 : 1));
        }
    }

    static final String[] TYPES = {"代书服务", "法律顾问", "打官司", "人民调解", "免费咨询", "行政调解"};

    public int id() {
        return nextId++;
    }

    public Map<String, Object> order(int id) {
        for (Map<String, Object> o : orders) {
            if (num(o.get("ID")) == id) return o;
        }
        return null;
    }

    /** An OrderFile row whose bytes are a small solid image served at its FilePath. */
    private Map<String, Object> file(int orderId, String name, int rgb) {
        int id = id();
        return row("ID", id, "AddTime", "2024-05-0" + orderId + " 10:00:00", "Marking", "", "Uname", "王芳",
                "FileName", name, "FilePath", image("files/" + id + ".png", rgb));
    }

    private Map<String, Object> person(int type, int cols, Object... kv) {
        Map<String, Object> p = row("type", type, "cols", cols);
        for (String f : PERSON_FIELDS) p.put(f, "");
        p.putAll(row(kv));
        return p;
    }

    /** Stores a solid 64x64 PNG under path and returns its URL. */
    public String image(String path, int rgb) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        blobs.put(path, out.toByteArray());
        return baseUrl + path;
    }

    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
