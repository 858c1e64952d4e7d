// Stand-in for the backend's withdraw endpoints (/withdraw/list, /withdraw/apply), over stubs/backend/data/withdraw-list.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The red-packet withdraw: the user's list (levels, rewards against the limit, cash) and a withdraw
 * that checks the balance and lowers it. Each user (userId) starts from its entry in
 * withdraw-list.json's users, or "default", and is then kept in memory. A level marked once is
 * withdrawn only once; the list then gives it an empty key.
 */
final class WithdrawEndpoints {

    /** A user's state: the balance, the rewards collected, the once-levels taken, the levels offered. */
    private static final class Account {
        BigDecimal cash;
        int rewardTotalCount;
        final Set<String> taken = new HashSet<>();
        JsonArray levels;
    }

    private final BackendServer server;
    private final Map<String, Account> accounts = new HashMap<>();

    private WithdrawEndpoints(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        WithdrawEndpoints endpoints = new WithdrawEndpoints(server);
        server.route("/withdraw/list", endpoints::list);
        server.route("/withdraw/apply", endpoints::apply);
    }

    private JsonObject config() {
        return server.data("withdraw-list.json").getAsJsonObject();
    }

    private Account account(String userId) {
        return accounts.computeIfAbsent(String.valueOf(userId), id -> {
            JsonObject users = config().getAsJsonObject("users");
            JsonObject user = users.has(id) ? users.getAsJsonObject(id) : users.getAsJsonObject("default");
            Account account = new Account();
            account.cash = user.get("cash").getAsBigDecimal();
            account.rewardTotalCount = user.get("rewardTotalCount").getAsInt();
            if (user.has("taken")) {
                user.getAsJsonArray("taken").forEach(level -> account.taken.add(level.getAsString()));
            }
            account.levels = user.has("levels") ? user.getAsJsonArray("levels") : null;
            return account;
        });
    }

    /** The levels offered to the account, from the data file. */
    private List<JsonObject> levels(Account account) {
        List<JsonObject> levels = new ArrayList<>();
        for (JsonElement level : config().getAsJsonArray("levels")) {
            if (account.levels == null || account.levels.contains(level.getAsJsonObject().get("withdrawLevel"))) {
                levels.add(level.getAsJsonObject());
            }
        }
        return levels;
    }

    private synchronized Object list(Map<String, String> params) {
        Account account = account(params.get("userId"));
        JsonArray configs = new JsonArray();
        for (JsonObject level : levels(account)) {
            JsonObject config = new JsonObject();
            String key = level.get("withdrawLevel").getAsString();
            config.add("money", level.get("money"));
            config.addProperty("withdrawLevel", account.taken.contains(key) ? "" : key);
            configs.add(config);
        }
        JsonObject coinInfo = new JsonObject();
        coinInfo.addProperty("cash", account.cash);
        JsonObject answer = new JsonObject();
        answer.add("withdrawConfigList", configs);
        answer.addProperty("rewardTotalCount", account.rewardTotalCount);
        answer.add("withdrawRewardLimit", config().get("withdrawRewardLimit"));
        answer.add("coinInfo", coinInfo);
        return answer;
    }

    private synchronized Object apply(Map<String, String> params) throws BackendServer.Refused {
        Account account = account(params.get("userId"));
        String key = params.get("withdrawLevel");
        JsonObject level = null;
        for (JsonObject candidate : levels(account)) {
            if (candidate.get("withdrawLevel").getAsString().equals(key) && !account.taken.contains(key)) {
                level = candidate;
            }
        }
        if (level == null) {
            throw new BackendServer.Refused(1, "no such withdraw level: " + key);
        }
        BigDecimal money = level.get("money").getAsBigDecimal();
        if (account.cash.compareTo(money) < 0) {
            throw new BackendServer.Refused(2, "balance " + account.cash + " is below " + money);
        }
        account.cash = account.cash.subtract(money);
        if (level.has("once") && level.get("once").getAsBoolean()) {
            account.taken.add(key);
        }
        JsonObject answer = new JsonObject();
        answer.add("money", level.get("money"));
        answer.addProperty("withdrawLevel", key);
        answer.addProperty("cash", account.cash);
        return answer;
    }
}
