/*
 * Part of the stand-in for the app's server (see StandInServer): the answer of each path the app
 * calls, computed from the request, from server-data.json and from what the app changed while the
 * server runs (accounts, tokens, SMS codes, passwords, profile, favourites, my games, search
 * history, messages read, coupons, cards, tasks, wallet, orders, invitations). Paths that need a
 * login refuse a missing or unknown token. Outside payments only answer an order to pay.
 */
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import standin.server.StandInServer.Refused;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers every path the app calls. The constructor first turns the relative days and minutes in
 * the data into real dates. register then ties each path to a lambda or method that reads the
 * request parameters p. Bad input is refused by throwing Refused with a message for the user. All
 * state lives in this one object: users, tokens, orders and event lines, plus the data objects,
 * whose coupon stock is changed in place.
 */
final class AppPaths {

    /** The content of server-data.json. */
    static final class Data {
        /**
         * cards is keyed by category id as text. Key "4" is the newcomer card, which is claimed
         * for free and cannot be ordered.
         */
        Map<String, Object> app_info, tips, vip_card_tips, wechat;
        String gzh, look, tutorial_video, profit_percent, invitation_content;
        List<String> qq, phone, task_log, welfare_top;
        List<Map<String, Object>> splash, categories, recommend, vip_cards, tasks, messages;
        List<Integer> banners, levels;
        /**
         * Named lists of game ids, such as heavy, new_top, boutique, live, low and card_games,
         * read through list(name, max).
         */
        Map<String, List<Integer>> lists;
        Map<String, Map<String, Object>> cards;
        List<Game> games;
        List<Coupon> coupons;
        List<User> accounts;
    }

    /** A game; its servers open at `open` every `every` days from day `from`; vip: the charge of V1, V2, … */
    static final class Game {
        /**
         * released is days until release: more than 0 means not yet out, so subscribe is 1. shots
         * 2 picks landscape screenshots, any other value portrait ones. every falls back to 1 step
         * in servers() when not positive.
         */
        int id, cat, heat, downloads, released, shots, from, every = 1, online;
        /**
         * first and next are discounts in tenths, parsed as numbers. For example "3.8" makes
         * quickRecharge charge 100 × 3.8 / 10 = 38.00.
         */
        String name, bt, discount, first, next, intro, open;
        boolean h5, video;
        List<String> tags = new ArrayList<>(), vip = new ArrayList<>();
        List<Integer> same = new ArrayList<>();
        List<Map<String, Object>> gifts = new ArrayList<>(), acts = new ArrayList<>();
    }

    static final class Coupon {
        /**
         * game_id 0 means the coupon works for all games. days is how long a coupon stays valid
         * after it is received. left_num is stock shared by all users and is decremented in place
         * by codeExchange.
         */
        int id, type, left_num, days, game_id;
        /**
         * limit is the minimum recharge total, as a decimal string. For integral coupons,
         * sent_value is the 7币 price, parsed by num.
         */
        String name, limit, par_value, sent_value, code;
        /**
         * integral coupons are bought with 7币, and coupons with a code are got by exchange code.
         * The rest are plain coupons, the only ones counted by gameCouponList and couponNum.
         */
        boolean integral;
    }

    static final class User {
        int id, age_status, allow_withdrawal, experience, seven_balance, vip_card_day;
        String phone, account, password, nickname, real_name, idcard, head_img;
        /**
         * recharge_balance can be withdrawn or spent with pay_way 3. welfare_balance only offsets
         * game recharges. cumulative totals what was paid from the wallet.
         */
        BigDecimal recharge_balance = BigDecimal.ZERO, welfare_balance = BigDecimal.ZERO, cumulative = BigDecimal.ZERO;
        BigDecimal unclaimed_profit = BigDecimal.ZERO, total_profit = BigDecimal.ZERO;
        boolean wechat_bound, new_card, vip_bought;
        List<Integer> favourites = new ArrayList<>(), games = new ArrayList<>();
        List<String> history = new ArrayList<>();
        Set<Integer> read = new HashSet<>();
        Set<String> cards_bought = new HashSet<>();
        /**
         * Log entries are maps keyed as log() writes them. Entries loaded from data get pay_time
         * built in the constructor.
         */
        List<Map<String, Object>> coupons = new ArrayList<>(), orders = new ArrayList<>(), invitees = new ArrayList<>(),
                profits = new ArrayList<>(), recharge_log = new ArrayList<>(), welfare_log = new ArrayList<>(),
                seven_log = new ArrayList<>();
        /**
         * The transient fields are filled at run time. vipEnd comes from vip_card_day or from
         * login. today, signed, done and received are reset by day() when the date changes.
         */
        transient LocalDate vipEnd, today;
        transient boolean signed;
        /**
         * Ids of messages already pushed by checkMessageAndCoupon. This set is never cleared, so
         * each message is pushed at most once per user while the server runs.
         */
        transient Set<Integer> notified = new HashSet<>();
        /**
         * done maps a task type to how many times it was done today. received maps a task id to
         * how many rewards were taken today.
         */
        transient Map<Integer, Integer> done = new HashMap<>(), received = new HashMap<>();
    }

    /** An order made by cardOrder, vipCardOrder, quickRecharge or user/walletPayment. */
    static final class Order {
        /**
         * kind is one of card, vip, topup or game, and it decides what payment does once the order
         * is paid. product is the card id, used for card orders.
         */
        String sn, kind, title, product;
        User user;
        Game game;
        /**
         * amount is what must be paid. total is the recharge before discount, coupon and welfare,
         * and is set only for game orders. welfare is the welfare balance to deduct when paid.
         */
        BigDecimal amount, total, welfare = BigDecimal.ZERO;
        /**
         * coupon is the held coupon id to mark used on payment, 0 for none. days is the VIP days a
         * card or vip order grants.
         */
        int coupon, days;
        /**
         * reported is set by tt/order/report, so tt/getUserOrder moves on to another paid order.
         */
        boolean paid, reported;
    }

    /**
     * Fixed-width format, so texts in it sort as strings in time order. newest relies on that.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("MM-dd HH:mm");

    private final String base;
    private final Data data;
    /**
     * Keyed by id in data order, so sorted() keeps data order between games with equal keys, since
     * Stream.sorted is stable on ordered streams.
     */
    private final Map<Integer, Game> games = new LinkedHashMap<>();
    /**
     * Category id, as text, to its type_name, read by type().
     */
    private final Map<String, String> categories = new HashMap<>();
    /**
     * A new list over the data's User objects, so phone registration can add users.
     */
    private final List<User> users;
    /**
     * Login token to user. A user may hold several tokens, and logout removes only the one sent.
     */
    private final Map<String, User> tokens = new HashMap<>();
    /**
     * Every order by serial number. Orders are never removed, so pending() can refuse paying an
     * order twice.
     */
    private final Map<String, Order> orders = new HashMap<>();
    /**
     * For each "owner|deviceId" key, the last token checkFresh saw.
     */
    private final Map<String, String> fresh = new HashMap<>();
    /**
     * Newest-first lines of what users did, shown by lines() ahead of the fixed lines from the
     * data.
     */
    private final List<String> taskEvents = new ArrayList<>(), welfareEvents = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Phone to its current six-digit code. A new send overwrites the old code. updatePassword and
     * phone login remove it, but checkUpdatePassword does not.
     */
    final Map<String, String> smsCodes = new HashMap<>();
    /**
     * nextOrder is the per-run counter that sn() pads to four digits.
     */
    private int nextUserId = 20001, nextOrder = 1;

    AppPaths(String base, Data data) {
        this.base = base;
        this.data = data;
        data.games.forEach(g -> games.put(g.id, g));
        data.categories.forEach(c -> categories.put("" + num(c.get("id")), (String) c.get("type_name")));
        // From here on, the seeded users are prepared so their loaded logs carry real dates.
        users = new ArrayList<>(data.accounts);
        for (User u : users) {
            // vip_card_day in the data is the number of VIP days left from today.
            u.vipEnd = LocalDate.now().plusDays(u.vip_card_day);
            for (List<Map<String, Object>> log : List.of(u.orders, u.recharge_log, u.welfare_log, u.seven_log, u.profits)) {
                // Each loaded log entry's relative day and time become one pay_time. For example,
                // day -1 with time "09:30:00" gives yesterday's date followed by "09:30:00".
                log.forEach(e -> e.put("pay_time", date(e.remove("day")) + " " + e.remove("time")));
            }
            // Invitees have no time in the data and get 10:00:00.
            u.invitees.forEach(e -> e.put("created_at", date(e.remove("day")) + " 10:00:00"));
            u.coupons.forEach(e -> e.put("date", date(e.remove("day"))));
        }
        LocalDateTime now = LocalDateTime.now();
        for (Map<String, Object> message : data.messages) {
            // minutes is kept in the message. It is removed only from the copies that messages()
            // returns.
            message.put("send_time", now.minusMinutes(num(message.get("minutes"))).format(TIME));
        }
    }

