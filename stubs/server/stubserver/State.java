// Stand-in for the app's backend (the real server is not available), written for this project.
// The in-memory state every answer is computed from, seeded from seed.json on the class path.
// The server runs each handler while holding this object's lock; the methods are synchronized too.
package stubserver;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class State {

    public static final class User {
        public String id, loginName, password, name, no, mobile, photo, idCard;
        public String companyId, companyName;
        public String userType;    // "1" = administrator
        public String detailsType; // "1" = personal details filled in, "0" = not yet
        public String isAllow;     // "1" or "0"
        public long integrationNum; // coin (启航币) balance
        public long points;         // points (积分) balance
    }

    public static final class Version {
        public String paramValue, isForce, url;
    }

    public static final class Support {
        public String phone; // "label:number"; the app splits on ':' and dials the second half
        public String qq;
    }

    /** Exchange rate: integrationNum coins for scoreNum points (both non-zero). */
    public static final class ExchangeRate {
        public int integrationNum, scoreNum;
    }

    public static final class PushMessage {
        public String id, title, content, createDate; // createDate "yyyy-MM-dd HH:mm:ss"
    }

    /** One entry of a user's coin ledger. */
    public static final class LedgerEntry {
        public String id, businessName;
        public String transDate;    // "yyyy-MM-dd HH:mm:ss"
        public String status;       // "0" pending, "1" done, "2" rejected (as MyIntegralExchangeAdapter shows)
        public long transAccount;   // coins moved
        public long transCount;     // quantity (for a points exchange: the points spent)
        public String type;         // "1" income, "2" expenditure
    }

    /** A talent-market task. */
    public static final class TalentTask {
        public String id, title, content, phoneNum;
        public String taskStatus;  // "1" open, "2" ended
        public String createDate;  // "yyyy-MM-dd HH:mm:ss"
        public int rewardNum;
    }

    /** One user's grab of a talent-market task. */
    public static final class TalentGrab {
        public String userId, marketId;
        public String receiptType; // "1" in progress, "2" grabbed, "3" completed, "4" ended
        public String createDate;  // "yyyy-MM-dd HH:mm:ss"
        public int actualReward;
    }

    /** A good of the coin shop; goodsCount is the stock, goodsMaxCount the limit a person (0: none). */
    public static final class Goods {
        public String id, goodsName, goodsImg, goodsIntroduction;
        public long goodsPrice;
        public int goodsCount, goodsMaxCount;
    }

    /** An exchange of goods for coins, listed among the user's exchanges and shown with its progress. */
    public static final class Exchange {
        public String id, userId, goodsId, addressId;
        public String businessName;  // the goods name
        public String transDate;     // "yyyy-MM-dd HH:mm:ss"
        public String status;        // "0" under review, "1" exchanged, "2" refused
        public long transAccount;    // the coins it cost
        public int transCount;
        public String goodsImg, transDescribe;
        public String approverName, approvalContent, logisticsCompany, trackingNumber;
    }

    /** A user's shipping address (one a user). */
    public static final class Address {
        public String id, receiverName, phone, address;
    }

    /** A node of a three-level category tree; top-level nodes have pid "1". */
    public static final class SpecialityCategory {
        public String id, pid, name, specialityCode;
        public int level;
    }

    /** An achievement category; daysNum is the days an entry under it counts, isEnter "0" fixes them. */
    public static final class ElitesCategory {
        public String id, pid, name, elitesCode, daysNum, isEnter;
        public int level;
    }

    /** One of a user's specialities; url names the picture. */
    public static final class Speciality {
        public String id, userId, name, categoryId, descripe, url;
    }

    /** An in (days > 0) or out (days < 0) entry; status "1" under review, "2" passed, "3" refused. */
    public static final class Elite {
        public String id, userId, name, descripe, categoryId, picture, creDate, status, approvalContent;
        public int dayNum;
    }

    /** A user's resume (PersonalInformationBean in the app); experiences is never null. */
    public static final class Resume {
        public String id, userId, photoUrl, birthday, sex, politicalStatus, participateWorkTime;
        public String workCompany, workPost, employmentDegree, employmentDegreeTime;
        public String employmentDegreeSchool, employmentDegreeMajor, highestDegree, highestDegreeTime;
        public String highestDegreeSchool, highestDegreeMajor, technicalSpecialty, skillLevel;
        public String memo, personNo, phoneNum;
        public List<Experience> experiences = new ArrayList<>();
    }

    /** One training experience of a resume (ExperienceResponse in the app). */
    public static final class Experience {
        public String id, historyWorkCompany, startTime, endTime, content;
    }

    /** A talk-board post; pictures are object-store keys, upvoters and collectors user ids. */
    public static final class Post {
        public String id, userId, title, context;
        public long createTime; // milliseconds
        public List<String> pictures = new ArrayList<>();
        public List<String> upvoters = new ArrayList<>();
        public List<String> collectors = new ArrayList<>();
    }

    /** A comment on a post; repliesId names the comment it answers ("" or null for none). */
    public static final class Comment {
        public String id, postbarId, userId, replyContent, repliesId;
        public long replyTime; // milliseconds
    }

    /** A company article; content is HTML, its pictures' src paths start at the server root. */
    public static final class Article {
        public String id, companyId, title, createDate, content; // createDate "yyyy-MM-dd HH:mm:ss"
        public Picture picture; // the article's picture, or null
    }

    /** A picture the server draws: a plain PNG of this size and colour ("RRGGBB"). */
    public static final class Picture {
        public int width, height;
        public String color;
    }

    /** The shape of seed.json. */
    private static final class Seed {
        List<User> users;
        Version version;
        Support support;
        ExchangeRate exchangeRate;
        List<PushMessage> pushMessages;
        List<TalentTask> talentTasks;
        List<TalentGrab> talentGrabs;
        List<Goods> goods;
        List<Exchange> exchanges;
        Map<String, List<LedgerEntry>> ledgers; // userId -> entries, oldest first
        List<SpecialityCategory> specialityCategories;
        List<ElitesCategory> elitesCategories;
        List<Speciality> specialities;
        List<Elite> elites;
        List<Resume> resumes;
        List<Post> posts;
        List<Comment> comments;
        List<Article> articles;
        Map<String, List<String>> articleReads; // userId -> ids of the articles read
    }

    public final List<User> users;
    public final Version version;
    public final Support support;
    public final ExchangeRate exchangeRate;
    public final List<PushMessage> pushMessages;
    public final List<TalentTask> talentTasks;
    public final List<TalentGrab> talentGrabs;
    public final List<Goods> goods;
    public final List<Exchange> exchanges;                                      // oldest first
    public final Map<String, Address> addresses = new HashMap<>();              // userId -> address
    public final List<SpecialityCategory> specialityCategories;
    public final List<ElitesCategory> elitesCategories;
    public final List<Speciality> specialities;
    public final List<Elite> elites;
    public final List<Resume> resumes;
    public final List<Post> posts;
    public final List<Comment> comments;
    /** The object store's bucket "hlqh": key -> bytes. */
    public final Map<String, byte[]> objects = new HashMap<>();
    /** Temporary store credentials handed out: securityToken -> accessKeyId. */
    public final Map<String, String> storeTokens = new HashMap<>();
    public final List<Article> articles;
    public final Map<String, Set<String>> articleReads = new HashMap<>(); // userId -> article ids
    private final Map<String, String> sessions = new HashMap<>();              // sessionId -> userId
    private final Map<String, List<LedgerEntry>> ledgers = new HashMap<>();    // userId -> entries

    private State(Seed s) {
        if (s == null || s.users == null || s.version == null || s.support == null
                || s.exchangeRate == null || s.pushMessages == null || s.posts == null || s.comments == null) {
            throw new IllegalArgumentException("seed is missing a section");
        }
        if (s.exchangeRate.integrationNum <= 0 || s.exchangeRate.scoreNum <= 0) {
            throw new IllegalArgumentException("seed exchangeRate must be positive");
        }
        for (User u : s.users) {
            if (u.id == null || u.loginName == null || u.password == null || u.idCard == null) {
                throw new IllegalArgumentException("seed user needs id, loginName, password and idCard");
            }
        }
        users = new ArrayList<>(s.users);
        version = s.version;
        support = s.support;
        exchangeRate = s.exchangeRate;
        pushMessages = new ArrayList<>(s.pushMessages);
        talentTasks = new ArrayList<>(s.talentTasks);
        talentGrabs = new ArrayList<>(s.talentGrabs);
        goods = s.goods == null ? new ArrayList<Goods>() : new ArrayList<>(s.goods);
        exchanges = s.exchanges == null ? new ArrayList<Exchange>() : new ArrayList<>(s.exchanges);
        if (s.ledgers != null) {
            for (Map.Entry<String, List<LedgerEntry>> e : s.ledgers.entrySet()) {
                ledgers.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
        specialityCategories = listOf(s.specialityCategories);
        elitesCategories = listOf(s.elitesCategories);
        specialities = listOf(s.specialities);
        elites = listOf(s.elites);
        resumes = s.resumes == null ? new ArrayList<Resume>() : new ArrayList<>(s.resumes);
        for (Resume r : resumes) {
            if (r.experiences == null) r.experiences = new ArrayList<>();
        }
        posts = new ArrayList<>(s.posts);
        comments = new ArrayList<>(s.comments);
        if (s.articles == null || s.articleReads == null) throw new IllegalArgumentException("seed is missing articles");
        articles = new ArrayList<>(s.articles);
        for (Map.Entry<String, List<String>> e : s.articleReads.entrySet()) {
            articleReads.put(e.getKey(), new HashSet<>(e.getValue()));
        }
    }

    private static <T> List<T> listOf(List<T> seeded) {
        return seeded == null ? new ArrayList<T>() : new ArrayList<>(seeded);
    }

    /** A fresh state from stubserver/seed.json on the class path. */
    public static State fromSeed() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver/seed.json is not on the class path");
            return fromJson(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    public static State fromJson(Reader json) {
        try {
            return new State(StubServer.GSON.fromJson(json, Seed.class));
        } catch (JsonParseException e) {
            throw new IllegalArgumentException("bad seed JSON", e);
        }
    }

    // ---- users ----

    public synchronized User userById(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    public synchronized User userByLoginName(String loginName) {
        for (User u : users) if (u.loginName.equals(loginName)) return u;
        return null;
    }

    public synchronized User userByIdCard(String idCard) {
        for (User u : users) if (u.idCard.equalsIgnoreCase(idCard)) return u;
        return null;
    }

    // ---- sessions ----

    /** Opens a new session for the user and returns its random id. */
    public synchronized String openSession(User u) {
        String sessionId = newId();
        sessions.put(sessionId, u.id);
        return sessionId;
    }

    /** The user of an open session whose id and user both match, else null. */
    public synchronized User sessionUser(String userId, String sessionId) {
        if (userId == null || sessionId == null || !userId.equals(sessions.get(sessionId))) return null;
        return userById(userId);
    }

    public synchronized void closeSession(String sessionId) {
        sessions.remove(sessionId);
    }

    // ---- push messages ----

    public synchronized List<PushMessage> pushMessagesNewestFirst() {
        List<PushMessage> list = new ArrayList<>(pushMessages);
        Collections.sort(list, (a, b) -> {
            int c = b.createDate.compareTo(a.createDate);
            return c != 0 ? c : b.id.compareTo(a.id);
        });
        return list;
    }

    // ---- talent market ----

    public synchronized TalentTask talentTask(String id) {
        for (TalentTask t : talentTasks) if (t.id.equals(id)) return t;
        return null;
    }

    public synchronized List<TalentTask> talentTasksNewestFirst() {
        List<TalentTask> list = new ArrayList<>(talentTasks);
        Collections.sort(list, (a, b) -> {
            int c = b.createDate.compareTo(a.createDate);
            return c != 0 ? c : b.id.compareTo(a.id);
        });
        return list;
    }

    /** The user's grab of the task, or null. */
    public synchronized TalentGrab talentGrab(String userId, String marketId) {
        for (TalentGrab g : talentGrabs) if (g.userId.equals(userId) && g.marketId.equals(marketId)) return g;
        return null;
    }

    /** The user's grabs, newest first. */
    public synchronized List<TalentGrab> talentGrabsNewestFirst(String userId) {
        List<TalentGrab> list = new ArrayList<>();
        for (TalentGrab g : talentGrabs) if (g.userId.equals(userId)) list.add(g);
        Collections.sort(list, (a, b) -> b.createDate.compareTo(a.createDate));
        return list;
    }

    // ---- company articles ----

    /** The articles of the company, newest first. */
    public synchronized List<Article> articlesNewestFirst(String companyId) {
        List<Article> list = new ArrayList<>();
        for (Article a : articles) if (a.companyId.equals(companyId)) list.add(a);
        Collections.sort(list, (a, b) -> {
            int c = b.createDate.compareTo(a.createDate);
            return c != 0 ? c : b.id.compareTo(a.id);
        });
        return list;
    }

    public synchronized Article article(String id) {
        for (Article a : articles) if (a.id.equals(id)) return a;
        return null;
    }

    /** The ids of the articles the user has read (the live set). */
    public synchronized Set<String> articlesRead(String userId) {
        Set<String> set = articleReads.get(userId);
        if (set == null) articleReads.put(userId, set = new HashSet<>());
        return set;
    }

    // ---- coin ledger ----

    /** The user's ledger, oldest first (the live list; callers hold the state lock). */
    public synchronized List<LedgerEntry> ledger(String userId) {
        List<LedgerEntry> list = ledgers.get(userId);
        if (list == null) ledgers.put(userId, list = new ArrayList<>());
        return list;
    }

    public synchronized LedgerEntry addLedgerEntry(String userId, String businessName, String status,
                                                   long transAccount, long transCount, String type) {
        LedgerEntry e = new LedgerEntry();
        e.id = newId();
        e.businessName = businessName;
        e.transDate = now();
        e.status = status;
        e.transAccount = transAccount;
        e.transCount = transCount;
        e.type = type;
        ledger(userId).add(e);
        return e;
    }

    // ---- resumes ----
    /** The user's resume, or null when none is stored. */
    public synchronized Resume resume(String userId) {
        for (Resume r : resumes) if (r.userId.equals(userId)) return r;
        return null;
    }

    // ---- helpers ----

    /** A random 32-hex-digit id. */
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
