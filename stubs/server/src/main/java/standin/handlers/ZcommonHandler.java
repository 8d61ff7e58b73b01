package standin.handlers;

import standin.Server;
import standin.http.Json;
import standin.http.Reply;
import standin.http.Routes;
import standin.state.Accounts.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part zcommon (com.veltavio.zenraren.{common,base,app,components,...}, module.main): its endpoints go here, added by that part, e.g.
 * routes.add("/Some/endpoint", req -> Reply.ok(...)); state of its own in fields of this class.
 */
public final class ZcommonHandler implements Part {

    /** The home page's video channels (UserApi.hallTabUrl), as TabResp reads them. */
    private static final String[][] HALL_TABS = {{"1", "推荐"}, {"2", "搞笑"}, {"3", "音乐"}, {"4", "游戏"}};

    /** Push registrations (NotificationApi.submitDeviceUrl) by device token: brand, client_id, account. */
    private final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();

    /** The gifts of a private chat or home page: id, name, price in beans (the server's gifts, which /Live/sendGift takes). */
    private static final String[][] GIFTS = java.util.Arrays.copyOf(CallHandler.GIFTS, 3);

    @Override
    public void register(Routes routes, Server server) {
        // start: the main navigation's home tabs
        routes.add("/Hall/getTabList", req -> {
            List<Object> tabs = new ArrayList<>();
            for (String[] tab : HALL_TABS) {
                tabs.add(Json.obj("id", tab[0], "name", tab[1]));
            }
            return Reply.ok(tabs);
        });

        // start: the push client id the app reports once the device has its token (components.PushIntentService)
        routes.add("/Device/submitDevice", req -> {
            String token = req.required("device_token");
            Account user = req.user();
            devices.put(token, Json.obj("brand", req.param("brand", ""), "client_id", req.param("client_id", token),
                    "account_uuid", user == null ? "" : user.uuid));
            return Reply.ok(Json.obj("device_token", token));
        });
        // For tests: the push registration of a device token.
        routes.add("/_standin/device", req -> {
            Map<String, Object> device = devices.get(req.required("device_token"));
            return device == null ? Reply.fail("no such device") : Reply.ok(device);
        });

        // kit: the old stack's shared account requests (common.manager.FollowManager, widget.gift.GiftDialog)
        routes.add("/Message/follow", req -> {
            Account me = req.requireUser();
            String uuid = req.required("account_uuid");
            Set<String> follows = followsOf(me);
            Account other = server.accounts.byUuid(uuid);
            if ("delete".equals(req.param("type", "add"))) {
                follows.remove(uuid);
            } else if (other != null && other.extra.get("blocks") instanceof Set && ((Set<?>) other.extra.get("blocks")).contains(me.uuid)) {
                return Reply.fail("对方已将你加入黑名单");  // whom he blocked can't follow him (the user part keeps his "blocks")
            } else if (!uuid.equals(me.uuid) && follows.add(uuid)) {
                LiveHandler.followed(server, me, uuid);  // his live room shows it
            }
            return Reply.ok(Json.obj("account_uuid", uuid, "is_follow", follows.contains(uuid) ? "1" : "0"));
        });
        routes.add("/Message/batchFollow", req -> {
            Account me = req.requireUser();
            Set<String> follows = followsOf(me);
            for (Account other : server.accounts.all()) {
                if (!other.uuid.equals(me.uuid) && "1".equals(String.valueOf(other.extra.get("is_host")))) {
                    follows.add(other.uuid);
                }
            }
            return Reply.ok(Json.obj("follow_count", String.valueOf(follows.size())));
        });
        routes.add("/Live/tqcoinBalance", req -> Reply.ok(Json.obj("balance", LiveHandler.beansOf(req.requireUser()))));
        routes.add("/Call/privateChatStatus", req -> {
            Account me = req.requireUser();
            String status = req.required("status");
            me.extra.put("private_chat", status);
            return Reply.ok(Json.obj("status", status));
        });
        routes.add("/Call/giftList", req -> {
            req.requireUser();
            List<Object> gifts = new ArrayList<>();
            for (String[] gift : GIFTS) {
                gifts.add(Json.obj("gid", gift[0], "giftName", gift[1], "giftIcon", server.url + "/img/" + gift[0] + ".png",
                        "price", gift[2], "fake", false));
            }
            return Reply.ok(gifts);
        });
    }

    /** Whom the account follows: the set the user part keeps in the account, made here if first. */
    @SuppressWarnings("unchecked")
    private static Set<String> followsOf(Account me) {
        return (Set<String>) me.extra.computeIfAbsent("follows",
                k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<String>()));
    }
}
