package standin.handlers;

import standin.Server;
import standin.http.Json;
import standin.http.Reply;
import standin.http.Req;
import standin.http.Routes;
import standin.state.Accounts;
import standin.state.Accounts.Account;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part base (com.veltavio.base, com.zenraren.base, com.veltavio.common): guest registration
 * (MiscApiUrls.guestRegUrl), the app config (MiscApiUrls.appConfigUrl, read into AppConfigInfo),
 * the ticket check, and the pages the config links to.
 */
public final class BaseHandler implements Part {

    /** Upload tokens handed out (UploadTokenApi, MiscApiUrls.yunLogTokenUrl) and not ended by a server restart. */
    private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    /** Files put with a token, by key (the Qiniu form upload the app's UploadManager sends here). */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Log lines pumped by LogUploadUtil, by repo. */
    public final Map<String, List<String>> logs = new ConcurrentHashMap<>();
    /** Reports of moments and hosts (SocialActions): "moment:<uuid>" / "host:<uuid>", each with the reporter. */
    public final List<String> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The config's switch of the red packets in voice rooms (AppconfigInfo.chat_red_packet_open): "1" on. */
    private volatile String chatRedPacketOpen = "1";

    @Override
    public void register(Routes routes, Server server) {
        Accounts accounts = server.accounts;

        // GuestRegCallback reads GuestInfo.ticket_id; one guest ticket per device token (header TO).
        routes.add("/Account/guestReg", req -> Reply.ok(Json.obj("ticket_id", accounts.guestTicket(req.deviceToken()))));

        // AppConfigInfo's fields; the hosts and the socket are this server's.
        routes.add("/appConfig/getAppConfig", req -> Reply.ok(appConfig(server)));
        // for tests: the voice rooms' red packets switched on ("1") or off in the config
        routes.add("/_standin/config", req -> {
            chatRedPacketOpen = req.param("chat_red_packet_open", chatRedPacketOpen);
            return Reply.ok(appConfig(server));
        });

        // Which account a ticket is: a login ticket answers the account, a guest ticket is_guest=1,
        // anything else ticket_expire (no ticket: account_invalid).
        routes.add("/Account/checkTicket", req -> {
            String ticket = req.requireTicket();
            Account account = accounts.accountOfTicket(ticket);
            if (account == null) {
                return Reply.ok(Json.obj("ticket_id", ticket, "is_guest", "1"));
            }
            Map<String, Object> info = account.info();
            info.put("ticket_id", ticket);
            info.put("is_guest", "0");
            return Reply.ok(info);
        });

        // Upload tokens: UploadTokenApi.MEDIA_TOKEN_URL (VideoUploader), IMAGE_TOKEN_URL (ImageUploader), the log token.
        routes.add("/media/getUploadToken", req -> Reply.ok(Json.obj("token", newToken("media"))));
        routes.add("/image/getUploadToken", req -> Reply.ok(Json.obj("token", newToken("image"), "bucket", "pp-img")));
        routes.add("/yunLog/getTokenV2", req -> Reply.ok(Json.obj("token", newToken("log"), "url", server.url + "/qiniu")));
        // Qiniu's form upload (multipart: token, key, file) and log pipeline, as QiniuConfig points them here.
        routes.add("/qiniu", this::qiniuPut);
        // The image host of the config (avatar_host, forumimg_host): a stored upload by its key, or an icon the server names.
        routes.add("/img/*", this::image);
        routes.add("/qiniu/v2/repos/client/data", req -> pump("client", req));
        routes.add("/qiniu/v2/repos/pushlog/data", req -> pump("pushlog", req));
        // for tests: the log lines a repo ("client", "pushlog") was sent
        routes.add("/_standin/logs", req -> Reply.ok(Json.obj("list", logs.getOrDefault(req.required("repo"), List.of()))));
        // The host status (SocialActions.loadHostInfo): "1" once the account is a host (extra is_host), else "-1".
        routes.add("/Host/getMyHostInfo", req -> {
            Account me = req.requireUser();
            return Reply.ok(Json.obj("is_host", String.valueOf(me.extra.getOrDefault("is_host", "-1"))));
        });
        routes.add("/Report/reportHost", req -> report("host:" + req.required("host_uuid"), req));
        routes.add("/Report/MomentReport", req -> report("moment:" + req.required("moment_uuid"), req));

        // The config's pages, titled as the app names them: Settings opens aboutUs as 关于我们, the index's 排行 opens the
        // ranking list (排行榜) untitled, so the web screen shows the page's. The two agreements, which the app keeps
        // (AgreementUrls) but opens nowhere, take the names of what they are: 用户协议, 隐私政策.
        String[][] configPages = {{"userProtocol", "用户协议"}, {"privacy", "隐私政策"}, {"aboutUs", "关于我们"}, {"rankingList", "排行榜"}};
        for (String[] page : configPages) {
            routes.add("/h5/" + page[0], req -> page(page[1]));
        }
        // The pages the old stack opens (RouterPaths; the live part serves tqbeanInstruction), by their titles. The
        // account level and wealth pages show the figures of the account the request names (its ticket_id, or an
        // account_uuid as /h5/callerLevel takes), as the mine tab shows them; a request that names nobody (the app's
        // web screen sends no ticket, only its headers; it hands the ticket to a page's script) gets the title alone.
        String[][] pages = {{"accountLevel", "账号等级"}, {"wealthLevel", "我的财富"}, {"helpCenter", "帮助中心"},
                {"callHelp", "通话收益帮助"}, {"chatHelp", "聊天收益帮助"}, {"giftHelp", "礼物收益帮助"}, {"consortia", "我的公会"},
                {"callHostRules", "聊主规范"}, {"liveAgreement", "直播服务协议"}, {"loginAgreement", "用户协议"},
                {"photoAlbum", "相册"}};
        for (String[] page : pages) {
            routes.add("/h5/" + page[0], req -> {
                Account asker = req.user() != null ? req.user() : accounts.byUuid(req.param("account_uuid"));
                String figures = asker == null ? ""
                        : page[0].equals("accountLevel") ? "<p>账号等级 Lv" + asker.info().get("zenraren_level") + "</p>"
                        : page[0].equals("wealthLevel") ? "<p>财富等级 Lv" + LiveHandler.vipLevel(asker)
                                + "</p><p>趣豆 " + LiveHandler.beansOf(asker) + "</p>"
                        : "";
                return Reply.raw(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + page[1] + "</title></head><body><h3>" + page[1] + "</h3>" + figures + "</body></html>");
            });
        }
    }