    /**
     * Each route takes the request parameters as a map and returns the answer, or throws Refused.
     */
    void register(StandInServer s) {
        s.route("init", p -> m("api_url", base, "refer_url", base + "page/referer", "privacy_url", base + "page/privacy",
                "GZH", data.gzh, "QQ", data.qq, "PHONE", data.phone, "app_info", data.app_info, "screen_picture", data.splash));
        s.route("user/activation", p -> "");
        s.route("tt/getUserOrder", this::userOrder);
        s.route("tt/order/report", p -> {
            Order o = orders.get(p.getOrDefault("order_sn", ""));
            if (o != null) o.reported = true;
            return "";
        });
        // fresh.put returns the token stored before. The answer is "1" only when this owner and
        // device sent the same token as last time. For example, token a first gives "0", then
        // token a again gives "1", then token b gives "0".
        s.route("checkFresh", p -> {
            String key = p.get("owner") + "|" + p.get("deviceId"), token = p.getOrDefault("token", "");
            return token.equals(fresh.put(key, token)) ? "1" : "0";
        });
        s.route("tips", p -> data.tips);

        // account
        s.route("user/sendSms", p -> sendSms(phone(p)));
        // byPhone refuses a phone with no account before any code is sent.
        s.route("user/forgetPasswordSms", p -> sendSms(byPhone(phone(p)).phone));
        s.route("user/checkUpdatePassword", p -> {
            // The code stays stored after this check, so updatePassword can check it again.
            checkCode(p);
            return "验证通过";
        });
        s.route("user/updatePassword", this::updatePassword);
        s.route("user/phoneRegisterLogin", this::phoneLogin);
        s.route("user/login", this::login);
        s.route("user/logout", p -> {
            // An unknown or empty token is ignored, and the path still answers.
            tokens.remove(p.getOrDefault("token", ""));
            return "已退出登录";
        });
        s.route("user/userInfo", p -> mine(need(p)));
        s.route("user/updateNickName", p -> {
            User u = need(p);
            String name = p.getOrDefault("nickname", "").trim();
            // The length is counted in Java chars after trimming, so 1 to 12 are accepted.
            if (name.isEmpty() || name.length() > 12) throw new Refused("昵称长度需为1-12个字");
            u.nickname = name;
            return "修改成功";
        });
        s.route("user/realNameVerify", this::realNameVerify);
        s.route("user/updateHeadImage", p -> {
            User u = need(p);
            if (p.get("file") == null) throw new Refused("请选择图片");
            u.head_img = base + "upload/" + p.get("file");
            return m("url", u.head_img);
        });
        s.route("getSdkToken", p -> {
            need(p);
            return "sdk" + UUID.randomUUID().toString().replace("-", "");
        });
        s.route("user/rechargeDetailLists", p -> ledger(need(p).recharge_log, p));
        s.route("user/welfareDetailLists", p -> ledger(need(p).welfare_log, p));
        s.route("user/sevenDetailLists", p -> ledger(need(p).seven_log, p));
        s.route("createWithdraw", this::withdraw);
        s.route("user/userLevel", this::userLevel);

        // games
        s.route("gameCategory", p -> data.categories);
        s.route("gameCategoryLists", p -> {
            int type = integer(p, "game_type", 0);
            // game_type 0 lists all games. The key is negated heat, so the hottest game comes
            // first.
            return m("list", page(briefs(sorted(g -> type == 0 || g.cat == type, g -> -g.heat)), p));
        });
        s.route("bannerLists", p -> data.banners.stream().map(id -> {
            Map<String, Object> bean = brief(games.get(id));
            // putAll after brief() overrides any of the brief's keys with the same names.
            bean.putAll(m("image_path", base + "img/banner_" + id + ".png", "adv_type", "1", "url", ""));
            return bean;
        }).collect(Collectors.toList()));
        s.route("heavyGameLists", p -> list("heavy", 9).stream().map(g -> m("game_id", g.id, "game_name", g.name,
                "icon", icon(g), "type", type(g), "service_time", serviceTime(g), "online_num", g.online, "tag_one", tag(g, 0),
                "tag_two", tag(g, 1), "tag_three", tag(g, 2), "discount", g.discount)).collect(Collectors.toList()));
        s.route("newGameTopLists", p -> list("new_top", 9).stream().map(g -> m("game_id", g.id, "game_name", g.name,
                "img", base + "img/new_" + g.id + ".png", "type", type(g), "service_time", serviceTime(g), "discount", g.discount))
                .collect(Collectors.toList()));
        s.route("boutiqueGameList", p -> briefs(list("boutique", 3)));
        s.route("boutiqueGameListMore", p -> page(briefs(list("boutique", 99)), p));
        s.route("liveGameList", p -> briefs(list("live", 4)));
        s.route("liveGameListMore", p -> page(briefs(list("live", 99)), p));
        s.route("lowGameLists", p -> briefs(list("low", 4)));
        s.route("lowGameListsMore", p -> m("list", briefs(list("low", 99))));
        s.route("dayGameLists", p -> m("list", page(briefs(sorted(g -> true, g -> -g.released)), p)));
        s.route("guessYouLike", p -> {
            User u = opt(p);
            // The categories of the user's favourite games. This is empty when no one is logged
            // in.
            Set<Integer> liked = u == null ? Set.of() : u.favourites.stream().map(id -> games.get(id).cat).collect(Collectors.toSet());
            // Games in a favourite category get 100000 taken from their key, so they come ahead of
            // others as long as heat stays below 100000. For example, a liked game with heat 500
            // has key -100500, and another game with heat 900 has key -900.
            return sorted(g -> true, g -> (liked.contains(g.cat) ? -100000 : 0) - g.heat).stream()
                    .map(g -> m("id", g.id, "icon", icon(g))).collect(Collectors.toList());
        });
        s.route("indexTypeGameLists", p -> data.recommend.stream().map(r -> {
            int cat = num(r.get("cat"));
            // Each recommend entry yields its category's four hottest games.
            return m("type_img", base + "img/type_" + cat + ".png", "first_img", base + "img/first_" + cat + ".png",
                    "type_title", r.get("type_title"), "type_eng", r.get("type_eng"),
                    "game_list", briefs(sorted(g -> g.cat == cat, g -> -g.heat).stream().limit(4).collect(Collectors.toList())));
        }).collect(Collectors.toList()));
        s.route("playerLook", p -> data.look);
        s.route("selectHotGame", p -> briefs(sorted(g -> true, g -> -g.heat).subList(0, 8)));
        s.route("hotGameLists", p -> briefs(sorted(g -> true, g -> -g.heat).subList(0, 20)));
        s.route("downloadGameLists", p -> briefs(sorted(g -> true, g -> -g.downloads).subList(0, 20)));
        s.route("newGameLists", p -> briefs(sorted(g -> g.released <= 0, g -> -g.released).subList(0, 20)));
        s.route("serverLists", this::serverLists);
        s.route("gameDetail", p -> detail(game(p.get("game_id")), opt(p)));
        s.route("gameDetailActivity", p -> game(p.get("game_id")).acts.stream().map(a -> m("title", a.get("title"),
                "start_time", date(a.get("day")) + " 10:00:00", "content", a.get("content"))).collect(Collectors.toList()));
        s.route("gameDetailService", p -> {
            List<LocalDateTime> servers = servers(game(p.get("game_id")));
            List<Object> list = new ArrayList<>();
            // Walks the servers from last to first, so the newest comes first. Each keeps its
            // 1-based number from servers(). Status 2 marks a server still to open, 1 one already
            // open.
            for (int i = servers.size() - 1; i >= 0; i--) {
                list.add(m("server_name", "双线" + (i + 1) + "服", "start_time", servers.get(i).format(TIME),
                        "server_status", servers.get(i).isAfter(LocalDateTime.now()) ? 2 : 1));
            }
            return list;
        });
        s.route("gameDetailVip", p -> {
            List<String> vip = game(p.get("game_id")).vip;
            List<Object> table = new ArrayList<>();
            for (int i = 0; i < vip.size(); i++) table.add(m("vip_level", "V" + (i + 1), "charge_amount", vip.get(i)));
            return table;
        });
        s.route("gameCouponList", p -> {
            Game g = game(p.get("game_id"));
            // Only plain coupons are listed, with their validity counted from today.
            List<Object> list = data.coupons.stream().filter(c -> c.game_id == g.id && !c.integral && c.code == null)
                    .map(c -> dayCoupon(c, LocalDate.now())).collect(Collectors.toList());
            return m("total", list.size(), "list", list);
        });
        s.route("gameGiftList", p -> m("list", game(p.get("game_id")).gifts));
        s.route("user/collectionGame", p -> {
            User u = need(p);
            Game g = game(p.get("game_id"));
            // The game goes to the front of the list. Adding one already there changes nothing and
            // still succeeds.
            if (!u.favourites.contains(g.id)) u.favourites.add(0, g.id);
            return "收藏成功";
        });
        s.route("user/cancelCollectionGame", p -> {
            User u = need(p);
            // The cast makes remove look up the id as an object. remove(int) would remove by
            // position instead.
            if (!u.favourites.remove((Integer) game(p.get("game_id")).id)) throw new Refused("未收藏该游戏");
            return "已取消收藏";
        });
        s.route("user/collectionGameList", p -> myList(need(p).favourites, p));
        s.route("user/myGame", p -> myList(need(p).games, p));
        s.route("user/download", p -> {
            Game g = game(p.get("pla_game_id"));
            User u = opt(p);
            if (u != null) {
                // Removes the id, again by object, then adds it at the front, so the list holds no
                // duplicates and the latest game comes first.
                u.games.remove((Integer) g.id);
                u.games.add(0, g.id);
                // Counts task type 4 only for a logged-in user. A download without a login still
                // succeeds.
                count(u, 4);
            }
            return "";
        });
        s.route("getGamePlatform", p -> {
            User u = need(p);
            Game g = game(p.get("game_id"));
            // os is 3 for H5 games and 1 for others. H5 games get no apk link.
            return List.of(m("platform_game_id", g.id, "platform_game_name", g.name, "platform_name", "官方服",
                    "icon", icon(g), "game_icon", icon(g), "first", g.first, "next", g.next, "os", g.h5 ? 3 : 1,
                    "recharge_method", 1, "is_first", firstPay(u, g) ? 1 : 0, "apk_download", g.h5 ? "" : apk(g)));
        });

        // search
        s.route("selectGameName", p -> {
            // The first ten matches, by heat, are listed. same collects the same-name games of all
            // matches, in first-seen order and without duplicates.
            List<Game> found = search(p.get("keywords"));
            Set<Game> same = new LinkedHashSet<>();
            found.forEach(g -> g.same.forEach(id -> same.add(games.get(id))));
            // Matches are removed from same, so no game shows in both lists. Those past the first
            // ten are removed too.
            found.forEach(same::remove);
            Function<Game, Object> content = g -> m("id", g.id, "name", g.name);
            return m("game_list", found.stream().limit(10).map(content).collect(Collectors.toList()),
                    "same_name_list", same.stream().map(content).collect(Collectors.toList()));
        });
        s.route("selectGame", p -> {
            String keywords = p.getOrDefault("keywords", "").trim();
            User u = opt(p);
            if (u != null && !keywords.isEmpty()) {
                // The keyword moves to the front. Each step adds at most one entry, so removing
                // index 10 keeps the history at ten.
                u.history.remove(keywords);
                u.history.add(0, keywords);
                if (u.history.size() > 10) u.history.remove(10);
                count(u, 3);
            }
            return page(briefs(search(keywords)), p);
        });
        s.route("user/getGameSelectHistory", p -> need(p).history.stream().map(k -> m("content", k)).collect(Collectors.toList()));
        s.route("user/deleteGameSelectHistory", p -> {
            need(p).history.clear();
            return "";
        });

        // welfare: cards, tasks, coupons, invitations
        s.route("userTaskLog", p -> lines(taskEvents, data.task_log));
        s.route("welfareTopLists", p -> lines(welfareEvents, data.welfare_top));
        s.route("cardInfo", p -> {
            Map<String, Object> card = data.cards.get(p.getOrDefault("category_id", ""));
            if (card == null) throw new Refused("卡片不存在");
            User u = opt(p);
            // The newcomer card, found by identity with data.cards.get("4"), counts as opened once
            // claimed. Other cards count as opened once bought.
            boolean opened = u != null && (card == data.cards.get("4") ? u.new_card : u.cards_bought.contains(card.get("id")));
            Map<String, Object> bean = new LinkedHashMap<>(card);
            bean.putAll(m("opened", opened ? 1 : 0, "remain_time", u == null ? 0 : vipDays(u)));
            return bean;
        });
        s.route("receiveNewCard", this::receiveNewCard);
        s.route("vipCardInfo", p -> {
            User u = opt(p);
            return data.vip_cards.stream().map(c -> {
                Map<String, Object> bean = new LinkedHashMap<>(c);
                // is_first is true for anonymous users and for users who never bought a VIP card.
                // order() then charges first_price.
                bean.put("is_first", u == null || !u.vip_bought);
                return bean;
            }).collect(Collectors.toList());
        });
        s.route("vipCardTips", p -> data.vip_card_tips);
        s.route("vipCardGame", p -> {
            int cat = integer(p, "category_id", 0);
            String keyword = p.getOrDefault("keyword", "").trim();
            // An empty keyword is contained in every name, so it filters nothing.
            return briefs(list("card_games", 99).stream().filter(g -> (cat == 0 || g.cat == cat) && g.name.contains(keyword))
                    .collect(Collectors.toList()));
        });
        s.route("cardOrder", p -> order(need(p), "card", p.get("product_id")));
        s.route("vipCardOrder", p -> order(need(p), "vip", p.get("product_id")));
        s.route("dayTaskLists", p -> {
            User u = need(p);
            return m("lists", data.tasks.stream().map(t -> task(t, u)).collect(Collectors.toList()),
                    "seven_balance", "" + u.seven_balance, "video_url", data.tutorial_video);
        });
        s.route("signIn", p -> {
            User u = need(p);
            if (u.signed) throw new Refused("今日已签到");
            u.signed = true;
            // Signing in gives the reward of the first task of type 1. It throws
            // NoSuchElementException if the data has no such task.
            reward(u, data.tasks.stream().filter(t -> num(t.get("type")) == 1).findFirst().orElseThrow());
            return "签到成功";
        });
        s.route("receiveReward", this::receiveReward);
        s.route("integral/coupon", p -> {
            need(p);
            return data.coupons.stream().filter(c -> c.integral).map(c -> dayCoupon(c, LocalDate.now())).collect(Collectors.toList());
        });
        s.route("user/codeExchange", this::codeExchange);
        s.route("user/myCoupon", this::myCoupon);
        s.route("getCoupon", this::payCoupons);
        s.route("invitationPageInfo", p -> {
            User u = need(p);
            // The invitation code in the link is the user's id.
            return m("invitation_link", base + "page/invite?code=" + u.id, "invitation_nums", "" + u.invitees.size(),
                    "total_profit", money(u.total_profit), "unclaimed_profit", money(u.unclaimed_profit),
                    "profit_percent", data.profit_percent, "invitation_content", data.invitation_content);
        });
        s.route("invitationLogLists", p -> m("list", page(newest(need(p).invitees, "created_at").stream().map(e -> {
            Map<String, Object> bean = withHead(e);
            // Status "1" is shown as registered. Any other status is shown as recharged.
            bean.put("status_name", "1".equals(e.get("status")) ? "注册成功" : "已充值");
            return bean;
        }).collect(Collectors.toList()), p)));
        s.route("profitOrderLogLists", p -> m("list", page(newest(need(p).profits, "pay_time").stream()
                .map(this::withHead).collect(Collectors.toList()), p)));
        s.route("settleOrderProfit", p -> {
            User u = need(p);
            if (u.unclaimed_profit.signum() <= 0) throw new Refused("暂无可结算的收益");
            u.welfare_balance = u.welfare_balance.add(u.unclaimed_profit);
            // The entry is logged before unclaimed_profit is zeroed, because it records that
            // amount.
            log(u.welfare_log, "邀请收益结算", 1, money(u.unclaimed_profit), null);
            u.unclaimed_profit = BigDecimal.ZERO;
            return "结算成功";
        });

        // messages, WeChat
        s.route("user/messageList", p -> messages(need(p), p));
        s.route("user/readMessage", p -> {
            User u = need(p);
            int id = integer(p, "message_id", -1);
            // Refuses an id that is not in the data, so read holds only known message ids.
            if (data.messages.stream().noneMatch(msg -> num(msg.get("message_id")) == id)) throw new Refused("消息不存在");
            u.read.add(id);
            // An empty parameter map makes page() fall back to page 1 of 10.
            return messages(u, Map.of());
        });
        s.route("user/readAllMessage", p -> {
            User u = need(p);
            data.messages.forEach(msg -> u.read.add(num(msg.get("message_id"))));
            return "全部已读";
        });
        s.route("checkMessageAndCoupon", p -> {
            User u = need(p);
            Object notice = null;
            for (Map<String, Object> msg : data.messages) {
                int id = num(msg.get("message_id"));
                // The first message that is unread and not yet pushed is sent. notified.add both
                // checks and records it, so each call pushes at most one message.
                if (!u.read.contains(id) && u.notified.add(id)) {
                    // time is the whole minutes since the message's send_time.
                    long minutes = Duration.between(LocalDateTime.parse((String) msg.get("send_time"), TIME),
                            LocalDateTime.now()).toMinutes();
                    notice = m("title", msg.get("title"), "time", "" + minutes, "content", msg.get("content"),
                            "jump_type", msg.get("jump_type"), "parameter", msg.get("parameter"));
                    break;
                }
            }
            return m("coupon_num", unusedCoupons(u), "message_num", unread(u), "message", notice);
        });
        s.route("checkStatus", p -> need(p).wechat_bound ? "1" : "0");
        s.route("getLoginUrl", p -> {
            need(p);
            return data.wechat;
        });
        s.route("getCode", p -> {
            User u = need(p);
            // Any non-empty code binds WeChat.
            if (p.getOrDefault("code", "").isEmpty()) throw new Refused("授权失败");
            u.wechat_bound = true;
            return "绑定成功";
        });

        // orders and payments
        s.route("user/order", this::userOrders);
        // The distinct game ids of the user's orders, in first-seen order, each with its name.
        s.route("user/order/select", p -> new LinkedHashSet<>(need(p).orders.stream().map(o -> num(o.get("game_id")))
                .collect(Collectors.toList())).stream().map(id -> m("id", id, "name", games.get(id).name)).collect(Collectors.toList()));
        // Both card payment paths only give back a way to pay. They never mark the order paid.
        // Only payment with pay_way 3 does.
        s.route("card/payment", p -> payOrder(pending(need(p), p), p));
        s.route("vipCard/payment", p -> payOrder(pending(need(p), p), p));
        s.route("user/payment", this::payment);
        s.route("user/walletPayment", p -> {
            User u = need(p);
            int amount = integer(p, "pay_amount", 0);
            // Only whole amounts from 1 to 10000 are accepted. integer() turns anything that does
            // not parse into 0, which is then refused.
            if (amount < 1 || amount > 10000) throw new Refused("充值金额需为1-10000元");
            Order o = newOrder(u, "topup", "钱包充值", BigDecimal.valueOf(amount));
            return payOrder(o, p);
        });
        s.route("pay/queryOrder", p -> {
            need(p);
            // Every order is answered as not paid.
            throw new Refused("未支付");
        });
        s.route("checkAccount", p -> {
            need(p);
            // Only checks that the game exists. The result is not used.
            game(p.get("platform_id"));
            // Accepts 4 to 32 characters from letters, digits, underscore, @ and dot.
            if (!p.getOrDefault("account", "").matches("[A-Za-z0-9_@.]{4,32}")) throw new Refused("游戏账号不存在");
            return "账号验证通过";
        });
        s.route("quickRecharge", this::quickRecharge);
        s.route("rechargeInfo", p -> {
            User u = need(p);
            Game g = game(p.get("platform_game_id"));
            // The discount shown is the first-recharge one until the user has an order for this
            // game.
            return m("recharge_title", "<b>《" + g.name + "》充值</b>", "recharge_tip", "<p>首充" + g.first + "折，续充" + g.next + "折</p>",
                    "tip_img", base + "img/tip_" + g.id + ".png", "discount_tip", "<p>当前" + (firstPay(u, g) ? g.first : g.next) + "折</p>",
                    "welfare_tip", "<p>福利币余额" + money(u.welfare_balance) + "，可抵扣充值</p>");
        });
    }

