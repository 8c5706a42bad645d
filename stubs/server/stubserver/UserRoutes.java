// Stand-in for the app's backend (the real server is not available), written for this project.
// Login, session, account, version and project-push routes (paths as declared in NetworkService).
package stubserver;

import static stubserver.StubServer.obj;

import java.util.List;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state();

        // LoginActivity sends userName (the work number) and password; reads the fields below.
        server.route("f/user/login/login", req -> {
            String userName = req.require("userName"), password = req.require("password");
            State.User u = state.userByLoginName(userName.trim());
            if (u == null || !u.password.equals(password)) throw new Fail("Wrong work number or password");
            return obj("id", u.id, "sessionId", state.openSession(u), "name", u.name, "loginName", u.loginName,
                    "no", u.no, "mobile", u.mobile, "photo", u.photo, "companyId", u.companyId,
                    "companyName", u.companyName, "detailsType", u.detailsType, "userType", u.userType,
                    "isAllow", u.isAllow, "integrationNum", u.integrationNum);
        });

        // "Forgot work number": idCard -> loginName.
        server.route("f/user/login/getByIdCard", req -> {
            State.User u = state.userByIdCard(req.require("idCard").trim());
            if (u == null) throw new Fail("No user is registered with this ID card number");
            return obj("loginName", u.loginName);
        });

        // GET; PhoneResponse.DataBean reads phone ("label:number") and qq.
        server.route("f/user/login/prompt", req -> obj("phone", state.support.phone, "qq", state.support.qq));

        // Sent without session headers, with modelVersion ("android") and nowVersion.
        server.route("f/parameter/getVersion", req -> obj("paramValue", state.version.paramValue,
                "isForce", state.version.isForce, "url", state.version.url));

        // AdministratorsActivity: userId, pageNo (from 1), pageSize; reads data.list and data.lastPage.
        server.route("f/pushmessage/pushMessage/list", req -> {
            req.self();
            int pageNo = req.intParam("pageNo", 1), pageSize = req.intParam("pageSize", 10);
            if (pageNo < 1 || pageSize < 1) throw new Fail("pageNo and pageSize must be at least 1");
            List<State.PushMessage> all = state.pushMessagesNewestFirst();
            long from = (long) (pageNo - 1) * pageSize, to = Math.min(all.size(), from + pageSize);
            List<State.PushMessage> page = from >= all.size() ? all.subList(0, 0) : all.subList((int) from, (int) to);
            return obj("pageNo", pageNo, "pageSize", pageSize, "count", all.size(),
                    "firstPage", pageNo == 1, "lastPage", to >= all.size(), "list", page);
        });

        // Ends the session named by the headers; later calls with it get NOT_LOGGED_IN.
        server.route("f/user/login/loginOut", req -> {
            req.self();
            state.closeSession(req.header("session_id"));
            return null;
        });

        // ModifyPasswordActivity: userId, password (new), oldPassword.
        server.route("f/user/user/editPassword", req -> {
            State.User u = req.self();
            String oldPassword = req.require("oldPassword"), password = req.require("password");
            if (!u.password.equals(oldPassword)) throw new Fail("The old password is wrong");
            u.password = password;
            return null;
        });

        // ModifyPhoneActivity sends userId and mobile WITHOUT session headers, so no login check.
        server.route("f/user/user/saveMobile", req -> {
            State.User u = state.userById(req.require("userId"));
            if (u == null) throw new Fail("No such user");
            u.mobile = req.require("mobile").trim();
            return null;
        });
    }
}
