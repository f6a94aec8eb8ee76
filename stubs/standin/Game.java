// A plain stand-in for the game's servers (not the real server): the state behind all three
// servers (account, sessions, captchas, rounds and draws, bets and balance, jackpots, news).
// Callers synchronize on the Game object.
package standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Game {
    static final String[] REGION_NAMES = {"",
            "\u5317\u4eac", "\u6fb3\u5927\u5229\u4e9a", "\u52a0\u62ff\u5927", "\u52a0\u62ff\u5927\u897f\u90e8",
            "\u65af\u6d1b\u4f10\u514b", "\u8d85\u7ea7\u5947\u4e502", "\u5bbe\u679c"};
    /** Bet codes the boards have ("type_option"), with the option labels. */
    static final String[] CODES = {"1_0", "1_1", "1_2", "2_0", "2_1", "3_0", "3_1", "3_2", "4_0", "4_1", "4_2",
            "5_0", "5_1", "5_2", "5_3", "5_4", "7_0", "7_1", "7_2", "7_3"};
    static final String[] LABELS = {"\u5927", "810", "\u5c0f", "\u5355", "\u53cc", "\u5947", "\u548c", "\u5076",
            "\u4e0a", "\u4e2d", "\u4e0b", "\u91d1", "\u6728", "\u6c34", "\u706b", "\u571f",
            "\u5927\u5355", "\u5c0f\u5355", "\u5927\u53cc", "\u5c0f\u53cc"};

    static final class Player {
        String user, vendor, passwordMd5, id, vendorId, realName, vendorName;
        double balance, personalJackpot;
    }

    static final class Draw {
        int region;
        String issue;
        int[] balls;
        String code;   // the app's result code: five digits, then the sum
        long time;
    }

    static final class Bet {
        String id, issue, code;
        Player player;
        int region, amount;
        long time, payoutTime;
        boolean settled;
        double payout, jackpot;
    }

    static final class Region {
        int id;
        int seq;
        String issue;          // the open (or drawing) issue, null when none
        long closeSec;         // its close time, epoch seconds
        boolean accepting;     // bets taken (between ALID and STOP)
        boolean dayOpen = true;
        boolean running;       // a round is scheduled
        final LinkedList<Draw> history = new LinkedList<Draw>();   // newest first
    }

    /** What one draw did: the draw, and per player the payout and jackpot won. */
    static final class Outcome {
        Draw draw;
        final Map<Player, Double> wins = new LinkedHashMap<Player, Double>();
        final Map<Player, Double> jackpots = new LinkedHashMap<Player, Double>();
    }

    final Random random = new SecureRandom();
    final Player demo = new Player();
    final Map<String, Player> sessions = new HashMap<String, Player>();     // login token -> player
    final Map<String, String> captchas = new HashMap<String, String>();     // cookie value -> code
    String lastCaptcha;
    final Region[] regions = new Region[8];
    final List<Bet> bets = new ArrayList<Bet>();
    final List<String> news = new ArrayList<String>();                      // index + 1 = news Id
    final Map<String, Double> odds = new HashMap<String, Double>();
    double globalJackpot = Settings.globalJackpotStart;
    boolean forceJackpot;
    private int betSeq;
    private final String datePrefix = new SimpleDateFormat("yyMMdd").format(new Date());

    Game() {
        demo.user = Settings.demoUser;
        demo.vendor = Settings.demoVendor;
        demo.passwordMd5 = md5(Settings.demoPassword);
        demo.id = Settings.demoPlayerId;
        demo.vendorId = Settings.demoVendorId;
        demo.realName = Settings.demoRealName;
        demo.vendorName = Settings.demoVendorName;
        demo.balance = Settings.demoBalance;
        if (Settings.firstNews != null && !Settings.firstNews.isEmpty()) {
            news.add(Settings.firstNews);
        }
        // Odds by code, read from the SODD layout as the app's setAllOdds reads it.
        String[] groups = Settings.odds.split(",");
        for (String code : CODES) {
            int type = code.charAt(0) - '0';
            int option = code.charAt(2) - '0';
            odds.put(code, Double.parseDouble(groups[type == 7 ? 6 : type - 1].split("/")[option]));
        }
        long now = System.currentTimeMillis();
        int past = Math.max(1, Settings.historyRounds);
        for (int r = 1; r <= 7; r++) {
            Region region = new Region();
            region.id = r;
            regions[r] = region;
            for (int i = 0; i < past; i++) {
                String issue = nextIssue(region);
                Draw d = makeDraw(r, issue, now - (long) (past - i) * Settings.roundSeconds * 1000L);
                region.history.addFirst(d);
            }
        }
    }

    // ---- login side ----

    static String md5(String s) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String newCaptcha(String cookie) {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(cookie, code);
        lastCaptcha = code;
        return code;
    }

    String newToken() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            b.append(Integer.toHexString(random.nextInt(16)));
        }
        return b.toString();
    }

    Player findPlayer(String user, String vendor) {
        return demo.user.equals(user) && demo.vendor.equals(vendor) ? demo : null;
    }

    static String[] stakeLevel(String limit) {
        for (String[] level : Settings.stakeLevels) {
            if (level[0].equals(limit)) {
                return level;
            }
        }
        return null;
    }

    /** Bet limits of a stake level for one code; region 6 takes the super limits. */
    static int[] limits(String[] level, int region, String code) {
        int min = Integer.parseInt(level[region == 6 ? 4 : 2]);
        int max = Integer.parseInt(level[region == 6 ? 5 : 3]);
        if (code.equals("1_1") || code.equals("3_1") || code.equals("4_1")) {
            max = Math.max(min, max / Settings.middleMaxDivisor);
        }
        return new int[]{min, max};
    }

    // ---- rounds and draws ----

    private String nextIssue(Region region) {
        region.seq++;
        return datePrefix + region.id + String.format("%04d", region.seq);
    }

    String openRound(int r, long closeSec) {
        Region region = regions[r];
        region.issue = nextIssue(region);
        region.closeSec = closeSec;
        region.accepting = true;
        region.running = true;
        return region.issue;
    }

    Draw makeDraw(int r, String issue, long time) {
        List<Integer> pool = new ArrayList<Integer>();
        for (int n = 1; n <= 80; n++) {
            pool.add(n);
        }
        Collections.shuffle(pool, random);
        List<Integer> picked = new ArrayList<Integer>(pool.subList(0, 20));
        Collections.sort(picked);
        Draw d = new Draw();
        d.region = r;
        d.issue = issue;
        d.balls = new int[20];
        for (int i = 0; i < 20; i++) {
            d.balls[i] = picked.get(i);
        }
        d.code = resultCode(d.balls);
        d.time = time;
        return d;
    }

    /**
     * The result code as the app computes it: big/810/small by the sum (0/1/2), sum odd/even (0/1),
     * more odd/equal/more even balls (0/1/2), more 1-40/equal/more 41-80 balls (0/1/2), sum band
     * (0..4 at 695/763/856/924), then the sum itself.
     */
    static String resultCode(int[] balls) {
        int sum = 0, odd = 0, even = 0, low = 0, high = 0;
        for (int b : balls) {
            sum += b;
            if (b % 2 == 0) {
                even++;
            } else {
                odd++;
            }
            if (b >= 41) {
                high++;
            } else {
                low++;
            }
        }
        StringBuilder c = new StringBuilder();
        c.append(sum > 810 ? '0' : sum == 810 ? '1' : '2');
        c.append(sum % 2 == 0 ? '1' : '0');
        c.append(odd > even ? '0' : odd == even ? '1' : '2');
        c.append(low > high ? '0' : low == high ? '1' : '2');
        c.append(sum <= 695 ? '0' : sum <= 763 ? '1' : sum <= 856 ? '2' : sum <= 924 ? '3' : '4');
        return c.append(sum).toString();
    }

    /** Whether a bet code wins on a result code: type t reads digit t-1; type 7 reads big/small + odd/even. */
    static boolean wins(String betCode, String resultCode) {
        int type = betCode.charAt(0) - '0';
        int option = betCode.charAt(2) - '0';
        if (type >= 1 && type <= 5) {
            return resultCode.charAt(type - 1) - '0' == option;
        }
        if (type == 7) {
            String pair = resultCode.substring(0, 2);   // 810 ("1x") wins none of the four
            int grid = pair.equals("00") ? 0 : pair.equals("20") ? 1 : pair.equals("01") ? 2 : pair.equals("21") ? 3 : -1;
            return grid == option;
        }
        return false;
    }

    /** Draws the region's current issue, settles its bets and pays jackpots. */
    Outcome draw(int r) {
        Region region = regions[r];
        Outcome out = new Outcome();
        Draw d = makeDraw(r, region.issue, System.currentTimeMillis());
        region.history.addFirst(d);
        while (region.history.size() > 500) {
            region.history.removeLast();
        }
        region.accepting = false;
        region.issue = null;
        region.running = false;
        out.draw = d;
        Map<Player, Bet> firstBet = new LinkedHashMap<Player, Bet>();
        for (Bet bet : bets) {
            if (bet.settled || bet.region != r || !bet.issue.equals(d.issue)) {
                continue;
            }
            bet.settled = true;
            bet.payoutTime = d.time;
            if (wins(bet.code, d.code)) {
                bet.payout = Math.round(bet.amount * odds.get(bet.code) * 100) / 100.0;
                bet.player.balance += bet.payout;
                Double sum = out.wins.get(bet.player);
                out.wins.put(bet.player, (sum == null ? 0 : sum) + bet.payout);
            }
            if (!firstBet.containsKey(bet.player)) {
                firstBet.put(bet.player, bet);
            }
        }
        for (Map.Entry<Player, Bet> e : firstBet.entrySet()) {
            if (forceJackpot || random.nextDouble() < Settings.jackpotChance) {
                forceJackpot = false;
                Player p = e.getKey();
                double amount = Math.round((p.personalJackpot + globalJackpot) * 100) / 100.0;
                p.balance += amount;
                p.personalJackpot = 0;
                globalJackpot = Settings.globalJackpotStart;
                e.getValue().jackpot = amount;
                out.jackpots.put(p, amount);
            }
        }
        return out;
    }

    // ---- bets ----

    /**
     * Checks and keeps a bet slip "amount/region,issue,code;...[:guid-ticks]". Answers 001 (kept),
     * 002 (balance), 003 (under the minimum or over the maximum) or 005 (unreadable, unknown code,
     * or not the open issue of its region).
     */
    String placeSlip(Player player, String stake, String slip) {
        String[] level = stakeLevel(stake);
        int colon = slip.indexOf(':');
        String body = colon >= 0 ? slip.substring(0, colon) : slip;
        if (level == null || body.isEmpty()) {
            return "005";
        }
        List<Bet> slipBets = new ArrayList<Bet>();
        Map<String, Integer> sums = new LinkedHashMap<String, Integer>();
        int total = 0;
        for (String entry : body.split(";")) {
            String[] parts = entry.split(",");
            String[] amountRegion = parts[0].split("/");
            if (parts.length != 3 || amountRegion.length != 2) {
                return "005";
            }
            Bet bet = new Bet();
            try {
                bet.amount = Integer.parseInt(amountRegion[0]);
                bet.region = Integer.parseInt(amountRegion[1]);
            } catch (NumberFormatException e) {
                return "005";
            }
            bet.issue = parts[1];
            bet.code = parts[2];
            if (bet.region < 1 || bet.region > 7 || bet.amount <= 0 || !odds.containsKey(bet.code)) {
                return "005";
            }
            Region region = regions[bet.region];
            if (!region.accepting || !bet.issue.equals(region.issue)) {
                return "005";
            }
            String key = bet.region + "|" + bet.code;
            Integer sum = sums.get(key);
            sums.put(key, (sum == null ? 0 : sum) + bet.amount);
            total += bet.amount;
            slipBets.add(bet);
        }
        for (Map.Entry<String, Integer> e : sums.entrySet()) {
            int region = Integer.parseInt(e.getKey().split("\\|")[0]);
            String code = e.getKey().split("\\|")[1];
            int already = 0;
            for (Bet b : bets) {
                if (b.player == player && !b.settled && b.region == region && b.code.equals(code)
                        && b.issue.equals(regions[region].issue)) {
                    already += b.amount;
                }
            }
            int[] minMax = limits(level, region, code);
            if (already + e.getValue() < minMax[0] || already + e.getValue() > minMax[1]) {
                return "003";
            }
        }
        if (total > player.balance + 1e-9) {
            return "002";
        }
        long now = System.currentTimeMillis();
        for (Bet bet : slipBets) {
            bet.player = player;
            bet.id = String.format("%010d", ++betSeq);
            bet.time = now;
            bets.add(bet);
        }
        player.balance -= total;
        player.personalJackpot += total * Settings.personalJackpotShare;
        globalJackpot += total * Settings.globalJackpotShare;
        return "001";
    }

    static String label(String code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(code)) {
                return LABELS[i];
            }
        }
        return code;
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
