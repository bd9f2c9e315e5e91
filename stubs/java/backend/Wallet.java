// Part of the stand-in for the app's server (see BackendServer): the account's sign-ins, bank
// cards, wallets, recharges, withdrawals, exchanges, transactions and real-name state, in memory.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.obj;

class Wallet {
    static final String MAIN = "MAIN", REWARD = "REWARD", CNY = "CNY", USDT = "USDT";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Sign-in reward, credited to REWARD/CNY in minor units. */
    static final long SIGN_REWARD = 100;

    final JSONArray banks = new JSONArray(), walletTypes = new JSONArray(), assetTypes = new JSONArray();
    final JSONArray accounts = new JSONArray(), cards = new JSONArray();
    final List<JSONObject> signIns = new ArrayList<>(), transactions = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>(), withdrawals = new ArrayList<>(), exchanges = new ArrayList<>();
    JSONObject realname = obj("status", -1);
    private long seq = 1;

    Wallet() {
        String[] bankNames = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行"};
        for (int i = 0; i < bankNames.length; i++) banks.add(obj("id", (long) i + 1, "bank_name", bankNames[i]));
        walletTypes.add(obj("wallet_code", MAIN, "wallet_name", "余额钱包", "permission", obj("allow_exchange", 0)));
        walletTypes.add(obj("wallet_code", REWARD, "wallet_name", "奖励钱包", "permission", obj("allow_exchange", 1)));
        assetTypes.add(obj("asset_code", CNY, "asset_name", "人民币", "decimal_scale", 2, "symbol", "¥"));
        assetTypes.add(obj("asset_code", USDT, "asset_name", "USDT", "decimal_scale", 2, "symbol", "$"));
        accounts.add(account(MAIN, CNY));
        accounts.add(account(REWARD, CNY));
        accounts.add(account(REWARD, USDT));
        cards.add(obj("id", seq++, "bank_id", 1L, "bank_name", "中国工商银行", "card_no", "6222020200112233",
                "holder_name", "张三", "status", 1));
        change(MAIN, CNY, 100000, true, "RECHARGE", "充值");
        change(REWARD, CNY, 5000, true, "REWARD", "活动奖励");
        change(REWARD, USDT, 2000, true, "REWARD", "活动奖励");
        change(MAIN, CNY, 20000, false, "WITHDRAW", "提现");
        change(REWARD, CNY, 1000, false, "EXCHANGE", "兑换");
        exchanges.add(obj("id", seq++, "wallet_code", REWARD, "asset_code", CNY, "amount", 1000L, "review_status", 1,
                "exchange_status", 1, "review_remark", "", "created_at", now()));
    }

    private JSONObject account(String wallet, String asset) {
        JSONObject type = find(assetTypes, "asset_code", asset);
        return obj("wallet_code", wallet, "asset_code", asset, "asset_name", type.getString("asset_name"),
                "balance", 0L, "decimal_scale", type.getIntValue("decimal_scale"), "symbol", type.getString("symbol"));
    }

    static JSONObject find(List<Object> list, String key, Object value) {
        for (Object o : list) {
            JSONObject j = (JSONObject) o;
            if (String.valueOf(value).equals(j.getString(key))) return j;
        }
        return null;
    }

