// Stand-in for the app's backend (the real server is not available), written for this project.
// Points (积分) and coin (启航币) routes: balances, exchange rate, and exchanging points for coins.
package stubserver;

import static stubserver.StubServer.obj;

final class ScoreRoutes {

    private ScoreRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state();

        // IntegralResponse.DataBean: balance = points, integrationBalance = coins; the rate is
        // integrationNum coins for scoreNum points (IntegralExchangeQHBActivity divides by both).
        server.route("f/score/score/getScore", req -> {
            State.User u = req.self();
            return obj("id", u.id, "companyId", u.companyId, "balance", u.points,
                    "integrationBalance", u.integrationNum,
                    "integrationNum", state.exchangeRate.integrationNum, "scoreNum", state.exchangeRate.scoreNum);
        });

        // transAmount = the points spent; they become coins at the rate (rounded down) and the
        // exchange is recorded as an income entry in the user's coin ledger.
        server.route("f/score/score/transScore", req -> {
            State.User u = req.self();
            req.require("transAmount");
            long points = req.longParam("transAmount", 0);
            if (points <= 0) throw new Fail("The amount to exchange must be greater than 0");
            if (points > u.points) throw new Fail("Not enough points (balance " + u.points + ")");
            State.ExchangeRate rate = state.exchangeRate;
            long coins = points * rate.integrationNum / rate.scoreNum;
            if (coins <= 0) {
                throw new Fail("Too few points: " + rate.scoreNum + " points make " + rate.integrationNum + " coins");
            }
            u.points -= points;
            u.integrationNum += coins;
            state.addLedgerEntry(u.id, "积分兑换启航币", "1", coins, points, "1");
            return null;
        });
    }
}
