// Stand-in for the app's backend (the real server is not available), written for this project.
// Company article routes: the list with each article's read flag, one article, the unread count,
// and the pictures of the articles (plain PNGs drawn from the state).
package stubserver;

import static stubserver.StubServer.obj;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class ArticleRoutes {

    private ArticleRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state();

        // ArticleListActivity: userId, pageNo (from 1), pageSize; reads data.list (id, title,
        // createDate, isReaded "1"/"0") and data.lastPage.
        server.route("f/article/articleCompany/list", req -> {
            State.User u = req.self();
            int pageNo = req.intParam("pageNo", 1), pageSize = req.intParam("pageSize", 10);
            if (pageNo < 1 || pageSize < 1) throw new Fail("pageNo and pageSize must be at least 1");
            List<State.Article> all = state.articlesNewestFirst(u.companyId);
            Set<String> read = state.articlesRead(u.id);
            long from = (long) (pageNo - 1) * pageSize, to = Math.min(all.size(), from + pageSize);
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = (int) Math.min(from, all.size()); i < to; i++) {
                State.Article a = all.get(i);
                page.add(obj("id", a.id, "title", a.title, "createDate", a.createDate,
                        "isReaded", read.contains(a.id) ? "1" : "0"));
            }
            return obj("pageNo", pageNo, "pageSize", pageSize, "count", all.size(),
                    "firstPage", pageNo == 1, "lastPage", to >= all.size(), "list", page);
        });

        // ArticleContentActivity: articleId, userId; reads data.content (HTML). Marks it read.
        // Picture paths in the content ("/hlqh/...") become absolute URLs on the Host asked.
        server.route("f/article/articleCompany/get", req -> {
            State.User u = req.self();
            State.Article a = companyArticle(state, u, req.require("articleId"));
            state.articlesRead(u.id).add(a.id);
            String content = a.content.replace("src=\"/", "src=\"http://" + req.header("Host") + "/");
            return obj("id", a.id, "title", a.title, "createDate", a.createDate, "content", content);
        });

        // BigDataFragment: userId; data is the number of the company's articles the user hasn't read.
        server.route("f/article/articleCompany/count", req -> {
            State.User u = req.self();
            int unread = 0;
            for (State.Article a : state.articlesNewestFirst(u.companyId)) {
                if (!state.articlesRead(u.id).contains(a.id)) unread++;
            }
            return unread;
        });

        // The picture of an article (articleId), as the img tags of its content name it. An image
        // loader sends no session headers.
        server.route("f/article/articleCompany/picture", req -> {
            State.Article a = state.article(req.require("articleId"));
            if (a == null || a.picture == null) throw new Fail("No such picture");
            return new StubServer.Bytes("image/png", png(a.picture));
        });
    }

    private static State.Article companyArticle(State state, State.User u, String id) {
        State.Article a = state.article(id);
        if (a == null || !a.companyId.equals(u.companyId)) throw new Fail("No such article");
        return a;
    }

    private static byte[] png(State.Picture p) throws IOException {
        BufferedImage image = new BufferedImage(p.width, p.height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode("#" + p.color).getRGB();
        for (int y = 0; y < p.height; y++) {
            for (int x = 0; x < p.width; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