    private JSONObject acc(String wallet, String asset) {
        for (Object o : accounts) {
            JSONObject a = (JSONObject) o;
            if (a.getString("wallet_code").equals(wallet) && a.getString("asset_code").equals(asset)) return a;
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Moves an account's balance and records the transaction row. */
    private void change(String wallet, String asset, long amount, boolean in, String bizType, String remark) {
        JSONObject acc = acc(wallet, asset);
        long balance = acc.getLongValue("balance") + (in ? amount : -amount);
        acc.put("balance", balance);
        transactions.add(0, obj("id", seq++, "wallet_code", wallet, "asset_code", asset, "change_amount", amount,
                "change_dir", in ? "IN" : "OUT", "balance_after", balance, "biz_type", bizType, "remark", remark,
                "create_time", now()));
    }

    private static JSONObject page(List<JSONObject> rows, BackendServer.Req r) {
        return obj("list", BackendServer.page(rows, r.intq("page_index", 1), r.intq("page_size", 20)), "count", rows.size());
    }

    private static long amount(JSONObject body) {
        long amount = body.getLongValue("amount");
        if (amount <= 0) throw new BackendServer.Refused("金额无效");
        return amount;
    }

    Object route(BackendServer.Req r) {
        boolean get = r.method.equals("GET"), post = r.method.equals("POST");
        switch (r.path) {
            case "signin/info":
                return get ? obj("sum_sign_day", signIns.size(), "is_day_sign", signedToday()) : null;
            case "signin/list":
                return get ? page(signIns, r) : null;
            case "signin/sign":
                if (!post) return null;
                if (signedToday()) throw new BackendServer.Refused("今天已经签到过了");
                change(REWARD, CNY, SIGN_REWARD, true, "SIGN_IN", "签到奖励");
                JSONArray rewards = new JSONArray();
                rewards.add(obj("asset_code", CNY, "symbol", "¥", "decimal_scale", 2, "amount", SIGN_REWARD));
                signIns.add(0, obj("create_day", LocalDate.now().toString(), "rewards", rewards, "create_time", now()));
                return obj("success", true, "sum_sign_day", signIns.size());
            case "common/banks":
                return get ? banks : null;
            case "user/bankcard":
                return get ? cards : post ? bindCard(r.json()) : null;
            case "finance/wallet_types":
                return get ? walletTypes : null;
            case "finance/asset_types":
                return get ? assetTypes : null;
            case "finance/accounts":
                return get ? accounts : null;
            case "finance/transactions":
                return get ? page(transactions, r) : null;
            case "finance/withdraw/apply":
                return post ? withdraw(r.json()) : null;
            case "finance/recharge/create":
                return post ? recharge(r) : null;
            case "finance/recharge/pay":
                return get || post ? pay(r, post) : null;
            case "finance/exchange/apply":
                return post ? exchange(r.json()) : null;
            case "finance/exchange/list":
                return get ? page(exchanges, r) : null;
            case "user/realname":
                return get ? realname : post ? submitRealname(r.json()) : null;
            default:
                return null;
        }
    }

    private boolean signedToday() {
        return !signIns.isEmpty() && LocalDate.now().toString().equals(signIns.get(0).getString("create_day"));
    }

    private Object bindCard(JSONObject body) {
        JSONObject bank = find(banks, "id", body.getLongValue("bank_id"));
        String cardNo = body.getString("card_no"), holder = body.getString("holder_name");
        if (bank == null) throw new BackendServer.Refused("请选择银行");
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) throw new BackendServer.Refused("银行卡号无效");
        if (holder == null || holder.trim().isEmpty()) throw new BackendServer.Refused("请填写持卡人");
        if (find(cards, "card_no", cardNo) != null) throw new BackendServer.Refused("该银行卡已绑定");
        JSONObject card = obj("id", seq++, "bank_id", bank.getLongValue("id"), "bank_name", bank.getString("bank_name"),
                "card_no", cardNo, "holder_name", holder.trim(), "status", 0);
        cards.add(card);
        return card;
    }

    private Object withdraw(JSONObject body) {
        long amount = amount(body), fee = Math.max(0, body.getLongValue("fee"));
        JSONObject card = find(cards, "id", body.getString("bank_card_id"));
        if (card == null || card.getIntValue("status") != 1) throw new BackendServer.Refused("请选择已审核的银行卡");
        if (amount + fee > acc(MAIN, CNY).getLongValue("balance")) throw new BackendServer.Refused("余额不足");
        change(MAIN, CNY, amount + fee, false, "WITHDRAW", "提现");
        JSONObject w = obj("id", seq++, "amount", amount, "fee", fee, "bank_card_id", card.getLongValue("id"),
                "status", 0, "created_at", now());
        withdrawals.add(0, w);
        return w;
    }

    private Object recharge(BackendServer.Req r) {
        JSONObject body = r.json();
        long amount = amount(body);
        String no = "R" + System.currentTimeMillis() + seq++;
        JSONObject order = obj("order_no", no, "amount", amount, "pay_type", body.getString("pay_type"), "status", 0,
                "pay_url", r.base() + "/v1/finance/recharge/pay?order_no=" + no, "created_at", now());
        orders.add(0, order);
        return order;
    }

    /** The pay page: GET shows the order, POST pays it once and credits MAIN/CNY. */
    private Object pay(BackendServer.Req r, boolean post) {
        String no = r.query.containsKey("order_no") ? r.query.get("order_no") : r.json().getString("order_no");
        JSONObject order = null;
        for (JSONObject o : orders) if (o.getString("order_no").equals(no)) order = o;
        if (order == null) throw new BackendServer.Refused("订单不存在");
        if (post) {
            if (order.getIntValue("status") == 1) throw new BackendServer.Refused("订单已支付");
            order.put("status", 1);
            change(MAIN, CNY, order.getLongValue("amount"), true, "RECHARGE", "充值");
        }
        String html = "<html><body><h3>订单 " + no + "</h3><p>金额 " + String.format("%.2f", order.getLongValue("amount") / 100.0)
                + "</p>" + (order.getIntValue("status") == 1 ? "<p>已支付</p>"
                : "<form method=\"post\"><button type=\"submit\">支付</button></form>") + "</body></html>";
        return new BackendServer.Body("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Object exchange(JSONObject body) {
        String wallet = body.getString("wallet_code"), asset = body.getString("asset_code");
        long amount = amount(body);
        JSONObject type = find(walletTypes, "wallet_code", wallet), acc = acc(wallet, asset);
        if (acc == null || type.getJSONObject("permission").getIntValue("allow_exchange") != 1)
            throw new BackendServer.Refused("该钱包不支持兑换");
        if (amount > acc.getLongValue("balance")) throw new BackendServer.Refused("余额不足");
        change(wallet, asset, amount, false, "EXCHANGE", "兑换");
        JSONObject e = obj("id", seq++, "wallet_code", wallet, "asset_code", asset, "amount", amount,
                "review_status", 0, "exchange_status", 0, "review_remark", "", "created_at", now());
        exchanges.add(0, e);
        return e;
    }

    void review(long id, boolean approved, String remark) {
        for (JSONObject e : exchanges) {
            if (e.getLongValue("id") != id || e.getIntValue("review_status") != 0) continue;
            e.put("review_status", approved ? 1 : 2);
            e.put("exchange_status", approved ? 1 : 0);
            e.put("review_remark", remark);
            if (!approved) change(e.getString("wallet_code"), e.getString("asset_code"), e.getLongValue("amount"), true, "EXCHANGE_REFUND", "兑换退回");
        }
    }

    private Object submitRealname(JSONObject body) {
        int status = realname.getIntValue("status");
        if (status == 0 || status == 1) throw new BackendServer.Refused("实名信息已提交");
        for (String k : new String[]{"real_name", "id_card", "id_card_front", "id_card_back"}) {
            if (body.getString(k) == null || body.getString(k).trim().isEmpty()) throw new BackendServer.Refused("请填写完整的实名信息");
        }
        realname = obj("status", 0, "real_name", body.getString("real_name"), "id_card", body.getString("id_card"),
                "id_card_front", body.getString("id_card_front"), "id_card_back", body.getString("id_card_back"),
                "country_code", body.getString("country_code"), "country_name", body.getString("country_name"),
                "address", body.getString("address"), "audit_remark", "");
        return realname;
    }
}
