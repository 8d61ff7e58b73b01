package standin.handlers;

import standin.Server;
import standin.http.Json;
import standin.http.Reply;
import standin.http.Routes;
import standin.state.Accounts.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
    }
}
