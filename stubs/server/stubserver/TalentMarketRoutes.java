// Stand-in for the app's backend (the real server is not available), written for this project.
// Talent-market routes: the tasks, one task, grabbing a task, and the user's grabs.
package stubserver;

import static stubserver.StubServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TalentMarketRoutes {

    private TalentMarketRoutes() {
    }

    static void register(StubServer server) {
        // TalentMarketListActivity: userId, pageNo (from 1), pageSize; TalentMarketListResponse
        // reads data.list (id, title, rewardNum, isMarket, taskStatus) and data.lastPage.
        server.route("f/market/talentMarket/list", req -> {
            State.User u = req.self();
            State state = req.state();
            List<Map<String, Object>> all = new ArrayList<>();
            for (State.TalentTask t : state.talentTasksNewestFirst()) {
                all.add(obj("id", t.id, "title", t.title, "rewardNum", t.rewardNum,
                        "isMarket", isMarket(state, u, t), "taskStatus", t.taskStatus));
            }
            return page(req, all);
        });

        // TalentMarketDetailActivity: userId, id; actualReward is what the user's grab earned (0 if none).
        server.route("f/market/talentMarket/form", req -> {
            State.User u = req.self();
            State state = req.state();
            State.TalentTask t = task(state, req.require("id"));
            State.TalentGrab g = state.talentGrab(u.id, t.id);
            return obj("id", t.id, "title", t.title, "content", t.content, "rewardNum", t.rewardNum,
                    "actualReward", g == null ? 0 : g.actualReward, "phoneNum", t.phoneNum,
                    "isMarket", isMarket(state, u, t), "taskStatus", t.taskStatus);
        });

        // TalentMarketDetailActivity: userId, marketId; records the grab as "2" (grabbed).
        server.route("f/market/talentGrabSingle/grabSingle", req -> {
            State.User u = req.self();
            State state = req.state();
            State.TalentTask t = task(state, req.require("marketId"));
            if (state.talentGrab(u.id, t.id) != null) throw new Fail("You have already grabbed this task");
            if ("2".equals(t.taskStatus)) throw new Fail("This task has ended");
            State.TalentGrab g = new State.TalentGrab();
            g.userId = u.id;
            g.marketId = t.id;
            g.receiptType = "2";
            g.createDate = State.now();
            state.talentGrabs.add(g);
            return null;
        });

        // MyTalentMarketListActivity: userId, pageNo, pageSize; the user's grabs, newest first.
        server.route("f/market/talentGrabSingle/list", req -> {
            State.User u = req.self();
            State state = req.state();
            List<Map<String, Object>> all = new ArrayList<>();
            for (State.TalentGrab g : state.talentGrabsNewestFirst(u.id)) {
                State.TalentTask t = state.talentTask(g.marketId);
                all.add(obj("marketId", g.marketId, "title", t == null ? "" : t.title,
                        "receiptType", g.receiptType, "actualReward", g.actualReward));
            }
            return page(req, all);
        });
    }

    private static State.TalentTask task(State state, String id) {
        State.TalentTask t = state.talentTask(id);
        if (t == null) throw new Fail("No such task");
        return t;
    }

    private static String isMarket(State state, State.User u, State.TalentTask t) {
        return state.talentGrab(u.id, t.id) == null ? "0" : "1";
    }

    private static Map<String, Object> page(Request req, List<Map<String, Object>> all) {
        int pageNo = req.intParam("pageNo", 1), pageSize = req.intParam("pageSize", 10);
        if (pageNo < 1 || pageSize < 1) throw new Fail("pageNo and pageSize must be at least 1");
        long from = (long) (pageNo - 1) * pageSize, to = Math.min(all.size(), from + pageSize);
        List<Map<String, Object>> page = from >= all.size() ? all.subList(0, 0) : all.subList((int) from, (int) to);
        return obj("pageNo", pageNo, "pageSize", pageSize, "count", all.size(),
                "firstPage", pageNo == 1, "lastPage", to >= all.size(), "list", page);
    }
}
