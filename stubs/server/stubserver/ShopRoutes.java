// Stand-in for the app's backend (the real server is not available), written for this project.
// Coin shop and ledger routes: the balance and totals, the ledger by kind, the goods, the shipping
// address, exchanging a good and an exchange's progress.
package stubserver;

import static stubserver.StubServer.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state();

        // MyScoreResponse.DataBean: myIntegration = the coin balance; income and expenditure are the
        // sums of the ledger's entries of each kind (expenditure entries are negative).
        server.route("f/integration/integrationAccount/getMyscore", req -> {
            State.User u = req.self();
            long income = 0, expenditure = 0;
            for (State.LedgerEntry e : state.ledger(u.id)) {
                if ("1".equals(e.type)) income += e.transAccount;
                else if ("2".equals(e.type)) expenditure += e.transAccount;
            }
            return obj("myIntegration", u.integrationNum, "income", income, "expenditure", expenditure);
        });

        // type "" all ledger entries, "1" income, "2" expenditure, "3" the user's exchanges; newest
        // first; read as data.page.list and data.page.lastPage.
        server.route("f/integration/integrationAccount/findBills", req -> {
            State.User u = req.self();
            String type = req.param("type") == null ? "" : req.param("type");
            List<Object> all = new ArrayList<>();
            if ("3".equals(type)) {
                for (State.Exchange e : state.exchanges) {
                    if (e.userId.equals(u.id)) {
                        all.add(obj("id", e.id, "businessName", e.businessName, "transDate", e.transDate,
                                "status", e.status, "transAccount", e.transAccount, "transCount", e.transCount,
                                "goodsImg", e.goodsImg));
                    }
                }
            } else if (type.isEmpty() || "1".equals(type) || "2".equals(type)) {
                for (State.LedgerEntry e : state.ledger(u.id)) {
                    if (type.isEmpty() || type.equals(e.type)) all.add(e);
                }
            } else {
                throw new Fail("Unknown bill type " + type);
            }
            Collections.reverse(all);
            return obj("page", page(req, all));
        });

        // GoodsListResponse.DataBean: data.list and data.lastPage.
        server.route("f/goods/goods/list", req -> {
            req.user();
            return page(req, new ArrayList<Object>(state.goods));
        });

        server.route("f/goods/goods/getInfo", req -> {
            req.user();
            return goods(state, req.require("goodsId"));
        });

        // Keeps one address a user: a second save changes it and keeps its id.
        server.route("f/goods/goods/saveAddress", req -> {
            State.User u = req.self();
            String receiverName = req.require("receiverName"), phone = req.require("phone");
            String address = req.require("address");
            State.Address a = state.addresses.get(u.id);
            if (a == null) {
                a = new State.Address();
                a.id = State.newId();
                state.addresses.put(u.id, a);
            }
            a.receiverName = receiverName;
            a.phone = phone;
            a.address = address;
            return a;
        });

        // The user's address, or an empty one (no id) when there is none.
        server.route("f/goods/goods/findAddress", req -> {
            State.Address a = state.addresses.get(req.self().id);
            return a == null ? new State.Address() : a;
        });

        // goodsId, transCount, userId, transDescribe, addressId. Takes the coins, lowers the stock,
        // records the exchange (under review) and an expenditure entry; ChangeResponse.DataBean reads
        // transTotal, goodsName, transCount and transDate (milliseconds).
        server.route("f/goods/goods/save", req -> {
            State.User u = req.self();
            State.Goods g = goods(state, req.require("goodsId"));
            req.require("transCount");
            int count = req.intParam("transCount", 0);
            if (count <= 0) throw new Fail("The count must be greater than 0");
            State.Address a = state.addresses.get(u.id);
            if (a == null || !a.id.equals(req.param("addressId"))) throw new Fail("Please add a shipping address");
            int before = 0;
            for (State.Exchange e : state.exchanges) {
                if (e.userId.equals(u.id) && e.goodsId.equals(g.id) && !"2".equals(e.status)) before += e.transCount;
            }
            if (g.goodsMaxCount > 0 && before + count > g.goodsMaxCount) {
                throw new Fail("At most " + g.goodsMaxCount + " of this good a person (" + before + " exchanged)");
            }
            if (count > g.goodsCount) throw new Fail("Only " + g.goodsCount + " left in stock");
            long total = g.goodsPrice * count;
            if (total > u.integrationNum) throw new Fail("Not enough coins (balance " + u.integrationNum + ")");
            u.integrationNum -= total;
            g.goodsCount -= count;
            long now = System.currentTimeMillis();
            State.Exchange e = new State.Exchange();
            e.id = State.newId();
            e.userId = u.id;
            e.goodsId = g.id;
            e.addressId = a.id;
            e.businessName = g.goodsName;
            e.transDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
            e.status = "0";
            e.transAccount = total;
            e.transCount = count;
            e.goodsImg = g.goodsImg;
            String describe = req.param("transDescribe");
            e.transDescribe = describe == null ? "" : describe;
            state.exchanges.add(e);
            state.addLedgerEntry(u.id, g.goodsName, "1", -total, count, "2");
            return obj("transTotal", total, "goodsName", g.goodsName, "transCount", count, "transDate", now);
        });

        // MyExchangeDetailResponse.DataBean of one of the user's exchanges.
        server.route("f/goods/goods/getTransInfo", req -> {
            State.User u = req.user();
            String id = req.require("id");
            for (State.Exchange e : state.exchanges) {
                if (e.id.equals(id) && e.userId.equals(u.id)) {
                    State.Goods g = goods(state, e.goodsId);
                    return obj("goodsName", e.businessName, "transCount", e.transCount, "transTotal", e.transAccount,
                            "transDescribe", e.transDescribe, "goodsIntroduction", g.goodsIntroduction,
                            "approverName", e.approverName, "approvalContent", e.approvalContent,
                            "trackingNumber", e.trackingNumber, "logisticsCompany", e.logisticsCompany);
                }
            }
            throw new Fail("No such exchange");
        });
    }

    private static State.Goods goods(State state, String id) {
        for (State.Goods g : state.goods) if (g.id.equals(id)) return g;
        throw new Fail("No such goods");
    }

    /** pageNo (from 1) and pageSize (default 10) of the list: list and lastPage. */
    private static Map<String, Object> page(Request req, List<Object> all) {
        int pageNo = req.intParam("pageNo", 1), pageSize = req.intParam("pageSize", 10);
        if (pageNo < 1 || pageSize < 1) throw new Fail("pageNo and pageSize must be at least 1");
        long from = (long) (pageNo - 1) * pageSize, to = Math.min(all.size(), from + pageSize);
        List<Object> page = from >= all.size() ? all.subList(0, 0) : all.subList((int) from, (int) to);
        return obj("pageNo", pageNo, "pageSize", pageSize, "count", all.size(), "lastPage", to >= all.size(),
                "list", page);
    }
}
