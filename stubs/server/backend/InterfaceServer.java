/*
 * Stand-in for the app's backend (interface.php), which can't be had here: a small working server
 * on 127.0.0.1 that answers the calls the app makes from the content of stubs/interface-data.json.
 * It looks cities up by name, builds each city's home object (news id from the newest 企业动态,
 * 嗨款 count and seconds left from the stored sales and the clock), filters and pages the lists,
 * checks the form token, stores bookings and computes estimates. The app's own hosts are pointed
 * at it by the JVM's http proxy settings (see point()).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterfaceServer {

    private final JSONObject data;
    private final long startedAt = System.currentTimeMillis();
    private final List<Map<String, String>> bookings = new ArrayList<>();
    private HttpServer server;

    public InterfaceServer(String dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    }

    /**
     * Listens on a free port of 127.0.0.1 and points the JVM's http proxy at it.
     */
    public InterfaceServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The bookings stored so far, each the posted form.
     */
    public synchronized List<Map<String, String>> bookings() {
        return new ArrayList<>(bookings);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        if (exchange.getRequestURI().getPath().endsWith("/interface.php")) {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String reply;
            try {
                reply = answer(params).toString();
            } catch (Exception e) {
                reply = "{\"flag\":\"Error\",\"msg\":\"请求有误\"}";
            }
            body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            // Pages and pictures are not served here.
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private JSONObject answer(Map<String, String> params) throws Exception {
        switch (params.getOrDefault("type", "")) {
            case "1":
                return params.containsKey("city") ? findCity(params.get("city")) : success(data.getJSONArray("cities"));
            case "3":
                return list(params);
            case "4":
                return home(Integer.parseInt(params.get("id")), params.containsKey("hai"));
            case "6":
                return success(data.getJSONArray("qa_categories"));
            case "7":
                return form(params);
            default:
                return error("未知的请求类型");
        }
    }

    private JSONObject findCity(String name) throws Exception {
        JSONArray cities = data.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            // The located name may lack the 市 suffix, or carry it where the list has none.
            if (city.getString("title").replace("市", "").equals(name == null ? "" : name.replace("市", ""))) {
                return success(new JSONObject().put("id", city.getInt("id")).put("title", city.getString("title")));
            }
        }
        return error("该城市暂未开通");
    }

    private JSONObject city(int id) throws Exception {
        JSONArray cities = data.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            if (cities.getJSONObject(i).getInt("id") == id) return cities.getJSONObject(i);
        }
        return null;
    }

    private JSONObject home(int cityId, boolean haiOnly) throws Exception {
        JSONObject city = city(cityId);
        if (city == null) return error("该城市暂未开通");
        JSONObject home = new JSONObject(data.getJSONObject("home").toString());
        JSONObject hk = home.getJSONObject("haikuan");
        int count = 0;
        long endtime = 0;
        JSONArray sales = page(hk.getInt("id"));
        for (int i = 0; i < sales.length(); i++) {
            long left = secondsLeft(sales.getJSONObject(i));
            if (left > 0) {
                count += sales.getJSONObject(i).getInt("stock");
                endtime = endtime == 0 ? left : Math.min(endtime, left);
            }
        }
        hk.put("count", count).put("endtime", endtime);
        if (haiOnly) {
            return success(new JSONObject().put("haikuan", hk));
        }
        int newest = 0;
        JSONArray news = page(home.getJSONObject("qiyedongtai").getInt("id"));
        for (int i = 0; i < news.length(); i++) {
            newest = Math.max(newest, news.getJSONObject(i).getInt("id"));
        }
        home.put("news", new JSONObject().put("id", newest));
        home.put("youhui", city.isNull("youhui") ? "null" : city.get("youhui"));
        home.getJSONObject("zxyy").getJSONObject("more").put("call_number", city.getString("call_number"));
        return success(home);
    }

    private long secondsLeft(JSONObject sale) throws Exception {
        return (startedAt / 1000 + sale.getLong("ends_after")) - System.currentTimeMillis() / 1000;
    }

    private JSONArray page(int id) throws Exception {
        JSONArray items = data.getJSONObject("pages").optJSONArray(String.valueOf(id));
        return items == null ? new JSONArray() : items;
    }

    private JSONObject list(Map<String, String> params) throws Exception {
        JSONArray all = page(Integer.parseInt(params.get("id")));
        // The first category stands for all of them.
        String allCategory = String.valueOf(data.getJSONArray("qa_categories").getJSONObject(0).getInt("id"));
        String lei = params.get("lei");
        String keywords = params.get("keywords");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = new JSONObject(all.getJSONObject(i).toString());
            if (lei != null && !lei.equals(allCategory) && !lei.equals(String.valueOf(item.optInt("lei")))) continue;
            if (keywords != null && !(item.optString("title") + item.optString("content")).contains(keywords)) continue;
            if (item.has("ends_after")) {
                item.put("endtime", secondsLeft(item));
            }
            found.add(item);
        }
        int from = 0;
        int to = found.size();
        if (params.containsKey("page") && params.containsKey("row")) {
            int row = Integer.parseInt(params.get("row"));
            from = Math.min((Integer.parseInt(params.get("page")) - 1) * row, found.size());
            to = Math.min(from + row, found.size());
        }
        return from == to ? success(JSONObject.NULL) : success(new JSONArray(found.subList(from, to)));
    }

    private JSONObject form(Map<String, String> params) throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!md5(data.getString("token_salt") + day).equals(params.get("token"))) {
            return error("token 校验失败");
        }
        String phone = params.getOrDefault("phone", "");
        if (params.getOrDefault("name", "").isEmpty() || !phone.matches("1\\d{10}")) {
            return error("请填写姓名和正确的手机号码");
        }
        double area = Double.parseDouble(params.get("mianji"));
        if ("1".equals(params.get("tid"))) {
            synchronized (this) {
                bookings.add(params);
            }
            return new JSONObject().put("flag", "Success").put("msg", "预约成功，我们会尽快与您联系");
        }
        if ("2".equals(params.get("tid"))) {
            JSONObject product = null;
            JSONArray products = page(data.getJSONObject("home").getJSONObject("baojia").getInt("id"));
            for (int i = 0; i < products.length(); i++) {
                if (String.valueOf(products.getJSONObject(i).getInt("id")).equals(params.get("chanping"))) {
                    product = products.getJSONObject(i);
                }
            }
            if (product == null) return error("产品不存在");
            JSONObject fees = data.getJSONObject("room_fees");
            long estimate = Math.round(area * product.getInt("price")
                    + Integer.parseInt(params.get("shi")) * fees.getInt("shi")
                    + Integer.parseInt(params.get("ting")) * fees.getInt("ting")
                    + Integer.parseInt(params.get("wei")) * fees.getInt("wei"));
            return success(new JSONObject().put("jieguo", String.valueOf(estimate)));
        }
        return error("未知的表单");
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static JSONObject success(Object data) throws Exception {
        return new JSONObject().put("flag", "Success").put("data", data);
    }

    private static JSONObject error(String msg) throws Exception {
        return new JSONObject().put("flag", "Error").put("msg", msg);
    }
}
