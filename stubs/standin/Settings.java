// A plain stand-in for the game's servers (not the real server): the one place for its settings.
// Change a field before StandIn.start() to take effect (tests may shorten rounds this way).
package standin;

public final class Settings {
    private Settings() {
    }

    /** Address the servers bind to; also the "ip" sent in the login reply. */
    public static String host = "127.0.0.1";
    /** 0 = an ephemeral port; StandIn exposes the ports actually bound. */
    public static int httpPort = 0;
    public static int lobbyPort = 0;
    public static int kenoPort = 0;

    /** The one demo account (the password is checked as the app's Hashing.md5 of it). */
    public static String demoUser = "demo";
    public static String demoVendor = "vendor";
    public static String demoPassword = "demo123";
    public static String demoPlayerId = "10001";
    public static String demoVendorId = "1";
    public static String demoRealName = "\u6f14\u793a\u73a9\u5bb6";      // 演示玩家
    public static String demoVendorName = "\u6f14\u793a\u7f51\u4e3b";    // 演示网主
    public static double demoBalance = 10000.00;

    /** The login reply's "miniumversion"; the app (versionName 1.2.0) goes on when it is <= its own. */
    public static String minimumVersion = "1.0.0";

    /**
     * Seconds a round takes bets (open to STOP), seconds from STOP to the result. Note: the app
     * masks a board once its countdown is at or under 30 s (3 s for region 6), so a round shorter
     * than ~31 s can only be bet on from the app in region 6.
     */
    public static int roundSeconds = 60;
    public static int drawSeconds = 5;
    /** The first close of region r comes (r-1) * this later, so regions do not all close together. */
    public static int regionOffsetSeconds = 3;
    /** Past draws made at start for each region (at least 1), the source of HIS/HIST/RSLT at login. */
    public static int historyRounds = 60;

    /** Stake levels: limit, chip (four values), normalMin, normalMax, superMin, superMax. */
    public static String[][] stakeLevels = {
            {"1", "10,50,100,500", "10", "5000", "10", "1000"},
            {"2", "100,500,1000,5000", "100", "50000", "100", "10000"},
    };
    /** The bet codes 1_1 (810), 3_1 (和) and 4_1 (中) take max / this. */
    public static int middleMaxDivisor = 10;

    /** Odds in the SODD layout: groups for types 1..7 (type 6 unused) and 8, values split by "/". */
    public static String odds = "1.95/118/1.95,1.95/1.95,2.3/4.3/2.3,2.3/4.3/2.3,9.2/4.6/2.4/4.6/9.2,0,3.7/3.7/3.7/3.7,0/0/0/0";

    /** Jackpots: start of the global pool, chance per settled round with bets, shares of stakes added. */
    public static double globalJackpotStart = 88888.00;
    public static double jackpotChance = 0.001;
    public static double personalJackpotShare = 0.01;
    public static double globalJackpotShare = 0.005;

    /** News the lobby sends after login (MEQ); StandIn.sendNews adds more. */
    public static String firstNews = "\u6b22\u8fce\u6765\u5230\u5947\u4e50\u6e38\u620f\uff01";  // 欢迎来到奇乐游戏！

    /** When true, getUserCompleteInfo answers without its keys (the app's "broken reply" path). */
    public static boolean brokenUserInfo = false;
    /** The captcha's Set-Cookie carries "; path=/" (false: the bare name=value). */
    public static boolean cookiePath = true;

    public static int rsaBits = 1024;
    /** Print every message in and out. */
    public static boolean verbose = true;
}
