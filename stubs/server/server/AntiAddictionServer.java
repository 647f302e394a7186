/*
 * Stand-in for the anti-addiction server and for Lenovo's account and real-name services, which
 * cannot be reached here: a small working replacement on com.sun.net.httpserver, started in
 * process on a free loopback port. start() points the library at it through the
 * antiaddiction.server setting. It keeps its players in memory and does the real work from each
 * request's input; the Lenovo accounts come from stubs/lenovo-accounts.txt.
 */
package server;

import com.android.antiaddiction.utils.request.RequestUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AntiAddictionServer {
    /** Seconds a new guest may play, and seconds a minor may play a day; a test may set them shorter. */
    public long guestAllowance = 3600;
    public long minorAllowance = 5400;
    /** The path of every request received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, String> channelUsers = new HashMap<>();
    private final Map<String, String[]> accounts = new HashMap<>();

    private static class Player {
        final String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        long remain;
        String verifyStatus = "0";
        String ageGroup = "0";
    }

    private AntiAddictionServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs", "lenovo-accounts.txt"))) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] account = line.trim().split("\\s+");
                accounts.put(account[0], account);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port and sets antiaddiction.server to it. */
    public static AntiAddictionServer start() throws IOException {
        AntiAddictionServer server = new AntiAddictionServer();
        server.http.start();
        System.setProperty(RequestUtils.SERVER_PROPERTY, "http://127.0.0.1:" + server.http.getAddress().getPort());
        return server;
    }

    /** Stops answering; requests then fail as they would offline. */
    public void stop() {
        http.stop(0);
    }

    /** A valid 18-character ID number for someone born on the given day. */
    public static String idNumber(LocalDate birth) {
        String first17 = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        return first17 + checkDigit(first17);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String body;
        try {
            body = answer(path, form);
        } catch (Exception e) {
            body = null;
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> form) throws Exception {
        if (path.endsWith("/getaccountid")) {
            String[] account = accounts.get(form.getOrDefault("lpsust", ""));
            return account == null ? "<?xml version=\"1.0\"?><Error><Code>USS-0540</Code></Error>"
                    : "<?xml version=\"1.0\"?><IdentityInfo><AccountID>" + account[1] + "</AccountID></IdentityInfo>";
        }
        if (path.endsWith("/mobile_check_balance.xhtml")) {
            for (String[] account : accounts.values()) {
                if (account[1].equals(form.get("userId"))) {
                    return new JSONObject().put("code", "0").put("age", Integer.parseInt(account[2])).toString();
                }
            }
            return new JSONObject().put("code", "1").put("msg", "unknown account").toString();
        }
        if (form.getOrDefault("gameId", "").isEmpty()) {
            return refuse(1002, "缺少游戏ID");
        }
        if (path.endsWith("/getUserCode.php")) {
            return login(form);
        }
        Player player = players.get(form.getOrDefault("user_code", ""));
        if (player == null) {
            return refuse(1003, "用户不存在");
        }
        if (path.endsWith("/userDataReporting.php")) {
            if (player.remain != -1) {
                player.remain = Math.max(0, player.remain - Long.parseLong(form.get("game_time")));
            }
        } else if (path.endsWith("/updateHuaWeiGameTime.php")) {
            if ("2".equals(player.ageGroup)) {
                player.remain = Math.max(0, minorAllowance - Long.parseLong(form.get("game_time")) * 60);
            }
        } else if (path.endsWith("/checkUserIdCard.php")) {
            if (form.getOrDefault("userName", "").trim().isEmpty()) {
                return refuse(1004, "姓名不能为空");
            }
            LocalDate birth = birthDate(form.getOrDefault("userNumber", ""));
            if (birth == null) {
                return refuse(1005, "身份证号码有误");
            }
            boolean adult = Period.between(birth, LocalDate.now()).getYears() >= 18;
            player.verifyStatus = "1";
            player.ageGroup = adult ? "1" : "2";
            player.remain = adult ? -1 : minorAllowance;
        } else {
            return null;
        }
        return ok(player);
    }

    private String login(Map<String, String> form) throws Exception {
        String channelUserId = form.getOrDefault("channel_user_id", "");
        Player player = players.get(channelUsers.getOrDefault(channelUserId, ""));
        if (player == null) {
            player = new Player();
            player.remain = guestAllowance;
            players.put(player.code, player);
            if (!channelUserId.isEmpty()) {
                channelUsers.put(channelUserId, player.code);
            }
        }
        String data = form.getOrDefault("channel_user_data", "");
        JSONObject channelData = new JSONObject(data.isEmpty() ? "{}" : data);
        boolean verifiedMinor = channelData.has("isRealName")
                ? channelData.optBoolean("isRealName") && !channelData.optBoolean("isAdult")
                : channelData.has("age") && channelData.optInt("age") < 18;
        if (verifiedMinor && !"1".equals(player.verifyStatus)) {
            player.verifyStatus = "1";
            player.ageGroup = "2";
            player.remain = minorAllowance;
        }
        return ok(player);
    }

    private String ok(Player player) throws Exception {
        boolean guest = "0".equals(player.verifyStatus);
        String alert = guest ? "游客模式每日可体验" + guestAllowance / 60 + "分钟"
                : "2".equals(player.ageGroup) ? "未成年人每日游戏时间不得超过" + minorAllowance / 60 + "分钟" : "";
        String reason = player.remain != 0 ? "" : guest ? "游客体验时间已用完" : "今日游戏时间已用完";
        JSONObject data = new JSONObject().put("user_code", player.code).put("remain_time_length", player.remain)
                .put("time", System.currentTimeMillis() / 1000).put("verifystatus", player.verifyStatus)
                .put("age_group", player.ageGroup).put("reason", reason).put("alert_text", alert);
        return new JSONObject().put("code", 1000).put("error", "").put("data", data).toString();
    }

    private static String refuse(int code, String error) throws Exception {
        return new JSONObject().put("code", code).put("error", error).toString();
    }

    /** The birth date of a valid ID number (GB 11643: 17 digits, a real date, its check digit), else null. */
    private static LocalDate birthDate(String id) {
        if (!id.matches("\\d{17}[0-9X]") || id.charAt(17) != checkDigit(id.substring(0, 17))) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static char checkDigit(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11);
    }
}