    /** A token in Qiniu's form (access key : sign : URL-safe base64 of the put policy), which its SDK checks. */
    private String newToken(String kind) {
        String policy = "{\"scope\":\"pp-" + kind + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String token = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        uploadTokens.put(token, kind);
        return token;
    }

    private Reply report(String what, Req req) {
        Account me = req.requireUser();
        reports.add(what + " by " + me.uuid);
        return Reply.ok(Json.obj());
    }

    private Reply pump(String repo, Req req) {
        String auth = req.header("Authorization");
        String token = auth == null ? null : auth.replaceFirst("^Pandora\\s+", "");
        if (token == null || !"log".equals(uploadTokens.get(token))) {
            return Reply.raw(401, "application/json", "{\"error\":\"bad token\"}");
        }
        logs.computeIfAbsent(repo, r -> new java.util.concurrent.CopyOnWriteArrayList<>())
                .add(new String(req.body(), StandardCharsets.UTF_8));
        return Reply.raw(200, "application/json", "{}");
    }

    /** Qiniu form upload: the token must be one handed out for media or images; the file is kept by its key, a recording's length and picture size answered. */
    private Reply qiniuPut(Req req) {
        Map<String, byte[]> parts = multipart(req);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        String kind = token == null ? null : uploadTokens.get(token);
        if (kind == null || "log".equals(kind)) {
            return Reply.raw(401, "application/json", "{\"error\":\"bad token\"}");
        }
        byte[] file = parts.get("file");
        if (file == null) {
            return Reply.raw(400, "application/json", "{\"error\":\"no file\"}");
        }
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : sha1(file);
        uploads.put(key, file);
        int[] size = mp4Size(file);
        return Reply.raw(200, "application/json", new com.google.gson.Gson().toJson(Json.obj("key", key, "hash", sha1(file),
                "size", file.length, "bucket", kind, "ext", key.contains(".") ? key.substring(key.lastIndexOf('.') + 1) : "",
                "duration", mp4Duration(file), "width", size == null ? null : size[0], "height", size == null ? null : size[1])));
    }

    /** An MPEG-4 file's width and height, as Qiniu's avinfo gives them (from its picture track's tkhd box: a sound track's is 0 by 0); null for anything else. */
    static int[] mp4Size(byte[] f) {
        for (int i = 4; i + 5 <= f.length; i++) {
            if (f[i] == 't' && f[i + 1] == 'k' && f[i + 2] == 'h' && f[i + 3] == 'd') {
                int at = i + 4 + (f[i + 4] == 1 ? 88 : 76);  // past version, flags, times, ids, layer, volume and matrix
                if (at + 8 > f.length) {
                    return null;
                }
                java.nio.ByteBuffer box = java.nio.ByteBuffer.wrap(f);
                int width = box.getInt(at) >>> 16;  // 16.16 fixed point
                int height = box.getInt(at + 4) >>> 16;
                if (width > 0 && height > 0) {
                    return new int[] {width, height};
                }
            }
        }
        return null;
    }