    // ---- account ----

    private String phone(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "").trim();
        // Eleven digits starting with 1.
        if (!phone.matches("1\\d{10}")) throw new Refused("请输入正确的手机号");
        return phone;
    }

    private User byPhone(String phone) {
        return users.stream().filter(u -> phone.equals(u.phone)).findFirst().orElseThrow(() -> new Refused("该手机号未注册"));
    }

    private String sendSms(String phone) {
        // nextInt(1000000) gives 0 to 999999, padded to six digits. For example, 4217 becomes
        // "004217".
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return "验证码已发送";
    }

    private String checkCode(Map<String, String> p) {
        // Returns the checked phone, so phoneLogin can reuse it. The code is not consumed here.
        String phone = phone(p), code = smsCodes.get(phone);
        if (code == null) throw new Refused("请先获取验证码");
        if (!code.equals(p.getOrDefault("code", "").trim())) throw new Refused("验证码错误");
        return phone;
    }

    private Object updatePassword(Map<String, String> p) {
        // Unknown phones are refused before the code is checked.
        User u = byPhone(phone(p));
        checkCode(p);
        String password = p.getOrDefault("password", "");
        if (password.length() < 6 || password.length() > 16) throw new Refused("密码长度需为6-16位");
        if (!password.equals(p.get("confirm_password"))) throw new Refused("两次输入的密码不一致");
        u.password = password;
        // Removing the code stops it being used for a second change.
        smsCodes.remove(u.phone);
        return "密码修改成功";
    }

    private Object phoneLogin(Map<String, String> p) {
        String phone = checkCode(p);
        smsCodes.remove(phone);
        // Phone login both signs in and registers. An unknown phone gets a new user.
        User u = users.stream().filter(x -> phone.equals(x.phone)).findFirst().orElse(null);
        boolean existed = u != null;
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.phone = phone;
            // The nickname ends with the phone's last four digits, from substring(7) of the 11.
            u.account = "sy" + phone;
            u.nickname = "玩家" + phone.substring(7);
            // A new user starts with 0 VIP days and no password, so login by password fails until
            // updatePassword sets one.
            u.vipEnd = LocalDate.now();
            users.add(u);
        }
        // is_login tells the app whether the account existed before this login.
        return session(u, existed);
    }

    private Object login(Map<String, String> p) {
        String account = p.getOrDefault("account", "").trim();
        // The text sent as account may be either the phone or the account name.
        User u = users.stream().filter(x -> account.equals(x.phone) || account.equals(x.account)).findFirst()
                .orElseThrow(() -> new Refused("账号不存在"));
        if (u.password == null || !u.password.equals(p.get("password"))) throw new Refused("账号或密码错误");
        return session(u, true);
    }

    private Object session(User u, boolean existed) {
        String token = UUID.randomUUID().toString().replace("-", "");
        // Each login adds a new token. Older tokens of the user stay valid.
        tokens.put(token, u);
        day(u);
        return m("token", token, "sdk_token", "sdk" + UUID.randomUUID().toString().replace("-", ""), "is_login", existed);
    }

    /**
     * For paths that need a login: refuses an empty token and an unknown one, with different
     * messages.
     */
    private User need(Map<String, String> p) {
        String token = p.getOrDefault("token", "");
        if (token.isEmpty()) throw new Refused("请先登录");
        User u = tokens.get(token);
        if (u == null) throw new Refused("登录已过期，请重新登录");
        return day(u);
    }

    /**
     * For paths that work without a login: gives null instead of refusing.
     */
    private User opt(Map<String, String> p) {
        User u = tokens.get(p.getOrDefault("token", ""));
        return u == null ? null : day(u);
    }

    /** Starts a new day of tasks for u when the date changed; being seen logged in does the login task. */
    private User day(User u) {
        // The first request of a new date clears yesterday's sign-in, task counts and rewards.
        if (!LocalDate.now().equals(u.today)) {
            u.today = LocalDate.now();
            u.signed = false;
            u.done.clear();
            u.received.clear();
        }
        // put, not merge: the login task (type 2) counts once, however many requests come.
        u.done.put(2, 1);
        return u;
    }

    private Map<String, Object> mine(User u) {
        int level = level(u);
        return m("id", u.id, "message_num", unread(u), "nickname", u.nickname, "account", u.account, "age_status", u.age_status,
                "vip_card_day", "" + vipDays(u), "level", level, "vip", "VIP" + level, "idcard", u.idcard, "real_name", u.real_name,
                "phone", u.phone.substring(0, 3) + "****" + u.phone.substring(7), "cumulative", money(u.cumulative),
                "wallet_balance", money(u.recharge_balance.add(u.welfare_balance)), "welfare_balance", money(u.welfare_balance),
                "coupon_num", "" + unusedCoupons(u), "seven_balance", "" + u.seven_balance, "recharge_balance", money(u.recharge_balance),
                "head_img", u.head_img != null ? u.head_img : base + "img/head_" + u.id + ".png", "experience", "" + u.experience,
                "show_first_welfare", !u.new_card, "allow_withdrawal", u.allow_withdrawal);
    }

    private Object realNameVerify(Map<String, String> p) {
        User u = need(p);
        // age_status 0 means not yet verified. This method sets it to 2 for adults and 3 for
        // minors.
        if (u.age_status != 0) throw new Refused("已完成实名认证");
        String name = p.getOrDefault("real_name", "").trim(), id = p.getOrDefault("id_card", "").trim().toUpperCase();
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) throw new Refused("请输入正确的姓名");
        LocalDate birth = null;
        // Seventeen digits, then a digit or X (the text is already upper-cased).
        if (id.matches("\\d{17}[\\dX]")) {
            int sum = 0;
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            // The 17 digits are weighted and summed. sum % 11 picks from the table the character
            // that must equal the 18th.
            for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
            try {
                // Digits 7 to 14 are read as yyyyMMdd. A date that does not exist throws and
                // leaves birth null, which is then refused.
                if ("10X98765432".charAt(sum % 11) == id.charAt(17)) birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException ignored) {
                // not a date
            }
        }
        if (birth == null || birth.isAfter(LocalDate.now())) throw new Refused("请输入正确的身份证号");
        // Counts whole years of age, so the 18th birthday itself already counts as adult.
        u.age_status = Period.between(birth, LocalDate.now()).getYears() >= 18 ? 2 : 3;
        u.real_name = name;
        // Keeps the first 4 and last 4 characters, since substring(14) of the 18 leaves 4.
        u.idcard = id.substring(0, 4) + "**********" + id.substring(14);
        return "认证成功";
    }

    private Object withdraw(Map<String, String> p) {
        User u = need(p);
        if (u.allow_withdrawal != 1) throw new Refused("暂不支持提现");
        BigDecimal amount = amount(p.get("pay_amount"));
        // Only the recharge balance can be withdrawn. Welfare money cannot.
        if (amount.compareTo(u.recharge_balance) > 0) throw new Refused("余额不足");
        if (p.getOrDefault("payment_account", "").isEmpty() || p.getOrDefault("payment_name", "").isEmpty()) throw new Refused("请填写提现账户");
        u.recharge_balance = u.recharge_balance.subtract(amount);
        log(u.recharge_log, "提现至" + p.get("payment_account"), 2, money(amount), sn());
        return "提现申请已提交";
    }

    private Object userLevel(Map<String, String> p) {
        User u = need(p);
        int level = integer(p, "level", 0);
        if (level < 1 || level > data.levels.size()) throw new Refused("等级不存在");
        // levels holds the experience needed for each level, in level order. This shows what the
        // asked-for level needs, whatever the user's own level is.
        int needed = data.levels.get(level - 1);
        return m("now_level", level(u), "next_level", level, "now_experience", "" + u.experience, "next_experience", "" + needed,
                "need_experience", "" + Math.max(0, needed - u.experience), "vip_privilege_intro", base + "img/vip_" + level + ".png",
                "vip_privilege_content", "<p>VIP" + level + "特权：每月专属代金券" + level + "张，生日礼包，专属客服</p>",
                "vip_discount_intro", "VIP" + level + "充值专属折扣", "vip_coupon_intro", "每月" + level + "张代金券");
    }

    private int level(User u) {
        // Counts the thresholds the user has reached. For example, with levels [0, 100, 500] and
        // experience 120, the level is 2.
        return (int) data.levels.stream().filter(needed -> u.experience >= needed).count();
    }

    private int vipDays(User u) {
        // Days from today to vipEnd, never below 0.
        return (int) Math.max(0, u.vipEnd.toEpochDay() - LocalDate.now().toEpochDay());
    }

    private void addVipDays(User u, int days) {
        // Extends from vipEnd if it is still in the future, else from today. For example, with 5
        // days left, adding 30 gives 35 days. With VIP expired, adding 30 gives 30.
        u.vipEnd = (u.vipEnd.isAfter(LocalDate.now()) ? u.vipEnd : LocalDate.now()).plusDays(days);
    }

    // ---- games ----

    private Game game(String id) {
        Game g = null;
        try {
            // A missing id throws NullPointerException and text throws NumberFormatException. Both
            // are caught and end as the same refusal.
            g = games.get(Integer.parseInt(id.trim()));
        } catch (RuntimeException ignored) {
            // not a number
        }
        if (g == null) throw new Refused("游戏不存在");
        return g;
    }

    private List<Game> list(String name, int max) {
        // Ids not among the games map to null.
        return data.lists.get(name).stream().limit(max).map(games::get).collect(Collectors.toList());
    }

    private List<Game> sorted(Predicate<Game> filter, ToIntFunction<Game> key) {
        // Sorts ascending by key. Callers negate a field to get the largest first.
        return games.values().stream().filter(filter).sorted(Comparator.comparingInt(key)).collect(Collectors.toList());
    }

    private List<Game> search(String keywords) {
        String keyword = keywords == null ? "" : keywords.trim();
        // An empty or missing keyword finds nothing, rather than every game.
        return keyword.isEmpty() ? List.of() : sorted(g -> g.name.contains(keyword), g -> -g.heat);
    }

    private String icon(Game g) {
        return base + "img/icon_" + g.id + ".png";
    }

    private String apk(Game g) {
        return base + "apk/" + g.id + ".apk";
    }

    private String type(Game g) {
        // null for a category not in the data.
        return categories.get("" + g.cat);
    }

    private static String tag(Game g, int i) {
        return i < g.tags.size() ? g.tags.get(i) : "";
    }

    private List<LocalDateTime> servers(Game g) {
        List<LocalDateTime> list = new ArrayList<>();
        if (g.open == null) return list;
        // Servers open on each day offset from `from` up to 2, at the open time, with steps of at
        // least 1. For example, from -3 with every 2 gives days -3, -1 and 1: two servers already
        // open and one opening tomorrow.
        for (int d = g.from; d <= 2; d += Math.max(1, g.every)) list.add(LocalDate.now().plusDays(d).atTime(LocalTime.parse(g.open)));
        return list;
    }

    /** The next server to open, else the last one opened. */
    private static int nextServer(List<LocalDateTime> servers) {
        for (int i = 0; i < servers.size(); i++) {
            // Servers are in time order, so the first one still in the future is the next to open.
            if (servers.get(i).isAfter(LocalDateTime.now())) return i;
        }
        return servers.size() - 1;
    }

    private String serviceTime(Game g) {
        List<LocalDateTime> servers = servers(g);
        // Games without an open time show a fixed text instead of a time.
        return servers.isEmpty() ? "动态开服" : servers.get(nextServer(servers)).format(DAY_TIME);
    }

    private int couponNum(Game g) {
        // Counts plain coupons for this game that are still in stock. Coupons for all games
        // (game_id 0) are not counted.
        return (int) data.coupons.stream().filter(c -> c.game_id == g.id && !c.integral && c.code == null && c.left_num > 0).count();
    }

    private Map<String, Object> brief(Game g) {
        // The id, name and icon each go out under two keys with the same value.
        return m("game_id", g.id, "pgame_id", g.id, "game_name", g.name, "pgame_name", g.name, "icon", icon(g), "game_icon", icon(g),
                "type", type(g), "is_bt", g.bt, "discount", g.discount, "service_time", serviceTime(g), "introduce", g.intro,
                "label", tag(g, 0), "coupon_num", couponNum(g), "gift_num", g.gifts.size(), "activities_num", g.acts.size(),
                "subscribe", g.released > 0 ? 1 : 0);
    }

    private List<Object> briefs(Collection<Game> list) {
        return list.stream().map(this::brief).collect(Collectors.toList());
    }

    private Map<String, Object> detail(Game g, User u) {
        List<LocalDateTime> servers = servers(g);
        List<String> figures = new ArrayList<>();
        // Always three screenshots, landscape when shots is 2, else portrait.
        for (int k = 1; k <= 3; k++) figures.add(base + "img/" + (g.shots == 2 ? "land_" : "port_") + g.id + "_" + k + ".png");
        Map<String, Object> bean = brief(g);
        // discount_same is "1" when first and next are the same text.
        bean.putAll(m("first_discount", g.first, "next_discount", g.next, "discount_same", g.first.equals(g.next) ? "1" : "0",
                "introduction", g.intro, "service_name", servers.isEmpty() ? "" : "双线" + (nextServer(servers) + 1) + "服",
                "video", g.video ? base + "video/game_" + g.id + ".mp4" : "", "five_type", g.shots, "five_figure", figures,
                "same_name", g.same.stream().map(id -> games.get(id).name).collect(Collectors.toList()),
                "is_collection", u != null && u.favourites.contains(g.id) ? 1 : 0, "coupon_status", couponNum(g) > 0 ? 1 : 0,
                "subscribe_time", g.released > 0 ? LocalDate.now().plusDays(g.released).atTime(10, 0).format(DAY_TIME) : "",
                "h5_url", g.h5 ? base + "page/h5game?game_id=" + g.id : "", "an_download", g.h5 ? "" : apk(g)));
        return bean;
    }

    private Object serverLists(Map<String, String> p) {
        // 1 means today and 2 means tomorrow. Anything else is refused.
        int date = integer(p, "server_date", 0);
        if (date != 1 && date != 2) throw new Refused("日期不正确");
        LocalDate day = LocalDate.now().plusDays(date - 1);
        Map<String, List<Object>> byTime = new TreeMap<>();
        for (Game g : games.values()) {
            List<LocalDateTime> servers = servers(g);
            for (int i = 0; i < servers.size(); i++) {
                if (!servers.get(i).toLocalDate().equals(day)) continue;
                // LocalTime.toString gives "HH:mm" when there are no seconds, so the TreeMap
                // orders the groups by time.
                String time = servers.get(i).toLocalTime().toString();
                // Games opening at the same time share one group. The server number matches
                // gameDetailService's.
                byTime.computeIfAbsent(time, t -> new ArrayList<>()).add(m("game_id", "" + g.id, "game_name", g.name,
                        "server_name", "双线" + (i + 1) + "服", "icon", icon(g), "type", type(g), "is_bt", g.bt,
                        "discount", g.discount, "service_time", time, "month_day", day.format(DateTimeFormatter.ofPattern("MM-dd")),
                        "activities_num", g.acts.size(), "coupon_num", couponNum(g), "gift_num", g.gifts.size(),
                        "subscribe", g.released > 0 ? 1 : 0));
            }
        }
        // The copy keeps the TreeMap's time order.
        return new LinkedHashMap<>(byTime);
    }

    private Object myList(List<Integer> ids, Map<String, String> p) {
        // total counts the whole list, not just the page.
        return m("total", ids.size(), "list", page(briefs(ids.stream().map(games::get).collect(Collectors.toList())), p));
    }

    // ---- welfare ----

    private Object receiveNewCard(Map<String, String> p) {
        User u = need(p);
        Map<String, Object> card = data.cards.get("4");
        // product_id must be the newcomer card's id, compared as text with equals.
        if (!card.get("id").equals(p.get("product_id"))) throw new Refused("福利卡不存在");
        if (u.new_card) throw new Refused("您已领取过新人福利");
        u.new_card = true;
        addVipDays(u, num(card.get("days")));
        // Adds each coupon listed in the card's extra_coupon. An unknown id refuses the claim
        // after new_card and the VIP days are already set.
        for (Object extra : (List<?>) card.get("extra_coupon")) addCoupon(u, coupon(num(((Map<?, ?>) extra).get("id"))));
        // Counts task type 7.
        count(u, 7);
        welfareEvents.add(0, u.nickname + " 领取了" + card.get("title"));
        return "领取成功";
    }

    private Map<String, Object> task(Map<String, Object> t, User u) {
        // received is today's claimed rewards for this task id.
        int type = num(t.get("type")), total = num(t.get("total_nums")), received = u.received.getOrDefault(num(t.get("id")), 0);
        // For sign-in, received and done both come from signed, so un_receive_nums is always 0.
        // Its reward is given by signIn, not receiveReward.
        if (type == 1) received = u.signed ? 1 : 0;
        // Progress is capped at total_nums. For example, total 3, done 5 and received 1 give done
        // 3 and un_receive_nums 2. is_complete stays 0 until 3 rewards are taken.
        int done = type == 1 ? received : Math.min(total, u.done.getOrDefault(type, 0));
        Map<String, Object> bean = new LinkedHashMap<>(t);
        bean.putAll(m("receive_times", received, "is_complete", received >= total ? 1 : 0, "un_receive_nums", done - received));
        return bean;
    }

    private Object receiveReward(Map<String, String> p) {
        User u = need(p);
        int id = integer(p, "task_id", -1);
        Map<String, Object> t = data.tasks.stream().filter(x -> num(x.get("id")) == id).findFirst()
                .orElseThrow(() -> new Refused("任务不存在"));
        if (num(t.get("type")) == 1) throw new Refused("请点击签到");
        Map<String, Object> state = task(t, u);
        // Nothing to claim means either all rewards are taken or the task is not done yet. The
        // message tells the two apart.
        if (num(state.get("un_receive_nums")) <= 0) throw new Refused(num(state.get("is_complete")) == 1 ? "奖励已领取" : "任务未完成");
        // Recorded before paying the reward, so the next task() call sees one fewer to claim.
        u.received.merge(id, 1, Integer::sum);
        reward(u, t);
        return "领取成功";
    }

    private void reward(User u, Map<String, Object> t) {
        int coins = num(t.get("reward_coin"));
        u.seven_balance += coins;
        // Type 1 in a log marks income and type 2 spending, as ledger's type filter reads them.
        log(u.seven_log, (String) t.get("title"), 1, "" + coins, null);
        taskEvents.add(0, u.nickname + " 完成" + t.get("title") + "，获得" + coins + "个7币");
    }

    private static void count(User u, int taskType) {
        u.done.merge(taskType, 1, Integer::sum);
    }

    private Coupon coupon(int id) {
        return data.coupons.stream().filter(c -> c.id == id).findFirst().orElseThrow(() -> new Refused("代金券不存在"));
    }

    private void addCoupon(User u, Coupon c) {
        // Newest first, unused (status 1), with today as the start of its validity.
        u.coupons.add(0, m("id", c.id, "status", 1, "date", LocalDate.now().toString()));
    }

    private Map<String, Object> dayCoupon(Coupon c, LocalDate from) {
        return m("id", c.id, "name", c.name, "limit", c.limit, "par_value", c.par_value, "sent_value", c.sent_value,
                "start_time", from.toString(), "end_time", from.plusDays(c.days).toString(), "left_num", c.left_num,
                "exchange_status", c.left_num > 0 ? 1 : 3, "type", c.type,
                "game_type", c.game_id == 0 ? "全部游戏" : games.get(c.game_id).name);
    }

    /** A coupon that the user holds: its sent_value is the games it applies to, not its 7币 price. */
    private Map<String, Object> heldCoupon(Coupon c, LocalDate from) {
        Map<String, Object> bean = dayCoupon(c, from);
        // Overwrites sent_value with the game_type text.
        bean.put("sent_value", bean.get("game_type"));
        return bean;
    }

    /** 1 unused, 2 used, 3 expired. */
    private int status(Map<String, Object> owned) {
        if (num(owned.get("status")) == 2) return 2;
        // Valid through date plus days. For example, one received today with 7 days is unused
        // through the seventh day from now and expired from the eighth.
        LocalDate end = LocalDate.parse((String) owned.get("date")).plusDays(coupon(num(owned.get("id"))).days);
        return LocalDate.now().isAfter(end) ? 3 : 1;
    }

    private int unusedCoupons(User u) {
        return (int) u.coupons.stream().filter(c -> status(c) == 1).count();
    }

    private Object codeExchange(Map<String, String> p) {
        User u = need(p);
        Coupon c;
        // sent_type 3 exchanges a code. Any other value takes a coupon by id.
        if (integer(p, "sent_type", 0) == 3) {
            String code = p.getOrDefault("code", "").trim();
            // Codes match without regard to case.
            c = data.coupons.stream().filter(x -> x.code != null && x.code.equalsIgnoreCase(code)).findFirst()
                    .orElseThrow(() -> new Refused("兑换码无效"));
            // A code coupon counts once per user: one held in any status, used or expired
            // included, blocks it.
            if (u.coupons.stream().anyMatch(o -> num(o.get("id")) == c.id)) throw new Refused("该兑换码已使用");
        } else {
            c = coupon(integer(p, "coupon_id", -1));
            if (c.code != null) throw new Refused("请使用兑换码兑换");
            // A non-code coupon can be taken again once the copy held is used or expired.
            if (u.coupons.stream().anyMatch(o -> num(o.get("id")) == c.id && status(o) == 1)) throw new Refused("您已拥有该代金券");
        }
        if (c.left_num <= 0) throw new Refused("代金券已抢完");
        if (c.integral) {
            // An integral coupon's sent_value is its 7币 price.
            int cost = num(c.sent_value);
            if (u.seven_balance < cost) throw new Refused("7币不足");
            u.seven_balance -= cost;
            log(u.seven_log, "兑换" + c.name, 2, "" + cost, null);
            count(u, 7);
        }
        // Stock falls for every user, since c is the shared data object.
        c.left_num--;
        addCoupon(u, c);
        return "兑换成功";
    }

    private Object myCoupon(Map<String, String> p) {
        User u = need(p);
        int status = integer(p, "status", 1);
        // status defaults to 1, so unused coupons are listed, newest first.
        List<Object> list = newest(u.coupons, "date").stream().filter(o -> status(o) == status)
                .map(o -> heldCoupon(coupon(num(o.get("id"))), LocalDate.parse((String) o.get("date")))).collect(Collectors.toList());
        // total counts all matching coupons, not just the page.
        return m("total", list.size(), "list", page(list, p));
    }

    private Object payCoupons(Map<String, String> p) {
        User u = need(p);
        BigDecimal total = amount(p.get("total_amount"));
        Game g = game(p.get("platform_game_id"));
        List<Object> available = new ArrayList<>(), unavailable = new ArrayList<>();
        for (Map<String, Object> owned : u.coupons) {
            // Only unused coupons are offered. Each goes to one of two lists, with a reason when
            // it does not apply.
            if (status(owned) != 1) continue;
            Coupon c = coupon(num(owned.get("id")));
            // A coupon for another game is refused first. Otherwise one whose limit is above the
            // total is refused. For example, limit "50" with a total of 30 gives a need-50
            // message.
            String message = c.game_id != 0 && c.game_id != g.id ? "不适用于该游戏"
                    : total.compareTo(new BigDecimal(c.limit)) < 0 ? "满" + c.limit + "元可用" : "";
            Map<String, Object> bean = heldCoupon(c, LocalDate.parse((String) owned.get("date")));
            // sent_type 2 marks an integral coupon, 3 a code coupon and 1 a plain one.
            bean.putAll(m("sent_type", c.integral ? 2 : c.code != null ? 3 : 1, "message", message, "available_type", message.isEmpty() ? 1 : 2));
            (message.isEmpty() ? available : unavailable).add(bean);
        }
        return m("available_count", available.size(), "not_available_count", unavailable.size(),
                "available", available, "not_available", unavailable);
    }

    private Map<String, Object> withHead(Map<String, Object> entry) {
        Map<String, Object> bean = new LinkedHashMap<>(entry);
        // The avatar number comes from the nickname's hash mod 100, made non-negative, so it is 0
        // to 99. A missing nickname hashes the text "null".
        bean.put("head_img", base + "img/head_" + Math.abs(String.valueOf(entry.get("nickname")).hashCode() % 100) + ".png");
        return bean;
    }

    private static Object lines(List<String> events, List<String> fixed) {
        List<Object> lines = new ArrayList<>();
        // Up to ten of the newest events come first, then every fixed line from the data.
        events.stream().limit(10).forEach(e -> lines.add(m("content", e)));
        fixed.forEach(e -> lines.add(m("content", e)));
        return m("lists", lines);
    }

    // ---- messages ----

    private Object messages(User u, Map<String, String> p) {
        return m("list", page(data.messages.stream().map(msg -> {
            // Each message is copied, so removing minutes and setting is_read leave the data
            // untouched.
            Map<String, Object> bean = new LinkedHashMap<>(msg);
            bean.remove("minutes");
            bean.put("is_read", u.read.contains(num(msg.get("message_id"))) ? 1 : 0);
            return bean;
        }).collect(Collectors.toList()), p));
    }

    private int unread(User u) {
        return (int) data.messages.stream().filter(msg -> !u.read.contains(num(msg.get("message_id")))).count();
    }

    // ---- orders and payments ----

    private Object userOrder(Map<String, String> p) {
        User u = need(p);
        // The user's paid order not yet reported with the largest sn, which is the latest order
        // unless the date has moved backwards. With none, the answer is an empty map.
        return orders.values().stream().filter(o -> o.user == u && o.paid && !o.reported)
                .max(Comparator.comparing(o -> o.sn))
                .<Object>map(o -> m("order_sns", m("order_sn", o.sn, "total_amount", money(o.amount))))
                .orElse(m());
    }

    private Object userOrders(Map<String, String> p) {
        User u = need(p);
        int dateType = integer(p, "date_type", 0), gameId = integer(p, "game_id", 0);
        LocalDate from = null, to = null;
        try {
            DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-M-d");
            // date_type 1 is yesterday and 2 is today, both as a single day. Type 0 uses the
            // optional start_time and end_time.
            if (dateType == 1 || dateType == 2) from = to = LocalDate.now().minusDays(2 - dateType);
            // Pattern yyyy-M-d also accepts single-digit months and days.
            if (dateType == 0 && p.get("start_time") != null) from = LocalDate.parse(p.get("start_time"), format);
            if (dateType == 0 && p.get("end_time") != null) to = LocalDate.parse(p.get("end_time"), format);
        } catch (RuntimeException e) {
            throw new Refused("日期格式不正确");
        }
        BigDecimal total = BigDecimal.ZERO, paid = BigDecimal.ZERO;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : newest(u.orders, "pay_time")) {
            // The first 10 characters of pay_time are its date.
            LocalDate day = LocalDate.parse(((String) o.get("pay_time")).substring(0, 10));
            if ((from != null && day.isBefore(from)) || (to != null && day.isAfter(to))) continue;
            if (gameId != 0 && num(o.get("game_id")) != gameId) continue;
            // The sums count every matching order, not only those on the page.
            total = total.add(new BigDecimal((String) o.get("total_amount")));
            paid = paid.add(new BigDecimal((String) o.get("pay_amount")));
            Game g = games.get(num(o.get("game_id")));
            list.add(m("order_sn", o.get("order_sn"), "game_icon", icon(g), "game_name", g.name,
                    "pay_amount", o.get("pay_amount"), "pay_time", o.get("pay_time")));
        }
        return m("total_amount_sum", money(total), "pay_amount_sum", money(paid), "list", page(list, p));
    }

    private Object order(User u, String kind, String product) {
        // vip orders look in vip_cards. Card orders look in cards but leave out the newcomer card,
        // so it cannot be bought.
        Map<String, Object> card = kind.equals("vip")
                ? data.vip_cards.stream().filter(c -> c.get("id").equals(product)).findFirst().orElse(null)
                : data.cards.values().stream().filter(c -> c.get("id").equals(product) && c != data.cards.get("4")).findFirst().orElse(null);
        if (card == null) throw new Refused("商品不存在");
        // The name is taken if present, else the title.
        String name = (String) card.getOrDefault("name", card.get("title"));
        // first_price applies to a user's first VIP card. Every card order uses price.
        Order o = newOrder(u, kind, name, new BigDecimal((String) (kind.equals("vip") && !u.vip_bought ? card.get("first_price") : card.get("price"))));
        o.product = product;
        o.days = num(card.get("days"));
        // The order is only created here. It is paid later through card/payment, vipCard/payment
        // or user/payment.
        return m("order_sn", o.sn, "pay_amount", money(o.amount), "title", name);
    }

    private Order newOrder(User u, String kind, String title, BigDecimal amount) {
        Order o = new Order();
        o.sn = sn();
        o.kind = kind;
        o.title = title;
        o.user = u;
        // Scaled to 2 decimals, so amounts compare and print as money.
        o.amount = amount.setScale(2, RoundingMode.HALF_UP);
        orders.put(o.sn, o);
        return o;
    }

    private String sn() {
        // "SY", then a 14-digit timestamp, then a counter padded to four digits, so two orders in
        // the same second still differ. Past 9999 the counter just grows longer.
        return "SY" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextOrder++);
    }

    private Order pending(User u, Map<String, String> p) {
        Order o = orders.get(p.getOrDefault("order_sn", ""));
        // Orders of other users are refused the same way as unknown ones.
        if (o == null || o.user != u) throw new Refused("订单不存在");
        if (o.paid) throw new Refused("订单已支付");
        return o;
    }

    /** An order to pay outside: an Alipay order string for the Alipay app, else a page of this server. */
    private Object payOrder(Order o, Map<String, String> p) {
        // 1 and 2 are the accepted ways to pay outside.
        int way = integer(p, "pay_way", 0);
        if (way != 1 && way != 2) throw new Refused("请选择支付方式");
        // pay_way 1 with type app gives a query string whose biz_content is the order as
        // URL-encoded JSON. Any other accepted case gives a page URL carrying sn, way and amount.
        String url = way == 1 && "app".equals(p.get("type"))
                ? "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                + URLEncoder.encode("{\"out_trade_no\":\"" + o.sn + "\",\"total_amount\":\"" + money(o.amount)
                + "\",\"subject\":\"" + o.title + "\"}", UTF_8) + "&sign_type=RSA2&sign=unsigned"
                : base + "page/pay?order_sn=" + o.sn + "&pay_way=" + way + "&amount=" + money(o.amount);
        return m("url", url, "order_sn", o.sn);
    }

    /** pay_way 3 pays from the wallet's recharge balance; 1 and 2 answer an order to pay. */
    private Object payment(Map<String, String> p) {
        User u = need(p);
        Order o = pending(u, p);
        // Any pay_way other than 3 goes to payOrder, which refuses ways other than 1 and 2.
        if (integer(p, "pay_way", 0) != 3) return payOrder(o, p);
        if (o.amount.compareTo(u.recharge_balance) > 0) throw new Refused("余额不足");
        o.paid = true;
        u.recharge_balance = u.recharge_balance.subtract(o.amount);
        u.cumulative = u.cumulative.add(o.amount);
        // 10 experience per whole unit paid, with the decimals dropped. For example, 12.99 gives
        // 120.
        u.experience += o.amount.intValue() * 10;
        log(u.recharge_log, o.title, 2, money(o.amount), o.sn);
        // A card or vip order adds its VIP days and records the purchase. A game order writes the
        // order log and uses its coupon and welfare. A topup order does neither.
        if (o.kind.equals("vip") || o.kind.equals("card")) {
            addVipDays(u, o.days);
            if (o.kind.equals("vip")) u.vip_bought = true;
            else u.cards_bought.add(o.product);
            welfareEvents.add(0, u.nickname + " 开通了" + o.title);
        } else if (o.kind.equals("game")) {
            // The game order log makes firstPay false for this game from now on.
            u.orders.add(m("order_sn", o.sn, "game_id", o.game.id, "total_amount", money(o.total), "pay_amount", money(o.amount),
                    "pay_time", LocalDateTime.now().format(TIME)));
            // The coupon and welfare are taken only at payment, not when quickRecharge priced the
            // order.
            u.coupons.stream().filter(c -> num(c.get("id")) == o.coupon && status(c) == 1).findFirst().ifPresent(c -> c.put("status", 2));
            if (o.welfare.signum() > 0) {
                u.welfare_balance = u.welfare_balance.subtract(o.welfare);
                log(u.welfare_log, o.title, 2, money(o.welfare), o.sn);
            }
            count(u, 6);
        }
        return "支付完成";
    }

    private Object quickRecharge(Map<String, String> p) {
        User u = need(p);
        Game g = game(p.get("platform_game_id"));
        BigDecimal total = amount(p.get("total_amount"));
        boolean first = firstPay(u, g);
        String discount = first ? g.first : g.next;
        // total × discount / 10, rounded to 2 decimals. For example, 100 with "3.8" gives 38.00.
        BigDecimal pay = total.multiply(new BigDecimal(discount)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
        int couponId = integer(p, "coupon_id", 0);
        if (couponId != 0) {
            // The coupon must be held and unused. Its id is the same as coupon_id.
            Map<String, Object> owned = u.coupons.stream().filter(c -> num(c.get("id")) == couponId && status(c) == 1).findFirst()
                    .orElseThrow(() -> new Refused("代金券不可用"));
            Coupon c = coupon(num(owned.get("id")));
            if ((c.game_id != 0 && c.game_id != g.id) || total.compareTo(new BigDecimal(c.limit)) < 0) throw new Refused("代金券不可用");
            // The face value comes off the discounted price, never below 0. For example, 38.00 −
            // 10 gives 28.00.
            pay = pay.subtract(new BigDecimal(c.par_value)).max(BigDecimal.ZERO);
        }
        // Welfare can cover at most the lower of the balance and what is left to pay.
        BigDecimal maxWelfare = u.welfare_balance.min(pay);
        // A missing value or "0" means no welfare. amount() would refuse 0, since it accepts only
        // positive amounts.
        BigDecimal welfare = p.get("welfare_amount") == null || p.get("welfare_amount").trim().equals("0") ? BigDecimal.ZERO : amount(p.get("welfare_amount"));
        if (welfare.signum() < 0 || welfare.compareTo(maxWelfare) > 0) throw new Refused("福利币不足");
        pay = pay.subtract(welfare);
        String sn = "";
        // Only type 2 creates an order. Otherwise the answer is just a price quote, with an empty
        // order_sn.
        if (integer(p, "type", 1) == 2) {
            if (p.getOrDefault("game_account", "").isEmpty()) throw new Refused("请输入游戏账号");
            Order o = newOrder(u, "game", "《" + g.name + "》充值", pay);
            o.game = g;
            o.total = total;
            o.coupon = couponId;
            o.welfare = welfare;
            sn = o.sn;
        }
        return m("order_sn", sn, "pay_amount", money(pay), "max_welfare_amount", money(maxWelfare), "discount", discount,
                "is_first", first ? 1 : 0, "recharge_title", "《" + g.name + "》充值", "recharge_tip", "充值" + money(total) + "元，实付" + money(pay) + "元");
    }

    private static boolean firstPay(User u, Game g) {
        // First recharge means the user has no order for this game.
        return u.orders.stream().noneMatch(o -> num(o.get("game_id")) == g.id);
    }

    // ---- helpers ----

    private Object ledger(List<Map<String, Object>> log, Map<String, String> p) {
        // The type parameter, if given, keeps only entries whose type has that number.
        String type = p.get("type");
        return m("list", page(newest(log, "pay_time").stream().filter(e -> type == null || type.equals("" + num(e.get("type"))))
                .collect(Collectors.toList()), p));
    }

    private static void log(List<Map<String, Object>> log, String content, int type, String amount, String sn) {
        // Every logged entry is stamped now, with pay_way 3 and game_id 0.
        log.add(m("content", content, "type", type, "pay_amount", amount, "order_sn", sn, "pay_way", 3, "game_id", 0,
                "pay_time", LocalDateTime.now().format(TIME)));
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> list, String key) {
        List<Map<String, Object>> sorted = new ArrayList<>(list);
        // Sorts descending by the key's text, which gives newest first for fixed-width timestamps.
        // The list passed in keeps its order.
        sorted.sort(Comparator.comparing((Map<String, Object> e) -> String.valueOf(e.get(key))).reversed());
        return sorted;
    }

    private static BigDecimal amount(String text) {
        try {
            // Null or text that is not a number throws and ends as the refusal below.
            BigDecimal amount = new BigDecimal(text.trim());
            // Zero and negative amounts fall through to the refusal.
            if (amount.signum() > 0) return amount;
        } catch (RuntimeException ignored) {
            // not a number
        }
        throw new Refused("请输入正确的金额");
    }

    private static String money(BigDecimal amount) {
        // For example, 12.345 gives "12.35" and 5 gives "5.00".
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String date(Object day) {
        // day is an offset from today. For example, -2 gives the date two days ago.
        return LocalDate.now().plusDays(num(day)).toString();
    }

    /** 1-based page of a list, by the params page and limit (10 when not given). */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int limit = Math.max(1, integer(p, "limit", 10)), page = Math.max(1, integer(p, "page", 1));
        // The multiplication is done in long so large pages do not overflow. The start is capped
        // at the list size. For example, 25 items with limit 10 give 5 items on page 3 and an
        // empty list on page 4.
        int from = (int) Math.min(all.size(), (long) (page - 1) * limit);
        // A copy, so the answer does not hold a view onto the list.
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static int integer(Map<String, String> p, String key, int fallback) {
        try {
            // A missing key (null) or text that is not a number both give the fallback.
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static int num(Object value) {
        // Numbers are truncated to int. Other values are parsed from their text, so null or
        // non-numeric text throws NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
    }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Arguments come in key-value pairs. Keys are cast to String. The map keeps insertion
        // order, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
