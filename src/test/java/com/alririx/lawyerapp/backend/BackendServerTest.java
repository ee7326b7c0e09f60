package com.alririx.lawyerapp.backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Rules of the backend stand-in that the app's own tests don't reach. */
public class BackendServerTest {
    private static final String PHONE = "13800000000";
    private final BackendServer server = BackendServer.start(0);

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject post(String action, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + action).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void loginNeedsTheSentCodeOrThePassword() throws Exception {
        assertEquals(0, post("Pub/MobileServices.ashx", "Phone", PHONE, "Type", "0").get("Status").getAsInt());
        JsonObject wrong = post("Pub/Login.ashx", "Phone", PHONE, "Code", "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        assertEquals(1, wrong.get("Status").getAsInt());
        assertEquals("验证码错误", wrong.get("Message").getAsString());
        assertEquals(1, post("Pub/Login.ashx", "Phone", PHONE, "Password", "654321").get("Status").getAsInt());

        JsonObject ok = post("Pub/Login.ashx", "Phone", PHONE, "Code", server.lastCode(PHONE));
        assertEquals(0, ok.get("Status").getAsInt());
        String key = ok.getAsJsonArray("Results").get(0).getAsJsonObject().get("SignKey").getAsString();
        assertEquals(0, post("Lawyer/Users/Info.ashx", "SignKey", key).get("Status").getAsInt());
        assertEquals(-1, post("Lawyer/Users/Info.ashx", "SignKey", "x").get("Status").getAsInt());
    }

    @Test
    public void pushMarkedReadStaysRead() throws Exception {
        String key = server.signKey(PHONE);
        JsonObject list = post("lawyer/Push/List.ashx", "SignKey", key, "Pages", "1");
        int unread = Integer.parseInt(list.get("Message").getAsString());
        JsonObject first = list.getAsJsonArray("Results").get(0).getAsJsonObject();
        assertEquals(0, first.get("IsLook").getAsInt());

        JsonObject look = post("lawyer/Push/Look.ashx", "SignKey", key, "ids", first.get("ID").getAsString());
        assertEquals(unread - 1, Integer.parseInt(look.get("Message").getAsString()));
        list = post("lawyer/Push/List.ashx", "SignKey", key, "Pages", "1");
        assertEquals(unread - 1, Integer.parseInt(list.get("Message").getAsString()));
        assertEquals(1, list.getAsJsonArray("Results").get(0).getAsJsonObject().get("IsLook").getAsInt());
    }

    @Test
    public void editOfWorkLogReplacesIt() throws Exception {
        String key = server.signKey(PHONE);
        JsonObject v1 = post("Lawyer/JobLog/Cols.ashx", "SignKey", key).getAsJsonArray("Results").get(0).getAsJsonObject();
        String v1Id = v1.get("ID").getAsString();
        String v2Id = v1.getAsJsonArray("Children").get(0).getAsJsonObject().get("ID").getAsString();
        JsonObject added = post("Lawyer/JobLog/Edit.ashx", "SignKey", key, "V1", v1Id, "V2", v2Id, "Des", "first", "InquireNum", "2")
                .getAsJsonArray("Results").get(0).getAsJsonObject();
        int count = post("Lawyer/JobLog/List.ashx", "SignKey", key, "Pages", "1").getAsJsonArray("Results").size();

        post("Lawyer/JobLog/Edit.ashx", "SignKey", key, "ID", added.get("ID").getAsString(), "V1", v1Id, "V2", v2Id, "Des", "second");
        JsonObject list = post("Lawyer/JobLog/List.ashx", "SignKey", key, "Pages", "1");
        assertEquals(count, list.getAsJsonArray("Results").size());
        JsonObject top = list.getAsJsonArray("Results").get(0).getAsJsonObject();
        assertEquals(added.get("ID"), top.get("ID"));
        assertEquals("second", top.get("Des").getAsString());
        assertEquals(0, top.get("InquireNum").getAsInt());
    }
}
