// Stand-in for the ERP server that the app calls (list.php, del.php), not the real one: it keeps
// the shops of a data file in memory and answers from them. Run: java stubs/ErpServer.java PORT DATAFILE
// A data line: userid,id,name,phone,crop,address,lon,lat,days since added,time added
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErpServer {
    private final List<String[]> shops = new ArrayList<>();
    public final HttpServer server;

    public ErpServer(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] shop = line.split(",");
            shop[8] = LocalDate.now().minusDays(Long.parseLong(shop[8])) + " " + shop[9];
            shops.add(shop);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/toolapp/list.php", ex -> answer(ex, list(query(ex))));
        server.createContext("/toolapp/del.php", ex -> {
            Map<String, String> q = query(ex);
            shops.removeIf(s -> s[0].equals(q.get("id")) && s[1].equals(q.get("dp_id")));
            answer(ex, "ok");
        });
        server.start();
    }

    // page N of 8 a page of the user's shops whose crop, name or address holds the keyword
    private String list(Map<String, String> q) {
        String keyword = q.getOrDefault("keyword", "");
        String today = LocalDate.now().toString();
        List<String> found = new ArrayList<>();
        int newCount = 0;
        for (String[] s : shops) {
            if (s[0].equals(q.get("id")) && (s[2].contains(keyword) || s[4].contains(keyword) || s[5].contains(keyword))) {
                found.add(String.format("{\"id\":\"%2$s\",\"name\":\"%3$s\",\"phone\":\"%4$s\",\"crop\":\"%5$s\",\"address\":\"%6$s\","
                        + "\"lon\":\"%7$s\",\"lat\":\"%8$s\",\"addtime\":\"%9$s\"}", (Object[]) s));
                newCount += s[8].startsWith(today) ? 1 : 0;
            }
        }
        int from = Math.min((Integer.parseInt(q.get("page")) - 1) * 8, found.size());
        return "{\"newlist\":[" + String.join(",", found.subList(from, Math.min(from + 8, found.size())))
                + "],\"counts\":{\"count\":\"" + found.size() + "\",\"newcount\":\"" + newCount + "\"}}";
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        return q;
    }

    private static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        new ErpServer(Integer.parseInt(args[0]), args[1]);
    }
}