    /** An MPEG-4 file's length in seconds, as Qiniu's avinfo gives it (from its mvhd box); null for anything else. */
    static String mp4Duration(byte[] f) {
        for (int i = 4; i + 36 <= f.length; i++) {
            if (f[i] == 'm' && f[i + 1] == 'v' && f[i + 2] == 'h' && f[i + 3] == 'd') {
                java.nio.ByteBuffer box = java.nio.ByteBuffer.wrap(f, i + 4, f.length - i - 4);
                boolean v1 = box.get() == 1;
                box.position(box.position() + 3 + (v1 ? 16 : 8));
                long scale = box.getInt() & 0xffffffffL;
                long length = v1 ? box.getLong() : box.getInt() & 0xffffffffL;
                return scale == 0 ? null : String.valueOf(length / (double) scale);
            }
        }
        return null;
    }

    /** An upload's key at its /img/ address, where the app finds it whatever host it joins it to; a full address, or none, stays. */
    static String imgUrl(String serverUrl, String key) {
        return key.isEmpty() || key.startsWith("http://") || key.startsWith("https://") ? key
                : serverUrl + "/img/" + (key.startsWith("/") ? key.substring(1) : key);
    }

    /**
     * GET <url>/img/<key>: the bytes put under the key; a stored video's cover (Qiniu's ?vframe/...), a gift's, a
     * prop's, a CP game's, a call host category's or the voice rooms' game's icon, the network diagnosis' sample.png: a square of
     * one colour a name.
     */
    private Reply image(Req req) throws java.io.IOException {
        String key = req.path().substring(req.path().indexOf("/img/") + 5);
        byte[] stored = uploads.get(key);
        boolean frame = stored != null && req.params().keySet().stream().anyMatch(k -> k.startsWith("vframe/"));
        if (stored != null && !frame) {
            String type = java.net.URLConnection.guessContentTypeFromName(key);
            return Reply.bytes(type == null ? "application/octet-stream" : type, stored);
        }
        java.util.regex.Matcher game = java.util.regex.Pattern.compile("cp_game_(\\d+)\\.png").matcher(key);
        boolean icon = frame || game.matches() && MomentsHandler.game(game.group(1)) != null;
        icon |= key.equals(CallHandler.SPY_COVER) || key.equals("sample.png"); // sample.png: the network diagnosis' test picture
        icon |= key.matches("caller_group_[123]\\.png");
        for (String[] gift : CallHandler.GIFTS) {
            icon |= key.equals(gift[0] + ".png");
        }
        int colour = key.hashCode() & 0xffffff;
        for (Object[] prop : LiveHandler.MALL) {  // a prop's icon: its own colour, so the props tell apart
            if (key.equals("prop_" + prop[0] + ".png")) {
                icon = true;
                colour = (Integer) prop[3];
            }
        }
        if (!icon) {
            return Reply.raw(404, "application/json", "{\"error\":\"no such file\"}");
        }
        java.awt.image.BufferedImage square = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = square.createGraphics();
        g.setColor(new java.awt.Color(colour));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(square, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The named parts of a multipart/form-data body. */
    static Map<String, byte[]> multipart(Req req) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = req.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] body = req.body();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf(delimiter, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (m.find()) {
                    String content = part.substring(headerEnd + 4);
                    if (content.endsWith("\r\n")) {
                        content = content.substring(0, content.length() - 2);
                    }
                    parts.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            pos = next;
        }
        return parts;
    }

    private Map<String, Object> appConfig(Server server) {
        String host = server.url.replaceFirst("^https?://", "").replaceFirst(":\\d+$", "");
        return Json.obj(
                "pp_host", server.url,
                "forumimg_host", server.url + "/img/",
                "avatar_host", server.url + "/img/",
                "zenraren_about_us", server.url + "/h5/aboutUs",
                "safe_domain", Json.list(host),
                "socket_url", server.sockets.url(),
                "user_protocol", server.url + "/h5/userProtocol",
                "privacy", server.url + "/h5/privacy",
                "ranking_list_url", server.url + "/h5/rankingList",
                "chat_red_packet_open", chatRedPacketOpen);
    }

    private static Reply page(String name) {
        return Reply.raw(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                        + "<body><h3>" + name + "</h3><p>Page of the stand-in server.</p></body></html>");
    }
}
