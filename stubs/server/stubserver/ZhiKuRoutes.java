// Stand-in for the app's backend (the real server is not available), written for this project.
// The think tank: specialities (category tree, save, list, get, delete) and achievements (category
// tree, in/out entries under review, the rest-day balance and the company's ranking by it).
package stubserver;

import static stubserver.StubServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ZhiKuRoutes {

    private ZhiKuRoutes() {
    }

    static void register(StubServer server) {

        server.route("f/speciality/speciality/findCategory", req -> {
            req.self();
            return req.state().specialityCategories;
        });

        // userId, name, descripe, categoryId and the part file0; with an id, an update of that
        // speciality that keeps its picture when no file0 is sent.
        server.route("f/speciality/speciality/save", req -> {
            State state = req.state();
            State.User u = allowed(req);
            String name = req.require("name").trim();
            State.SpecialityCategory category = leaf(state, req.require("categoryId"));
            Request.Part file = req.part("file0");
            State.Speciality s;
            String id = req.param("id");
            if (id == null || id.isEmpty()) {
                if (file == null || file.data.length == 0) throw new Fail("A picture is required");
                s = new State.Speciality();
                s.id = State.newId();
                s.userId = u.id;
                state.specialities.add(s);
            } else {
                s = own(state, u, id);
            }
            s.name = name;
            s.categoryId = category.id;
            s.descripe = req.param("descripe");
            if (file != null && file.data.length > 0) {
                s.url = "speciality/" + State.newId() + ".jpg";
                state.objects.put(s.url, file.data);
            }
            return null;
        });

        server.route("f/speciality/speciality/list", req -> {
            State.User u = req.self();
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Speciality s : req.state().specialities) {
                if (s.userId.equals(u.id)) list.add(speciality(req.state(), s));
            }
            return list;
        });

        server.route("f/speciality/speciality/get", req -> {
            State.User u = req.self();
            return speciality(req.state(), own(req.state(), u, req.require("specialityId")));
        });

        server.route("f/speciality/speciality/delete", req -> {
            State.User u = req.self();
            req.state().specialities.remove(own(req.state(), u, req.require("specialityId")));
            return null;
        });

        server.route("f/elites/listCategory", req -> {
            req.user();
            return req.state().elitesCategories;
        });

        // userId, name, descripe, categoryId, dayNum and the part file: an entry under review.
        server.route("f/elites/save", req -> {
            State state = req.state();
            State.User u = allowed(req);
            String name = req.require("name").trim();
            State.ElitesCategory category = null;
            String categoryId = req.require("categoryId");
            for (State.ElitesCategory c : state.elitesCategories) {
                if (c.id.equals(categoryId) && c.level == 3) category = c;
            }
            if (category == null) throw new Fail("No such achievement category: " + categoryId);
            req.require("dayNum");
            int dayNum = req.intParam("dayNum", 0);
            if (dayNum == 0) throw new Fail("The number of days must not be 0");
            if ("0".equals(category.isEnter) && dayNum != Integer.parseInt(category.daysNum)) {
                throw new Fail("The days of " + category.name + " are fixed at " + category.daysNum);
            }
            Request.Part file = req.part("file");
            if (file == null || file.data.length == 0) throw new Fail("A picture is required");
            State.Elite e = new State.Elite();
            e.id = State.newId();
            e.userId = u.id;
            e.name = name;
            e.descripe = req.param("descripe");
            e.categoryId = category.id;
            e.dayNum = dayNum;
            e.picture = "elites/" + e.id + ".jpg";
            state.objects.put(e.picture, file.data);
            e.creDate = State.now();
            e.status = "1";
            state.elites.add(e);
            return null;
        });

        // Newest first.
        server.route("f/elites/list", req -> {
            State.User u = req.self();
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Elite e : req.state().elites) {
                if (!e.userId.equals(u.id)) continue;
                String categoryName = null;
                for (State.ElitesCategory c : req.state().elitesCategories) {
                    if (c.id.equals(e.categoryId)) categoryName = c.name;
                }
                list.add(0, obj("id", e.id, "name", e.name, "descripe", e.descripe, "picture", e.picture,
                        "creDate", e.creDate, "status", e.status, "approvalContent", e.approvalContent,
                        "dayNum", e.dayNum, "elitesCategory", obj("id", e.categoryId, "name", categoryName)));
            }
            return list;
        });

        server.route("f/elites/getByUserId", req -> {
            State.User u = req.self();
            return obj("userId", u.id, "balance", balance(req.state(), u.id));
        });

        // The people of the user's company by balance, highest first; equal balances share a rank.
        server.route("f/elites/getRanking", req -> {
            State.User me = req.self();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (State.User u : req.state().users) {
                if (!u.companyId.equals(me.companyId)) continue;
                rows.add(obj("userId", u.id, "userName", u.name, "loginName", u.loginName,
                        "dayNum", balance(req.state(), u.id)));
            }
            rows.sort((a, b) -> Long.compare((Long) b.get("dayNum"), (Long) a.get("dayNum")));
            for (int i = 0; i < rows.size(); i++) {
                boolean tie = i > 0 && rows.get(i).get("dayNum").equals(rows.get(i - 1).get("dayNum"));
                rows.get(i).put("ranking", tie ? rows.get(i - 1).get("ranking") : i + 1);
            }
            return rows;
        });
    }

    /** The logged-in user, who must be allowed to add records (isAllow "1"). */
    private static State.User allowed(Request req) {
        State.User u = req.self();
        if (!"1".equals(u.isAllow)) throw new Fail("Your personal details must be approved first");
        return u;
    }

    private static State.SpecialityCategory leaf(State state, String id) {
        for (State.SpecialityCategory c : state.specialityCategories) {
            if (c.id.equals(id) && c.level == 3) return c;
        }
        throw new Fail("No such speciality category: " + id);
    }

    private static State.Speciality own(State state, State.User u, String id) {
        for (State.Speciality s : state.specialities) {
            if (s.id.equals(id) && s.userId.equals(u.id)) return s;
        }
        throw new Fail("No such speciality: " + id);
    }

    private static Map<String, Object> speciality(State state, State.Speciality s) {
        String categoryName = null;
        for (State.SpecialityCategory c : state.specialityCategories) {
            if (c.id.equals(s.categoryId)) categoryName = c.name;
        }
        return obj("id", s.id, "name", s.name, "categoryId", s.categoryId, "categoryName", categoryName,
                "descripe", s.descripe, "url", s.url);
    }

    /** The sum of the days of the user's passed entries. */
    private static long balance(State state, String userId) {
        long sum = 0;
        for (State.Elite e : state.elites) {
            if (e.userId.equals(userId) && "2".equals(e.status)) sum += e.dayNum;
        }
        return sum;
    }
}
