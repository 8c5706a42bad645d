// Stand-in for the app's backend (the real server is not available), written for this project.
// Talk-board routes (paths as declared in NetworkService): the post lists, a post, likes and
// collections, comments and replies, posting and deleting; and the object store's temporary
// credentials (f/file/getToken). Flags as the app reads them: isUpvote/isCollection "0" = on, "1" = off.
package stubserver;

import static stubserver.StubServer.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

final class TalkRoutes {

    private TalkRoutes() {
    }

    static void register(StubServer server) {
        // All posts; then the user's own; then those the user collected. Paged, newest first.
        server.route("f/postbar/postbar/list", req -> postPage(req, req.self(), p -> true));
        server.route("f/postbar/postbar/getMyUpPostBar", req -> {
            State.User u = req.self();
            return postPage(req, u, p -> p.userId.equals(u.id));
        });
        server.route("f/postbar/postbar/getMyCollPostBar", req -> {
            State.User u = req.self();
            return postPage(req, u, p -> p.collectors.contains(u.id));
        });

        // userId, id
        server.route("f/postbar/postbar/getPostbar", req -> postJson(req.state(), post(req, "id"), req.self()));

        // userId, postbarId: toggle the user's like / collection.
        server.route("f/postbar/postbar/userUpvates", req -> {
            State.User u = req.self();
            toggle(post(req, "postbarId").upvoters, u.id);
            return null;
        });
        server.route("f/postbar/postbar/collectionData", req -> {
            State.User u = req.self();
            toggle(post(req, "postbarId").collectors, u.id);
            return null;
        });

        // postbarId, userId, replyContent, repliesId ("" for a plain comment).
        server.route("f/postbar/postbar/saveReplies", req -> {
            State.User u = req.self();
            State.Post p = post(req, "postbarId");
            String content = req.param("replyContent");
            if (content == null || content.trim().isEmpty()) throw new Fail("The comment is empty");
            String repliesId = req.param("repliesId");
            if (repliesId != null && !repliesId.isEmpty()) {
                State.Comment to = comment(req.state(), repliesId);
                if (to == null || !to.postbarId.equals(p.id)) throw new Fail("No such comment on this post");
                if (to.userId.equals(u.id)) throw new Fail("You cannot reply to your own comment");
            }
            State.Comment c = new State.Comment();
            c.id = State.newId();
            c.postbarId = p.id;
            c.userId = u.id;
            c.replyContent = content.trim();
            c.repliesId = repliesId == null ? "" : repliesId;
            c.replyTime = System.currentTimeMillis();
            req.state().comments.add(c);
            return null;
        });

        // postbarId, pageNo, pageSize: the comments, newest first, each with the one it answers.
        server.route("f/postbar/postbar/findComment", req -> {
            req.user();
            State state = req.state();
            State.Post p = post(req, "postbarId");
            List<State.Comment> all = new ArrayList<>();
            for (State.Comment c : state.comments) if (c.postbarId.equals(p.id)) all.add(0, c);
            all.sort((a, b) -> Long.compare(b.replyTime, a.replyTime));
            List<Object> list = new ArrayList<>();
            Map<String, Object> page = page(req, all, list);
            for (Object o : new ArrayList<>(list)) {
                State.Comment c = (State.Comment) o;
                State.User author = state.userById(c.userId);
                Map<String, Object> m = obj("id", c.id, "userId", c.userId, "userName", author == null ? "" : author.name,
                        "replyContent", c.replyContent, "replyTime", c.replyTime);
                State.Comment to = c.repliesId == null || c.repliesId.isEmpty() ? null : comment(state, c.repliesId);
                if (to != null) {
                    State.User toUser = state.userById(to.userId);
                    m.put("toUserName", toUser == null ? "" : toUser.name);
                    m.put("toReplyContent", to.replyContent);
                    m.put("toReplyTime", to.replyTime);
                }
                list.set(list.indexOf(o), m);
            }
            return page;
        });

        // userId, title, context, pictureUrl (stored keys joined by commas, or ""). Published at once.
        server.route("f/postbar/postbar/addPostbar", req -> {
            State.User u = req.self();
            String title = req.param("title"), context = req.param("context");
            if (title == null || title.trim().isEmpty() || context == null || context.trim().isEmpty()) {
                throw new Fail("Title and content are required");
            }
            State.Post p = new State.Post();
            p.id = State.newId();
            p.userId = u.id;
            p.title = title.trim();
            p.context = context.trim();
            p.createTime = System.currentTimeMillis();
            String pictureUrl = req.param("pictureUrl");
            if (pictureUrl != null) {
                for (String key : pictureUrl.split(",")) {
                    if (key.trim().isEmpty()) continue;
                    if (!req.state().objects.containsKey(key.trim())) throw new Fail("Picture not uploaded: " + key.trim());
                    p.pictures.add(key.trim());
                }
            }
            req.state().posts.add(p);
            return null;
        });

        // userId, postbarIds ("a,b," with a trailing comma): deletes those posts of the user's.
        server.route("f/postbar/postbar/deleteMyPostbar", req -> {
            State.User u = req.self();
            State state = req.state();
            Set<String> ids = new LinkedHashSet<>();
            for (String id : req.require("postbarIds").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            if (ids.isEmpty()) throw new Fail("No posts named");
            for (String id : ids) {
                State.Post p = findPost(state, id);
                if (p == null) throw new Fail("No such post: " + id);
                if (!p.userId.equals(u.id)) throw new Fail("Not your post: " + id);
            }
            state.posts.removeIf(p -> ids.contains(p.id));
            state.comments.removeIf(c -> ids.contains(c.postbarId));
            return null;
        });

        // userId: temporary credentials for the object store, valid for an hour.
        server.route("f/file/getToken", req -> {
            req.self();
            String accessKeyId = "STS." + State.newId(), securityToken = State.newId();
            req.state().storeTokens.put(securityToken, accessKeyId);
            SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            return obj("accessKeyId", accessKeyId, "accessKeySecret", State.newId(), "securityToken", securityToken,
                    "expiration", gmt.format(new Date(System.currentTimeMillis() + 3600_000L)));
        });
    }

    private static Map<String, Object> postPage(Request req, State.User u, Predicate<State.Post> filter) {
        State state = req.state();
        List<State.Post> all = new ArrayList<>();
        for (State.Post p : state.posts) if (filter.test(p)) all.add(0, p); // later added first on equal times
        all.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<Object> list = new ArrayList<>();
        Map<String, Object> page = page(req, all, list);
        for (int i = 0; i < list.size(); i++) list.set(i, postJson(state, (State.Post) list.get(i), u));
        return page;
    }

    /** Fills list with the requested page of all and returns the page object holding it. */
    private static Map<String, Object> page(Request req, List<?> all, List<Object> list) {
        int pageNo = req.intParam("pageNo", 1), pageSize = req.intParam("pageSize", 10);
        if (pageNo < 1 || pageSize < 1) throw new Fail("pageNo and pageSize must be at least 1");
        long from = (long) (pageNo - 1) * pageSize, to = Math.min(all.size(), from + pageSize);
        if (from < all.size()) list.addAll(all.subList((int) from, (int) to));
        return obj("pageNo", pageNo, "pageSize", pageSize, "count", all.size(),
                "firstPage", pageNo == 1, "lastPage", to >= all.size(), "list", list);
    }

    private static Map<String, Object> postJson(State state, State.Post p, State.User u) {
        State.User author = state.userById(p.userId);
        int replies = 0;
        for (State.Comment c : state.comments) if (c.postbarId.equals(p.id)) replies++;
        List<Object> pictures = new ArrayList<>();
        for (String key : p.pictures) pictures.add(obj("pictureUrl", key));
        return obj("id", p.id, "userId", p.userId, "userName", author == null ? "" : author.name,
                "photo", author == null ? "" : author.photo, "title", p.title, "context", p.context,
                "createTime", p.createTime, "upvoteCount", p.upvoters.size(), "replyCount", replies,
                "isUpvote", p.upvoters.contains(u.id) ? "0" : "1",
                "isCollection", p.collectors.contains(u.id) ? "0" : "1", "pictureList", pictures);
    }

    private static State.Post post(Request req, String param) {
        State.Post p = findPost(req.state(), req.require(param));
        if (p == null) throw new Fail("No such post");
        return p;
    }

    private static State.Post findPost(State state, String id) {
        for (State.Post p : state.posts) if (p.id.equals(id)) return p;
        return null;
    }

    private static State.Comment comment(State state, String id) {
        for (State.Comment c : state.comments) if (c.id.equals(id)) return c;
        return null;
    }

    private static void toggle(List<String> ids, String id) {
        if (!ids.remove(id)) ids.add(id);
    }
}
