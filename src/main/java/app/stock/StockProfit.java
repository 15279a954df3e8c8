/*
 * Works out one day's trading result on a series of integer prices, with the number of buy/sell
 * pairs capped at one tenth of the series length (200 prices allow 20). simulateDays carries cash
 * from day to day by feeding each day's array to maxProfitWithTrades, and runBenchmark times that
 * chain on five 200-price days. The other public methods are alternative strategies over the same
 * input: greedy scans, tables of alternating holding and sold states with a traceback, and a pass
 * that picks a subset of greedy trades. dpMemoTable and dpTwoColumn assign the shared static
 * prices array, and dpMemoTable also rebuilds memo before solveMemo reads both. Several methods
 * only print a table or trade list and return the cash they were given, and some return a profit
 * counted from zero instead of cash.
 */
package app.stock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StockProfit {
    /**
     * Runs the days in array order, and each day's returned cash becomes the next day's starting
     * cash; only maxProfitWithTrades is applied. An empty days array prints the total and returns
     * the starting 50.
     */
    public static int simulateDays(int[][] days) {
        int cash = 50; // 初始资金
        for (int i = 0; i < days.length; i++) {
            System.out.println("Day " + (i + 1) + ": ");
            cash = maxProfitWithTrades(days[i], cash);
            System.out.println("End of day cash: " + cash + "\n");
        }
        System.out.println("Total cash after all trading days: " + cash);
        return cash;
    }

    /**
     * Each of the five inner arrays holds 200 prices from 40 to 50, so every simulated day allows
     * 20 buy/sell pairs.
     */
    public static void runBenchmark(String[] args) {
        int[][] days = {
                {
                        47, 45, 40, 41, 47, 49, 47, 47, 45, 41,
                        47, 47, 50, 42, 43, 42, 43, 42, 47, 40,
                        42, 47, 47, 50, 50, 50, 49, 49, 45, 47,
                        44, 48, 46, 40, 49, 43, 45, 48, 49, 47,
                        49, 49, 44, 48, 49, 46, 47, 43, 45, 47,
                        45, 45, 44, 41, 42, 40, 50, 43, 43, 44,
                        47, 44, 49, 50, 41, 45, 41, 49, 46, 46,
                        41, 47, 45, 48, 43, 50, 45, 48, 47, 41,
                        41, 46, 42, 44, 44, 45, 42, 43, 42, 47,
                        40, 47, 43, 47, 44, 50, 45, 41, 47, 40,
                        50, 46, 47, 42, 40, 42, 42, 50, 50, 44,
                        41, 43, 49, 48, 40, 43, 42, 50, 44, 48,
                        49, 48, 41, 43, 42, 41, 50, 46, 49, 48,
                        50, 49, 43, 49, 48, 42, 47, 49, 44, 41,
                        48, 47, 42, 42, 43, 42, 46, 46, 44, 41,
                        50, 47, 50, 50, 44, 47, 40, 45, 41, 49,
                        41, 45, 43, 43, 46, 40, 50, 44, 43, 45,
                        45, 46, 47, 44, 49, 45, 50, 43, 43, 48,
                        43, 48, 41, 45, 49, 47, 50, 49, 43, 43,
                        43, 40, 42, 50, 50, 42, 48, 44, 44, 43
                },
                {
                        43, 47, 49, 44, 50, 50, 41, 47, 43, 46,
                        48, 48, 48, 47, 47, 43, 46, 44, 49, 50,
                        46, 41, 41, 40, 49, 47, 47, 50, 43, 48,
                        42, 46, 47, 47, 42, 40, 41, 41, 49, 42,
                        43, 42, 41, 43, 49, 47, 43, 48, 40, 49,
                        48, 42, 40, 41, 46, 50, 50, 46, 41, 50,
                        41, 49, 42, 44, 46, 43, 42, 47, 50, 50,
                        50, 47, 50, 46, 45, 42, 46, 42, 45, 41,
                        48, 48, 43, 45, 44, 43, 40, 50, 45, 43,
                        49, 41, 50, 48, 50, 50, 47, 48, 40, 43,
                        40, 42, 40, 45, 49, 46, 44, 47, 47, 43,
                        43, 49, 44, 41, 48, 46, 49, 41, 50, 43,
                        41, 40, 40, 47, 43, 40, 42, 45, 42, 47,
                        42, 49, 48, 43, 49, 44, 45, 49, 48, 48,
                        44, 40, 48, 47, 42, 42, 43, 47, 45, 46,
                        49, 41, 47, 41, 49, 43, 40, 48, 43, 42,
                        47, 44, 43, 41, 42, 45, 40, 40, 46, 48,
                        45, 50, 47, 46, 42, 46, 50, 43, 47, 46,
                        49, 42, 50, 41, 42, 44, 42, 44, 43, 42,
                        50, 43, 48, 45, 45, 40, 44, 46, 50, 40
                },
                {
                        42, 42, 49, 46, 48, 46, 44, 44, 43, 42,
                        49, 44, 48, 50, 49, 49, 49, 45, 50, 50,
                        43, 42, 45, 44, 49, 42, 50, 40, 46, 42,
                        45, 43, 44, 46, 41, 40, 40, 41, 43, 47,
                        42, 41, 42, 40, 45, 42, 43, 42, 50, 48,
                        44, 45, 49, 46, 49, 42, 44, 43, 42, 40,
                        43, 41, 50, 47, 45, 41, 44, 48, 44, 47,
                        44, 40, 44, 50, 45, 45, 45, 43, 48, 49,
                        47, 47, 50, 45, 42, 47, 43, 44, 43, 42,
                        43, 48, 45, 41, 47, 46, 44, 40, 49, 49,
                        40, 48, 41, 49, 49, 41, 44, 46, 49, 44,
                        46, 50, 43, 42, 46, 40, 46, 47, 41, 45,
                        44, 43, 49, 47, 48, 49, 42, 50, 50, 42,
                        40, 50, 44, 47, 50, 46, 49, 49, 50, 48,
                        50, 47, 49, 50, 44, 45, 50, 41, 43, 48,
                        49, 45, 42, 47, 41, 50, 43, 49, 48, 45,
                        46, 40, 41, 41, 48, 44, 41, 49, 43, 49,
                        47, 43, 44, 45, 50, 43, 44, 44, 41, 44,
                        45, 44, 42, 46, 40, 50, 42, 45, 45, 45,
                        41, 50, 46, 41, 47, 42, 49, 44, 41, 42
                },
                {
                        42, 42, 41, 50, 49, 41, 44, 45, 48, 45,
                        50, 43, 47, 40, 48, 41, 49, 50, 48, 41,
                        50, 46, 48, 40, 44, 43, 50, 49, 49, 45,
                        46, 40, 42, 44, 43, 48, 47, 44, 41, 47,
                        49, 42, 40, 49, 45, 44, 42, 41, 43, 42,
                        41, 45, 50, 44, 44, 44, 49, 46, 49, 44,
                        43, 46, 41, 50, 44, 50, 49, 40, 44, 43,
                        43, 40, 46, 41, 50, 42, 41, 48, 42, 48,
                        50, 45, 40, 43, 42, 43, 40, 50, 42, 49,
                        47, 44, 44, 44, 44, 47, 40, 48, 48, 42,
                        47, 50, 50, 48, 45, 50, 46, 41, 45, 46,
                        41, 42, 47, 43, 50, 50, 43, 47, 45, 41,
                        40, 49, 41, 44, 42, 43, 41, 48, 40, 45,
                        47, 44, 50, 41, 48, 48, 45, 45, 49, 45,
                        45, 40, 49, 49, 47, 47, 49, 42, 40, 48,
                        44, 49, 40, 41, 43, 41, 44, 50, 43, 41,
                        43, 45, 49, 43, 40, 44, 40, 46, 40, 47,
                        44, 43, 47, 50, 40, 43, 41, 42, 47, 50,
                        40, 46, 49, 43, 42, 45, 48, 47, 46, 48,
                        40, 48, 42, 43, 40, 42, 49, 50, 48, 43
                },
                {
                        48, 47, 43, 48, 42, 48, 40, 43, 43, 46,
                        42, 47, 47, 41, 44, 50, 45, 42, 43, 48,
                        47, 50, 40, 43, 49, 50, 45, 47, 40, 43,
                        49, 44, 42, 43, 50, 45, 48, 50, 50, 48,
                        46, 44, 48, 48, 42, 43, 46, 42, 43, 43,
                        47, 48, 41, 47, 40, 43, 45, 49, 42, 40,
                        46, 40, 43, 40, 44, 47, 49, 47, 49, 49,
                        48, 48, 46, 45, 48, 49, 48, 47, 46, 44,
                        50, 43, 45, 44, 45, 41, 41, 43, 50, 50,
                        45, 41, 45, 48, 43, 40, 41, 40, 43, 47,
                        45, 46, 42, 40, 49, 43, 47, 41, 48, 45,
                        49, 40, 41, 43, 50, 45, 40, 47, 43, 45,
                        43, 50, 48, 50, 47, 50, 45, 46, 43, 49,
                        40, 40, 43, 43, 40, 43, 44, 45, 46, 44,
                        41, 42, 46, 48, 49, 41, 50, 41, 41, 48,
                        45, 43, 50, 43, 41, 44, 49, 49, 45, 48,
                        49, 49, 42, 46, 50, 48, 47, 49, 41, 44,
                        47, 48, 46, 46, 49, 44, 46, 49, 47, 41,
                        45, 48, 40, 41, 45, 43, 49, 46, 40, 41,
                        47, 46, 44, 40, 42, 43, 44, 50, 47, 49
                },
        };
        // The measured span is wall-clock time from currentTimeMillis and includes all console
        // printing done during the simulation.
        long startTime = System.currentTimeMillis();
        StockProfit.simulateDays(days);
        long endTime = System.currentTimeMillis();
        System.out.println("use time: " + (endTime - startTime));
    }


    /**
     * Greedy single pass that buys the whole number of shares the cash affords just before a rise
     * and sells just before a fall. Cash is never lowered at the buy; the sale adds (sell - buy) *
     * shares.
     */
    public static int greedyProfit(int[] prices, int cash) {
        int tradeDays = prices.length; // 一共多少天
        // Integer division: 200 prices give 20 trades, and fewer than 10 give 0, in which case the
        // loop never runs and cash comes back unchanged.
        int maxTradesPerDay = tradeDays / 10; // 每天最大能交易多少次
        int tradeCount = 0;
        int buyPrice = 0;
        int sellPrice = 0;
        int buyDay = -1;
        int currentDay = 0;
        int bought = 0;

        // 直到交易结束 currentDay < tradeDays - 1 保证能比较第二天的价格
        while (currentDay < tradeDays - 1 && tradeCount < maxTradesPerDay) {
            // The buy and sell tests need opposite price moves between today and tomorrow, so one
            // day never both buys and sells. Stopping at tradeDays - 1 keeps currentDay + 1 in
            // range.
            if (buyDay == -1 && prices[currentDay] < prices[currentDay + 1]) {
                // 价格将上涨，买入（贪心策略）
                bought = cash / prices[currentDay];
                buyPrice = prices[currentDay];
                System.out.println("Bought at price " + buyPrice + " on day " + currentDay);
                buyDay = currentDay;
            }

            if (buyDay != -1 && prices[currentDay] > prices[currentDay + 1]) {
                // 价格将下跌，卖出（贪心策略）
                sellPrice = prices[currentDay];
                // Example with cash 50: buying at 40 gives 50 / 40 = 1 share, and selling at 42
                // adds (42 - 40) * 1, so cash becomes 52.
                cash += (sellPrice - buyPrice) * bought;
                // Only completed sales count toward the cap; when the cap is reached the loop
                // exits right after this sale, so no position is open then.
                tradeCount++;
                System.out.println("Sold at price " + sellPrice + " on day " + currentDay);
                buyDay = -1; // 重置买入状态
            }
            // 推进循环
            currentDay++;
        }
        // A position is still open here only when the loop ran to the second-to-last day; it is
        // closed at the final price.
        if (buyDay != -1) {
            cash += (prices[tradeDays - 1] - buyPrice) * bought;  // 结束时按最终价格卖出
            System.out.println("Sold at price " + prices[tradeDays - 1] + " at end of day.");
        }

        return cash;
    }

    /**
     * Trades one share at a time: a buy subtracts the price of the day before a rise, and a sale
     * adds the price of a day followed by a drop, or of the last day. The returned cash already
     * includes every completed trade's net gain.
     */
    private static int greedyProfitLimited(int[] prices, int cash) {
        // Floor of length * 0.1: 200 prices give 20 and 9 give 0, in which case nothing is ever
        // bought.
        int maxTrades = (int) Math.floor(prices.length * 0.1); // 每天最大交易次数
        int n = prices.length;
        if (n <= 1) return cash;

        int holding = 0; // 0 表示未持有股票，1 表示已持有股票
        int tradeCount = 0; // 当前一共多少次交易了

        // Starting at 1 lets each step compare with the day before. Because the sale test sits in
        // the else branch, the day that triggers a buy is never checked as a sale day.
        for (int i = 1; i < n; i++) {
            // 买入条件：价格上涨，且未持有，且交易次数小于最大值
            if (holding == 0 && prices[i] > prices[i - 1] && tradeCount < maxTrades) {
                cash -= prices[i - 1];
                holding = 1;
            }
            // 卖出条件：价格下跌，或者到了最后一天，持有时卖出
            else if (holding == 1 && (i < n - 1 && prices[i] > prices[i + 1] || i == n - 1)) {
                // && binds tighter than ||, so the test reads (not last day and price falls
                // tomorrow) or last day; short-circuiting keeps i + 1 in range on the last day.
                // Example: prices 40, 45, 48, 44 inside a longer series buy at i = 1 for 40 and
                // sell at i = 2 for 48, so cash 50 becomes 10, then 58.
                cash += prices[i];
                holding = 0;
                tradeCount++;
            }
        }

        return cash;
    }

    /**
     * Table of per-day states: even column 2m is holding after the (m + 1)th buy and odd column 2m
     * + 1 is sold after the (m + 1)th sale. Each cell reads only the day before, its own column
     * and the column below it.
     */
    public static int dpProfitTable(int[] prices, int cash) {
        // Fewer than 10 prices allow no trade, so cash is returned. For 200 prices maxTrades is
        // 20, which gives 40 states.
        if (prices.length < 10) return cash;
        int maxTrades = (int) (prices.length * 0.1); // 每天最大能交易多少次 类似 prices.length / 10
        // dp[i][j]：第i天结束后处于状态j时的最大利润
        // j从0到 2*maxTrades-1 偶数时候是买入后的状态 奇数时候是卖出后的状态
        int[][] dp = new int[prices.length][maxTrades * 2];

        // Every even state may start by buying on day 0, while odd states start at 0 with nothing
        // sold; for a first price of 40 row 0 is -40, 0, -40, 0 and so on.
        for (int j = 0; j < maxTrades * 2; j++) {
            if (j % 2 == 0) {
                // 第1天买入股票，自己花钱，利润为 -prices[0]
                dp[0][j] = -prices[0];
            }
        }
        // 遍历所有天数
        for (int i = 1; i < prices.length; i++) {
            // 遍历所有状态
            for (int j = 0; j < maxTrades * 2; j++) {
                // 保留原先的买卖状态 或者 新的买卖状态
                if (j % 2 == 0) {
                    // Column 0 has no earlier state, so a first buy starts from zero profit.
                    // Example: prices 40 then 45 give dp[1][0] = max(-40, -45) = -40 and dp[1][1]
                    // = max(0, -40 + 45) = 5.
                    if (j == 0) {
                        // 第一次买入：保持前一天的状态 或者 今天买入
                        dp[i][j] = Math.max(dp[i - 1][j], -prices[i]);
                    } else {
                        // 不买入股票 或者 在上一次卖出后买入股票
                        dp[i][j] = Math.max(dp[i - 1][j], dp[i - 1][j - 1] - prices[i]);
                    }
                } else {
                    // 不卖出股票 或者 卖出股票
                    dp[i][j] = Math.max(dp[i - 1][j], dp[i - 1][j - 1] + prices[i]);
                }
            }
        }
        // Prints rows from day 1; the day 0 row is left out of the dump.
        for (int i = 1; i < dp.length; i++) {
            System.out.print(" dp i " + i + " ==> ");
            for (int j = 0; j < dp[i].length; j++) {
                System.out.print(" " + dp[i][j]);
            }
            System.out.println("");
        }
        // The answer is the last day's value in the final sold column, 2 * maxTrades - 1, a profit
        // counted from zero; the cash argument only comes back for short input.
        return dp[prices.length - 1][2 * maxTrades - 1];
    }

    /**
     * Prints the buy and sell days of a best plan with at most K trades, K being one tenth of the
     * length, and returns cash unchanged. dp[i][j] is the best profit by day i with j sales
     * allowed, maxHold[j] the best profit while holding the j-th share, and buyDay records which
     * day a sale on day i bought on.
     */
    public static int printBestTrades(int[] prices, int cash) {
        if (prices == null || prices.length < 10) return cash;
        int K = (int) (prices.length * 0.1);
        if (K < 1) return cash;
        int[][] dp = new int[prices.length][K + 1]; // 最多利润表
        int[][] buyDay = new int[prices.length][K + 1]; // 第i天卖出时的买入点，-1 表示当天不卖
        // maxHold[j]：买入第j笔后手中的最大利润，holdDay[j] 为其买入日
        int[] maxHold = new int[K + 1], holdDay = new int[K + 1];
        // Before any later day, holding the j-th share means buying on day 0; holdDay[j] keeps its
        // default 0 to match.
        for (int j = 1; j <= K; j++) maxHold[j] = -prices[0];
        for (int i = 1; i < prices.length; i++) {
            for (int j = 1; j <= K; j++) {
                // keep carries yesterday's best for j trades, and trade sells today the share held
                // at maxHold[j]. Example: maxHold[1] = -40 and a price of 45 give trade = 5
                // against keep = 0, so dp[i][1] = 5 and the buy day comes from holdDay[1].
                int keep = dp[i - 1][j];
                int trade = maxHold[j] + prices[i];
                dp[i][j] = Math.max(keep, trade);
                // Ties go to keep, so a buy day is recorded only when selling strictly improves
                // the profit.
                if (dp[i][j] == keep) buyDay[i][j] = -1;
                else if (dp[i][j] == trade) buyDay[i][j] = holdDay[j];
                // This update runs after today's sale for column j, so a share bought today can
                // only be sold on a later day. It reads dp[i][j - 1] from this same row, which the
                // ascending j loop has already filled (column 0 stays 0). The strict > keeps the
                // earliest buy day on ties.
                if (dp[i][j - 1] - prices[i] > maxHold[j]) { maxHold[j] = dp[i][j - 1] - prices[i]; holdDay[j] = i; }
            }
        }
        // 回溯买卖日期
        List<int[]> trades = new ArrayList<>();
        // Walks back from the last day with all K trades: a day with a recorded sale puts the pair
        // (buy day, sale day) at the front of the list, then the walk moves to the buy day with
        // one trade fewer, because that buy drew on dp[buy][k - 1].
        int i = prices.length - 1, k = K;
        while (k > 0 && i >= 0) {
            // Days with no sale at this trade count are skipped one at a time.
            if (buyDay[i][k] == i || buyDay[i][k] == -1) { i--; continue; }
            trades.add(0, new int[]{buyDay[i][k], i});
            i = buyDay[i][k];
            k--;
        }
        for (int[] t : trades)
            System.out.println("Buy on day " + t[0] + ", Sell on day " + t[1]);
        return cash;
    }


    /**
     * Profit table for at most j trades, filled column by column, so column j - 1 is complete
     * before column j starts; maxProfit is the best profit while holding inside column j. Prints
     * every row, then prints and returns the profit alone.
     */
    public static int dpProfitPrint(int[] prices, int cash) {
        // With fewer than 10 prices maxTrades is 0, the loops are skipped and the result is 0.
        // prices must still be non-empty for the final lookup.
        int maxTrades = prices.length/10; // 每天最大能交易多少次
        // dp[i][j]：第i天结束后最多完成j次交易时的最大利润
        int[][] dp = new int[prices.length][maxTrades + 1];

        for (int j = 1; j <= maxTrades ; j++) {
            // 持有股票时的最大利润，第一天买入为 -prices[0]
            int maxProfit = -prices[0];
            // Selling today uses maxProfit from before today's update, so a share bought on day i
            // is only sold later. Example: prices 40, 45 with j = 1 give dp[1][1] = max(0, -40 +
            // 45) = 5, and maxProfit stays max(-40, 0 - 45) = -40.
            for (int i = 1; i < prices.length; i++) {
                // 不卖出 或者 今天卖出持有的股票
                dp[i][j] = Math.max(dp[i - 1][j], maxProfit + prices[i]);
                // 继续持有 或者 在前1天完成j-1次交易后今天买入
                maxProfit = Math.max(maxProfit, dp[i - 1][j - 1] - prices[i]);
            }
        }
        // Prints the whole table, including the day 0 row, which holds only zeros.
        for (int i = 0; i < dp.length; i++) {
            System.out.print(" dp i " + i + " ==> ");
            for (int j = 0; j < dp[i].length; j++) {
                System.out.print(" " + dp[i][j]);
            }
            System.out.println("");
        }
        int totalProfit = dp[prices.length - 1][maxTrades];
        System.out.println("Max profit on day with DP: " + totalProfit);
        return totalProfit;
    }

    /**
     * Fills the same alternating holding/sold table as dpProfitTable plus a top holding column 2 *
     * maxTrades, records in path which step each cell took, walks path back to buy and sell days,
     * then replays those trades on cash with whole shares.
     */
    public static int dpProfitTracePath(int[] prices, int cash) {
        if (prices.length < 10) return cash;
        int maxTrades = (int)(prices.length * 0.1);
        int[][] dp = new int[prices.length][2 * maxTrades + 1];
        int[][] path = new int[prices.length][2 * maxTrades + 1];
        // 状态 0, 1, 2, ..., 2*maxTrades
        for (int j = 0; j <= 2 * maxTrades; j += 2) {
            // 偶数状态第一天买入，初始化为 -prices[0]
            dp[0][j] = -prices[0];
            // Path code 1 means a buy, 2 a sale and 0 that the cell copied yesterday's value; day
            // 0 marks every holding column as a buy.
            path[0][j] = 1; // 买入
        }
        // 偶数状态为买入，奇数状态为卖出
        for (int i = 1; i < prices.length; i++) {
            for (int j = 0; j <= 2 * maxTrades; j++) {
                if (j % 2 == 0) {
                    dp[i][j] = Math.max(dp[i - 1][j], j > 0 ? dp[i - 1][j - 1] - prices[i] : -prices[i]);
                    // A tie with yesterday is recorded as 0, so path marks a trade only when it
                    // strictly raises the value.
                    path[i][j] = (dp[i][j] == dp[i-1][j]) ? 0 : 1; // 买入
                } else {
                    dp[i][j] = Math.max(dp[i - 1][j], j > 0 ? dp[i - 1][j - 1] + prices[i] : 0);
                    path[i][j] = (dp[i][j] == dp[i-1][j]) ? 0 : 2; // 卖出
                }
            }
        }

        // 回溯还原具体买卖点
        List<Integer> buyDays = new ArrayList<>();
        List<Integer> sellDays = new ArrayList<>();
        // The walk starts in the last sold state, 2 * maxTrades - 1, one below the top holding
        // column.
        int trade = 2 * maxTrades - 1;
        // Each step moves one day back whether or not it records anything, so after a sale on day
        // i the matching buy is searched from day i - 1. The walk stops once the state drops below
        // 0 or day 0 has been checked.
        for (int i = prices.length - 1; i >= 0 && trade >= 0; --i) {
            if (path[i][trade] == 2 ) {
                sellDays.add(i); // 卖出点
                trade -= 1;  // 卖出后状态-1
            } else if (path[i][trade] == 1) {
                buyDays.add(i); // 买入点
                trade -= 1; // 买入后状态-1
            }
        }
        // Both lists were filled from the last day backward; reversing puts them in ascending day
        // order, so index j pairs the j-th buy with the j-th sale.
        Collections.reverse(buyDays);
        Collections.reverse(sellDays);
        System.out.println("Buy days: " + buyDays);
        System.out.println("Sell days: " + sellDays);

        // Using the shorter list length drops any buy or sale without a partner.
        for (int j = 0; j < Math.min(buyDays.size(), sellDays.size()); j++) {
            System.out.print(" 买入 " + buyDays.get(j) + " 卖出 " + sellDays.get(j));
            // Whole shares by integer division, with all current cash each trade: cash 50, buy at
            // 42 and sale at 47 give 1 share and cash 55.
            int countMax = (cash / prices[buyDays.get(j)]);  // 最多可以买入的股票数量
            int profit = ((prices[sellDays.get(j)] - prices[buyDays.get(j)]) * countMax);
            cash = cash + profit;
        }
        return cash;
    }


    /**
     * Same rise/fall greedy scan and trade cap as greedyProfit, but all cash goes into fractional
     * shares at the buy and is replaced by the sale proceeds, so each trade multiplies cash by
     * sell / buy.
     */
    public static int greedyProfitDouble(int[] prices, double cash) {
        int tradeDays = prices.length;
        int maxTradesPerDay = tradeDays / 10;
        int buyPrice = 0;
        int sellPrice = 0;
        double bought ;
        int buyDay = -1;
        int currentDay ;

        currentDay = 0;
        int tradeCount = 0;
        bought = 0.0;
        while (currentDay < tradeDays - 1) {
            // A cap of 0, from fewer than 10 prices, exits at once and returns the starting cash
            // truncated.
            if (tradeCount >= maxTradesPerDay) {
                break;
            }
            if (buyDay == -1 && prices[currentDay] < prices[currentDay + 1]) {
                bought = cash / prices[currentDay];
                // Cash is zero while holding; the value lives in bought until the sale.
                cash = 0;
                buyPrice = prices[currentDay];
                System.out.println("Bought at price " + buyPrice + " on day " + currentDay);
                buyDay = currentDay;
            }

            if (buyDay != -1 && prices[currentDay] > prices[currentDay + 1]) {
                sellPrice = prices[currentDay];
                // Example: cash 50 at buy price 40 gives bought = 1.25, and a sale at 42 sets cash
                // to 52.5.
                cash = bought * sellPrice;
                tradeCount++;
                System.out.println("Sold at price " + sellPrice + " on day " + currentDay);
                buyDay = -1;
                bought = 0.0;
            }
            currentDay++;
        }
        if (buyDay != -1) {
            cash = bought * prices[tradeDays - 1];  // 结束时按最终价格卖出
            System.out.println("Sold at price " + prices[tradeDays - 1] + " at end of day.");
        }
        // The cast drops the fraction, so 52.5 returns as 52.
        return (int) cash;
    }

    /**
     * Price series read by solveMemo; dpMemoTable and dpTwoColumn assign it on each call, so it
     * holds the series from the latest of those calls.
     */
    private static int[] prices;
    /**
     * Memo indexed [day][buys still allowed][holding 0 or 1], rebuilt by each dpMemoTable call
     * before solveMemo runs.
     */
    private static int[][][] memo;

    /**
     * Fills a table of alternating holding (even k) and sold (odd k) states, stores for every cell
     * the day it came from and the step taken, walks that trace back to buy and sell days, and
     * replays those trades on cash with whole shares. Returns the updated cash, which simulateDays
     * carries into the next day.
     */
    public static int maxProfitWithTrades(int[] pricelist, int cash) {
        if (pricelist.length < 2) {
            System.out.println("No transactions possible.");
            return cash;
        }

        int T = pricelist.length;
        // K is the number of state columns after doubling: 200 prices give 20 trades and K = 40,
        // so states run from 0 to 40. Below 10 prices K is 0, the trace walk never starts and cash
        // comes back unchanged.
        int K = Math.min((int)(T * 0.1), T/2);
        K *= 2; // 每次买卖算2次
        // dp[i][k]: 第i天，处于第k个买卖状态
        int[][] dp = new int[T][K + 1];
        // trace[i][k][0] is the day the cell came from (-1 for none) and trace[i][k][1] the step:
        // 0 none, 1 buy, 2 sale.
        int[][][] trace = new int[T][K + 1][2];
        // 初始化：偶数状态第一天买入 dp[0][k]=-price[0]
        for (int k = 0; k <= K; k+=2) {
            dp[0][k] = -pricelist[0];
            trace[0][k][0] = -1;  // 前一天索引
            trace[0][k][1] = 1;   // 操作：0无操作，1买入，2卖出
        }

        // 动态规划迭代
        for (int i = 1; i < T; i++) {
            for (int k = 0; k <= K; k++) {
                if (k % 2 == 0) {  // 买入时
                    // dp[i-1][k]: 不操作，或者买入股票
                    dp[i][k] = Math.max(dp[i-1][k], k > 0 ? dp[i-1][k-1] - pricelist[i] : -pricelist[i]);
                    // A tie with yesterday is recorded as no step, so a buy or sale is marked only
                    // when it strictly improves the cell.
                    if (dp[i][k] == dp[i-1][k]) {
                        trace[i][k][0] = i-1; // 不操作，从第i-1天继承
                        trace[i][k][1] = 0;
                    } else if (k > 0) {
                        trace[i][k][0] = i-1; // 买入操作,从第i-1天转移
                        trace[i][k][1] = 1;
                    } else {
                        // Column 0 has no earlier state, so its first buy points to day -1.
                        trace[i][k][0] = -1;  // 第一次买入
                        trace[i][k][1] = 1;
                    }
                } else {  // 卖出时
                    // dp[i-1][k]: 不操作，或者卖出股票
                    dp[i][k] = Math.max(dp[i-1][k], k > 0 ? dp[i-1][k-1] + pricelist[i] : 0);
                    if (dp[i][k] == dp[i-1][k]) {
                        trace[i][k][0] = i-1;  // 不操作，从第i-1天继承
                        trace[i][k][1] = 0;
                    } else if (k > 0) {
                        trace[i][k][0] = i-1; // 卖出操作,从第i-1天转移
                        trace[i][k][1] = 2;
                    } else {
                        trace[i][k][0] = -1;
                        trace[i][k][1] = 0;
                    }
                }
            }
        }
        // 回溯获取买入日和卖出日
        List<Integer> buyDays = new ArrayList<>();
        List<Integer> sellDays = new ArrayList<>();
        // Starts on the last day in the last sold state, K - 1 (39 for 200 prices).
        int state = K - 1;
        int i = T-1;
        while (state > 0 && i >= 0) {
            // A sale day is found by stepping back one day at a time in the current sold state;
            // days whose step is not a sale are skipped.
            if (trace[i][state][1] == 2) {  // 当前是卖出操作
                sellDays.add(i);  // 记录卖出日
                i = trace[i][state][0];  // 回溯到买入日
                // After a sell, this walks back along the holding state one lower until it finds a
                // buy step or the day drops below zero.
                state -= 1;
                while (true) {
                    if (!(i >= 0 && state >= 0)) break;
                    if (trace[i][state][1] == 1) break;
                    i = trace[i][state][0];  // 回溯到买入日
                }
                // Records the buy, then moves to the sold state before it and to the previous day,
                // so the next sale found lies strictly before this buy.
                if (i >= 0 && state >= 0) {
                    buyDays.add(i);  // 记录买入日
                    state -= 1;
                    i--;
                }
            } else {
                i--;  // 跳过非卖出状态的天
            }
        }
        System.out.println("Buy days: " + buyDays);
        System.out.println("Sell days: " + sellDays);

        List<Integer> result = new ArrayList<>();
        // Loops over the buy count, so a sale without a matching buy is left out.
        for (int j = 0; j < buyDays.size(); j++) {
            result.add(sellDays.get(j));
            result.add(buyDays.get(j));
        }
        // Both lists run from the latest trade backward, so reversing the flat list [s0, b0, s1,
        // b1] gives [b1, s1, b0, s0]: (buy, sale) pairs in day order.
        Collections.reverse(result);
        for (int j = 0; j < result.size(); j += 2) {
            // Each trade puts all current cash into whole shares: cash 50, buy at 41 and sale at
            // 47 give 1 share and cash 56.
            int countMax = (cash / pricelist[result.get(j)]);
            int profit = ((pricelist[result.get(j+1)] - pricelist[result.get(j)]) * countMax);
            cash = cash + profit;
        }
        return cash;
    }

    /**
     * Fills memo top-down from the state of the last day, all maxTrades buys available and not
     * holding, prints each day's slice of memo and returns cash unchanged. prices is assigned
     * before the length check, so even a short series replaces the shared field.
     */
    public static int dpMemoTable(int[] prices, int cash) {
        StockProfit.prices = prices;
        if (prices.length < 10) return cash;
        int maxTrades = (int) (prices.length * 0.1); // 每天最大能交易多少次 类似 prices.length / 10
        int n = prices.length;
        int k = maxTrades;
        // Every entry starts at -1, the marker solveMemo checks for an unsolved state.
        memo = new int[n][k+1][2]; // 填充为-1，表示未计算
        for(var i:memo){
            for(var j:i){
                Arrays.fill(j, -1);
            }
        }
        // Only states reachable from (n - 1, k, 0) get filled; all others print as -1. Each
        // recursive call goes back one day, so the call depth grows with the series length.
        solveMemo(n-1, k, 0);

        for (int i = 0; i < memo.length; i++) {
            System.out.print(" dp i " + i + " ==> ");
            System.out.print(" " +  Arrays.deepToString(memo[i]));
            for (int j = 0; j < memo[i].length; j++) {
                for (int l = 0; l < memo[i][j].length; l++) {

                }
            }
            System.out.println("");
        }
        return cash;
    }

    /**
     * Row i holds the best profit not holding (column 0) and holding (column 1) for the i-th buy,
     * updated in place for each price; the table prints from row 1 and cash comes back unchanged.
     */
    public static int dpTwoColumn(int[] prices, int cash) {
        StockProfit.prices = prices;
        if (prices.length < 10) return cash;
        int maxTrades = (int) (prices.length * 0.1); // 每天最大能交易多少次 类似 prices.length / 10

        // dp[i][0]：第i次交易后不持股的最大利润，dp[i][1]：第i次交易持股时的最大利润
        int[][] dp = new int[maxTrades + 2][2];

        // 持股状态初始化为不可达
        for (int i = 1; i <= maxTrades + 1; i++) {
            // MIN_VALUE / 2 marks an unreachable state while leaving room to add or subtract a
            // price without int overflow.
            dp[i][1] = Integer.MIN_VALUE / 2;
        }
        // With dp[0][0] at MIN_VALUE / 2, dp[1][1] stays MIN_VALUE / 2 and dp[1][0] stays 0, so
        // the first real buy appears in row 2, which reads dp[1][0] = 0.
        dp[0][0] = Integer.MIN_VALUE / 2;
        for (int p : prices) {
            // Going from the top row down, row i reads dp[i][1] and dp[i - 1][0] before they
            // change for this price, so a share is never bought and sold at the same price in one
            // pass.
            for (int i = maxTrades + 1; i > 0; i--) {
                // 不持股：保持 或者 卖出
                dp[i][0] = Math.max(dp[i][0], dp[i][1] + p);
                // 持股：保持 或者 在前一次交易后买入
                dp[i][1] = Math.max(dp[i][1], dp[i - 1][0] - p);
            }
        }
        for (int i = 1; i < dp.length; i++) {
            System.out.print(" dp i " + i + " ==> ");
            for (int j = 0; j < dp[i].length; j++) {
                System.out.print(" " + dp[i][j]);
            }
            System.out.println("");
        }
        return cash;
    }

    /**
     * Returns the best profit up to day i with k buys still allowed, holding (j = 1) or not (j =
     * 0). A buy spends one of k and a sale does not; every call steps back exactly one day.
     */
    private static int solveMemo(int i, int k, int j) {
        // Out of buys means unreachable; before day 0 only the not-holding state is valid, with
        // profit 0.
        if (k < 0) return Integer.MIN_VALUE/2; // 无效状态
        if (i < 0) return (j == 1) ? Integer.MIN_VALUE/2 : 0; // 第一天之前的状态

        if (memo[i][k][j] != -1) return memo[i][k][j];

        int res;
        if (j == 1) {
            // 持有状态: 继续持有 vs 买入
            int keep = solveMemo(i-1, k, 1);
            // Example: solveMemo(0, 1, 1) gets keep = MIN_VALUE / 2 from day -1 and buy = 0 -
            // prices[0], so it returns -prices[0].
            int buy = solveMemo(i-1, k-1, 0) - prices[i];
            res = Math.max(keep, buy);
        } else {
            // 无持有状态: 保持不变 vs 卖出
            int keep = solveMemo(i-1, k, 0);
            // The sale reads the holding state at the same k, because the buy already spent the
            // count.
            int sell = solveMemo(i-1, k, 1) + prices[i];
            res = Math.max(keep, sell);
        }

        memo[i][k][j] = res;
        return res;
    }

    /**
     * Scans days before i from the latest back and returns the first r where dp[i][j] equals
     * dp[r][j - 1] plus the price on day i, or -1. Only even j can match, so an odd j always
     * returns -1.
     */
    private static int findPriorIndex(int i, int j, int[][] dp, int[] prices) {
        for (int r = i - 1; r >= 0; r--) {
            // 查找前一个状态：j偶数时来自卖出
            if (j % 2 == 0 && dp[i][j] == dp[r][j - 1] + prices[i]) {
                return r;
            }
        }
        return -1;
    }

    /**
     * Alternates two forward searches from day: the first rise is a buy of fractional shares with
     * all cash, and the next fall after it is the sale. day then jumps to the sale day, so
     * searches never overlap; the loop ends on the last day, with no trade counter.
     */
    public static int  maxProfitPartial(int[] prices, double cash) {
        if (prices.length < 10) return (int) cash;
        int tradeDays = prices.length;
        double bought = 0.0;
        int lastDay = prices.length - 1;
        int buyDay = -1;
        int buyOffset = 0;
        int sellOffset = 0;
        for (int day = 0; day < lastDay; day = day + buyOffset + sellOffset) {
            // 找到买入 buy点
            if (buyDay == -1) {
                int remaining = prices.length - 1 - day;
                // If no rise is found, buyOffset ends at remaining, which moves day to lastDay and
                // ends the outer loop.
                for (buyOffset = 0; buyOffset < remaining; buyOffset++) {
                    int current = day + buyOffset;
                    if (prices[current] < prices[current + 1]) {
                        // Cash is not lowered here; the sale adds (sell - buy) * bought. Example:
                        // cash 50 and buy at 40 give bought = 1.25, and a sale at 44 adds 5.0 for
                        // cash 55.0.
                        bought = cash / prices[current];
                        System.out.println("Bought at price " + prices[current] + " on today " + current);
                        buyDay = current;
                        break;
                    }
                }
            }
            // 找到 buy保持持有 直到sell出现价格下降
            if (buyDay != -1) {
                int remaining = prices.length - 1 - day - buyOffset;
                // The buy day has a rise and a sale needs a fall, so sellOffset is at least 1
                // after a buy and day always moves forward.
                for (sellOffset = 0; sellOffset < remaining; sellOffset++) {
                    int current = day + buyOffset + sellOffset;
                    if (prices[current] > prices[current + 1]) {
                        cash += (prices[current] - prices[buyDay]) * bought;
                        System.out.println("Sold at price " + prices[current] + " on day " + current);
                        buyDay = -1;
                        break;  // 每次只能买入卖出1次
                    }
                }
            }
        }
        if (buyDay != -1) {
            // Reached only when no fall followed the buy; setting cash to the shares' value at the
            // last price gives the same cash * last / buy that the sale formula would.
            cash = prices[tradeDays - 1] * bought;  // 结束时按最终价格卖出
            System.out.println("Sold at price " + prices[tradeDays - 1] + " at end of day.");
        }

        return (int) cash;
    }

    /**
     * One greedy round trip: buy day, sale day and the per-share price gain that maxProfitByTrades
     * sorts by.
     */
    public static class Trade {
        public int buyDay, sellDay, profit;
        public Trade(int b,int s,int p){ buyDay=b; sellDay=s; profit=p; }
    }
    /**
     * First runs an uncapped greedy pass with whole shares, keeping every round trip and sorting
     * it by per-share gain into best (4 or more), micro (exactly 1) and ordinary (the rest). If
     * the trades fit the cap of one tenth of the length, that pass's cash is returned; otherwise a
     * subset of exactly the cap is chosen by gain, put back in day order and replayed on the
     * starting cash.
     */
    public static int maxProfitByTrades(int[] prices, int cash){
        if (prices.length < 10) return cash;
        System.out.println("today init cash "+cash);
        int tradeDaysMax = (int)(prices.length*0.1);
        int tradeCount = 0;
        List<Trade> trades = new ArrayList<>();
        List<Trade> bestMTrades = new ArrayList<>();
        List<Trade> ordinaryTrades = new ArrayList<>();
        List<Trade> microTrades = new ArrayList<>(); // 微利
        int currentCash = cash; // 不限次数交易时的资金
        int amountOfStock = 0;
        int buyPrice = -1;
        int buyDay = -1;
        for (int day=0; day<prices.length - 1; day++){
            // <= also buys before a flat day. Prices never fall between a buy and its sale, so
            // every recorded gain is 0 or more, and a gain of 0 (e.g. 42, 42, 41) lands in
            // ordinary.
            if(buyDay==-1 && prices[day]<=prices[day+1]){
                amountOfStock = currentCash/(prices[day]);
                buyPrice = prices[day];
                System.out.println("Bought at price " + buyPrice + " on today " + day);
                buyDay = day;
            }
            // The buy test runs first in each iteration, so after a sale the next buy is checked
            // from the following day; round trips never overlap, which lets any chosen subset be
            // replayed in order.
            if(buyDay != -1  && prices[day]>prices[day+1]) {
                int profit = prices[day] - prices[buyDay];
                Trade trade = new Trade(buyDay, day, profit);
                trades.add(trade);
                if(profit>=4){
                    bestMTrades.add(trade);
                }else{
                    if(profit==1){
                        microTrades.add(trade);
                    }else {
                        ordinaryTrades.add(trade);
                    }
                }
                currentCash += amountOfStock * profit;
                System.out.println("Sold at price " + prices[day] + " on today " + day);
                buyDay = -1;
            }
        }
        // A position still open after the scan closes at the last price and is classified the same
        // way.
        if(buyDay != -1) {
            int profit = prices[prices.length-1] - prices[buyDay];
            Trade trade = new Trade(buyDay, prices.length-1, profit);
            trades.add(trade);
            if(profit>=4){
                bestMTrades.add(trade);
            }else {
                if(profit==1){
                    microTrades.add(trade);
                }else {
                    ordinaryTrades.add(trade);
                }
            }
            currentCash += amountOfStock * profit;
            System.out.println("Sold at price " + prices[prices.length-1] + " at end of day.");
        }
        tradeCount = trades.size();
        System.out.println(String.format("能赚钱的交易次数 %s ==> 每天最多交易次数 %s", tradeCount, tradeDaysMax));

        // No round trips means currentCash still equals cash.
        if (trades.isEmpty()) {
            return currentCash;
        }
        // 不超过每天交易次数 直接交易
        else if(tradeCount <= tradeDaysMax){
            System.out.println(String.format("能赚钱的交易次数 %s <= 每天最多交易次数 %s 直接交易", tradeCount, tradeDaysMax));
            // The uncapped pass already stays within the limit, so its cash is the answer.
            return currentCash;

        }
        // 大于每天交易次数
        // 按收益从大到小排序 选择每天最大的交易
        else {
            // From here tradeCount exceeds tradeDaysMax. The branches fill exactly tradeDaysMax
            // slots: the top best trades if they suffice, otherwise all best plus the largest
            // ordinary ones, otherwise best, all ordinary and the earliest micro trades. Replays
            // start from the original cash and buy cash / price whole shares with the current cash
            // each time.
            System.out.println(String.format("能赚钱的交易次数 %s >= 每天最多交易次数 %s " +
                            "最佳次数 %s 普通次数 %s 微利次数 %s " +
                            "先按获利最大排序再交易",
                    tradeCount, tradeDaysMax, bestMTrades.size(), ordinaryTrades.size(), microTrades.size()));

            // 最佳交易次数 恰好等于每天交易次数，直接交易
            if(bestMTrades.size() == tradeDaysMax){
                // bestMTrades was filled in scan order, so it is already in day order.
                System.out.println(String.format("最佳次数 %s == 每天最多交易次数 %s 直接交易", bestMTrades.size(), tradeDaysMax));
                // 最多tradeDaysMax笔 按顺序
                for (int t = 0; t < tradeDaysMax; t++) {
                    buyDay = bestMTrades.get(t).buyDay;
                    amountOfStock = cash/(prices[buyDay]);
                    System.out.println("best Bought at price " + prices[buyDay] + " on today " + buyDay + " shares = "+amountOfStock);
                    int sellDay = bestMTrades.get(t).sellDay;
                    cash += amountOfStock * (prices[sellDay] - prices[buyDay]);
                    System.out.println("best Sold at price " + prices[sellDay] + " on today " + sellDay + " cash = "+cash);
                }
                return cash;

            } else if (bestMTrades.size() > tradeDaysMax) {
                System.out.println(String.format("最佳次数 %s > 每天最多交易次数 %s 排序后交易", bestMTrades.size(), tradeDaysMax));

                // 按获利大小直接排序 取前面几个
                Collections.sort(bestMTrades, new Comparator<Trade>() {
                    @Override
                    public int compare(Trade o1, Trade o2) {
                        int profit1 = o1.profit;
                        int profit2 = o2.profit;
                        if(profit1 > profit2){
                            return -1;
                        }else if(profit1 < profit2){
                            return 1;
                        }else{
                            return 0;
                        }
                    }
                });
                // Collections.sort is stable, so among equal gains the earlier trades stay ahead
                // and are kept.
                List<Trade> maxBestTrades = new ArrayList<>();
                // This branch has more best trades than the cap, so subList is in range; e.g. 22
                // best with a cap of 20 keeps the top 20.
                maxBestTrades.addAll(bestMTrades.subList(0, tradeDaysMax));
                // 按买入时间排序
                Collections.sort(maxBestTrades, new Comparator<Trade>() {
                    public int compare(Trade o1, Trade o2) {
                        int buyDay1 = o1.buyDay;
                        int buyDay2 = o2.buyDay;
                        if(buyDay1 > buyDay2){
                            return 1;
                        }else if(buyDay1 < buyDay2){
                            return -1;
                        }else{
                            return 0;
                        }
                    }
                });
                for (int t = 0; t < tradeDaysMax; t++) {
                    buyDay = maxBestTrades.get(t).buyDay;
                    amountOfStock = cash/(prices[buyDay]);
                    System.out.println("best Bought at price " + prices[buyDay] + " on today " + buyDay + " shares = "+amountOfStock);
                    int sellDay = maxBestTrades.get(t).sellDay;
                    cash += amountOfStock * (prices[sellDay] - prices[buyDay]);
                    System.out.println("best Sold at price " + prices[sellDay] + " on today " + sellDay + " cash = "+cash);
                }
                return cash;

            } else if (bestMTrades.size()+ordinaryTrades.size() == tradeDaysMax) {
                // Reached only with fewer best trades than the cap, so ordinary trades fill the
                // rest exactly.
                System.out.println(String.format("最佳次数和普通次数 %s == 每天最多交易次数 %s 直接交易", bestMTrades.size()+ordinaryTrades.size(), tradeDaysMax));
                List<Trade> twoList = new ArrayList<>(); // 普通和高收益交易
                twoList.addAll(bestMTrades);
                twoList.addAll(ordinaryTrades);
                twoList.sort((x, y) -> x.buyDay - y.buyDay); // 按买入时间排序
                // 最多交易tradeDaysMax次 按顺序
                for (int t = 0; t < tradeDaysMax; t++) {
                    buyDay = twoList.get(t).buyDay;
                    amountOfStock = cash/(prices[buyDay]);
                    System.out.println("best Bought at price " + prices[buyDay] + " on today " + buyDay + " shares = "+amountOfStock);
                    int sellDay = twoList.get(t).sellDay;
                    cash += amountOfStock * (prices[sellDay] - prices[buyDay]);
                    System.out.println("best Sold at price " + prices[sellDay] + " on today " + sellDay + " cash = "+cash);
                }
                return cash;

            } else if (bestMTrades.size()+ordinaryTrades.size() > tradeDaysMax) {
                System.out.println(String.format("最佳次数和普通次数 %s > 每天最多交易次数 %s 排序后交易", bestMTrades.size()+ordinaryTrades.size(), tradeDaysMax));
                // 按获利大小直接排序 取前面几个
                Collections.sort(ordinaryTrades, new Comparator<Trade>() {
                    @Override
                    public int compare(Trade o1, Trade o2) {
                        int profit1 = o1.profit;
                        int profit2 = o2.profit;
                        if(profit1>profit2){
                            return -1;
                        }else if(profit1<profit2){
                            return 1;
                        }else {
                            return 0;
                        }
                    }
                });
                List<Trade> twoList = new ArrayList<>(); // 高收益和普通交易
                twoList.addAll(bestMTrades);
                // With fewer best trades than the cap and more best plus ordinary than the cap,
                // tradeDaysMax - bestMTrades.size() is positive and below ordinaryTrades.size().
                // Example: cap 20, 15 best and 8 ordinary take the 5 largest ordinary gains.
                twoList.addAll(ordinaryTrades.subList(0, tradeDaysMax-bestMTrades.size()));
                twoList.sort((x, y) -> x.buyDay - y.buyDay); // 按买入时间排序
                // 交易tradeDaysMax次 按顺序
                for (int t = 0; t < tradeDaysMax; t++) {
                    buyDay = twoList.get(t).buyDay;
                    amountOfStock = cash/(prices[buyDay]);
                    System.out.println("best Bought at price " + prices[buyDay] + " on today " + buyDay + " shares = "+amountOfStock);
                    int sellDay = twoList.get(t).sellDay;
                    cash += amountOfStock * (prices[sellDay] - prices[buyDay]);
                    System.out.println("best Sold at price " + prices[sellDay] + " on today " + sellDay + " cash = "+cash);
                }
                return cash;

            } else {
                System.out.println(String.format("最佳次数和普通次数 %s < 每天最多交易次数 %s 添加微利交易后交易", bestMTrades.size()+ordinaryTrades.size(), tradeDaysMax));
                List<Trade> twoList = new ArrayList<>(); // 高收益和普通和微利交易
                twoList.addAll(bestMTrades);
                twoList.addAll(ordinaryTrades);
                // Total trades exceed the cap, so there are always enough micro trades for this
                // subList; all gain 1 and are in scan order, so the earliest are used. Example:
                // cap 20, 12 best and 5 ordinary take the first 3 micro trades.
                twoList.addAll(microTrades.subList(0, tradeDaysMax - ordinaryTrades.size() - bestMTrades.size()));
                twoList.sort((x, y) -> x.buyDay - y.buyDay); // 按买入时间排序
                // 最多交易tradeDaysMax次 按顺序
                for (int t = 0; t < tradeDaysMax; t++) {
                    buyDay = twoList.get(t).buyDay;
                    amountOfStock = cash/(prices[buyDay]);
                    System.out.println("best Bought at price " + prices[buyDay] + " on today " + buyDay + " shares = "+amountOfStock);
                    int sellDay = twoList.get(t).sellDay;
                    cash += amountOfStock * (prices[sellDay] - prices[buyDay]);
                    System.out.println("best Sold at price " + prices[sellDay] + " on today " + sellDay + " cash = "+cash);
                }
                return cash;

            }

        }

    }

    /**
     * Same at-most-j-trades recurrence as dpProfitPrint, but keeps only two arrays shifted by one
     * index and repeats for j = 1 to prices.length / 10. Returns the best total price gain with
     * one share per trade.
     */
    public static int maxProfitRolling(int[] prices, double cash) {
        int maxTradesPerDay = (prices.length/10) + 1; // 包含0次交易的状态

        // 滚动数组
        double[] dp = new double[prices.length + 1];  // 当前交易次数的 滚动
        double[] preDP = new double[prices.length + 1];  // 前一次交易次数的 滚动

        // With fewer than 10 prices this loop never runs, prices[0] is not read and 0 is returned.
        // dp[i + 1] is round j's best profit by day i; dp[0] and dp[1] stay 0. The copy then gives
        // round j + 1 round j's column, so a buy on day i reads the profit made by day i - 1.
        for (int j = 1; j <= maxTradesPerDay - 1; j++) {
            // Example for j = 1 with prices 40 then 45: maxProfit starts at -40 and dp[2] =
            // max(dp[1], 45 - 40) = 5.
            double maxProfit = -prices[0];
            for (int i = 1; i < prices.length ; i++) {
                // 保存最大利润
                dp[i + 1] = Math.max(dp[i], prices[i] + maxProfit);  // 第j次交易的股票获利卖出
                // 继续持有 或者 第j-1次交易后 买入股票
                maxProfit = Math.max(maxProfit, preDP[i] - prices[i]);
            }
            // 计算完 第j次交易，保存为前一次的数组
            preDP = Arrays.copyOf(dp, dp.length);
        }

        // 返回最后一天最大利润
        double totalProfit = preDP[prices.length];

        // Prints the value as a double; the cast then drops any fraction.
        System.out.println("Max profit on day with optimized DP: " + totalProfit);
        return (int) totalProfit;
    }


    /**
     * Builds the same alternating holding/sold table as maxProfitWithTrades with a single step
     * code per cell, prints it, walks the codes back to a list of trade days, then replays
     * consecutive (buy, sale) pairs on cash with whole shares.
     */
    public static int maxProfitReconstruct(int[] prices, int cash) {
        if (prices.length < 2) {
            System.out.println("No transactions possible.");
            return cash;
        }

        int T = prices.length;
        // 200 prices give 20 trades and K = 40 columns after doubling; below 10 prices K is 0, the
        // walk starts at state -1 and cash returns unchanged.
        int K = Math.min((int)(T * 0.1), T/2);
        K *= 2; // 每次买卖算2次

        int[][] dp = new int[T][K + 1];
        // 0 means the cell copied yesterday's value, 1 a buy and 2 a sale; ties with yesterday
        // count as 0.
        int[][] trace = new int[T][K + 1];

        for (int k = 0; k <= K; k+=2) {
            dp[0][k] = -prices[0];
            trace[0][k] = 1;
        }

        for (int i = 1; i < T; i++) {
            for (int k = 0; k <= K; k++) {
                if (k % 2 == 0) {
                    dp[i][k] = Math.max(dp[i-1][k], k > 0 ? dp[i-1][k-1] - prices[i] : -prices[i]);
                    if(dp[i][k] == dp[i-1][k]) {
                        trace[i][k] = 0;
                    }else{
                        trace[i][k] = 1;
                    }
                } else {
                    dp[i][k] = Math.max(dp[i-1][k], k > 0 ? dp[i-1][k-1] + prices[i] : 0);
                    if(dp[i][k] == dp[i-1][k]) {
                        trace[i][k] = 0;
                    }else{
                        trace[i][k] = 2;
                    }
                }
            }
        }

        // Prints every row except day 0.
        for (int i = 1; i < dp.length; i++) {
            System.out.print(" dp i " + i + " ==> ");
            for (int j = 0; j < dp[i/*天数*/].length; j++) {
                System.out.print(" " + dp[i][j]);
            }
            System.out.println("");
        }

        // 回溯获取买入日和卖出日 i日期，tranValue交易状态
        List<Integer> tradeIndex = new ArrayList<>();
        int i = T-1;
        int tranValue = K - 1;
        // The walk starts in the last sold state and reaches day 0, where a holding state is a buy.
        while (tranValue >= 0 && i >= 0) {

            System.out.print(" prices i " + i + "="+prices[i]);

            // Each recorded step lowers the state by one and the day always moves back one, so the
            // step for the earlier state comes from an earlier day. Sold states record sales and
            // holding states buys, so the list alternates.
            if (trace[i][tranValue] == 2) {  //当前卖出操作
                tradeIndex.add(i);
                tranValue -= 1;
            } else if(trace[i][tranValue] == 1) {//当前买入操作
                tradeIndex.add(i);
                tranValue -= 1;
            }
            i--;
        }
        // The walk ran backward; reversing gives day order, so even positions are buys and odd
        // positions sales.
        Collections.reverse(tradeIndex);

        for (int j = 0; j < tradeIndex.size(); j+=2) {
            // A trailing buy without a sale is skipped.
            if ((j+1) < tradeIndex.size()) {
                System.out.print(" 买入 " + tradeIndex.get(j) + " 卖出 " + tradeIndex.get(j+1));
                int buyPrice = prices[tradeIndex.get(j)];
                int sellPrice = prices[tradeIndex.get(j+1)];
                // Example: cash 50, buy at 40 and sale at 46 give 1 share and cash 56.
                int countMax = (cash / buyPrice);
                int profit = ((sellPrice - buyPrice) * countMax);
                cash = cash + profit;
            }
        }


        return cash;
    }


    /**
     * Fills best[i][k], the best profit by day i with at most k trades, by trying every buy day j
     * up to i for a sale on day i, and records in split the buy day of the best such trade. Then
     * it walks back through the table, prints the chosen intervals by buy day and returns cash
     * unchanged.
     */
    public static int maxProfitIntervals(int[] prices, int cash) {
        List<int[]> intervals = new ArrayList<>();
        int maxTransactions = 0;
        if (prices.length < 2) return cash;

        int T = prices.length;
        // 200 prices give 20 trades; below 10 prices this is 0, the table keeps only column 0 and
        // nothing is printed.
        maxTransactions = (int)(prices.length * 0.1);
        // DP 表：best[i][k] = 前 i 天内最多做 k 次交易的最大利润
        int[][] best = new int[T][maxTransactions + 1];
        // 记录每个 best[i][k] 是在哪天买入作为当前交易的起点
        int[][] split = new int[T][maxTransactions + 1];

        // 初始化：k=0 时利润 0
        for (int i = 0; i < T; i++) best[i][0] = 0;

        // 主 DP
        for (int k = 1; k <= maxTransactions; k++) {
            int maxDiff = prices[0];
            // The inner j loop makes each column cost about T * T / 2 steps; for 200 prices and 20
            // trades that is about 400,000 profit checks.
            for (int i = 1; i < T; i++) {
                // 不做新交易时直接承继
                int candidate = best[i - 1][k]; // 表示 第i天最大利润 = 第i-1天最大利润

                // 尝试在第 j 天买入、第 i 天卖出，j 之前已做过 k-1 次交易
                int maxGain = 0;
                // j goes down to day 0, where no trade can come before the buy. maxGain starts at 0,
                // so only positive gains set split.
                for (int j = i; j >= 0; j--) {
                    // 利润 = best[j-1][k-1]（前面最多 k-1 次交易）+ 当前卖出 - 买入
                    int profit = (j > 0 ? best[j - 1][k - 1] : 0) + prices[i] - prices[j];
                    // maxGain starts at 0 and the scan runs from j = i downward with a strict >,
                    // so on equal gains the latest buy day stays in split. The j = i term is just
                    // best[i - 1][k - 1], a trade with zero gain.
                    if (profit > maxGain) {
                        maxGain = profit;
                        split[i][k] = j;
                    }
                }

                // candidate starts as yesterday's value, so best[i][k] never drops from day to
                // day. Example: k = 1, prices 40 then 45: at i = 1, j = 0 gives 0 + 45 - 40 = 5,
                // so best[1][1] = 5 and split[1][1] = 0.
                if (maxGain > candidate) {
                    candidate = maxGain;
                }

                best[i][k] = candidate;
            }
        }

        // 找出买点和卖点，每个买入日只用一次
        boolean[] used = new boolean[T];
        // Starts on the last day with all trades allowed.
        int k = maxTransactions;
        // A day whose profit beats the day before is a sell; the walk goes on before its buy.
        for (int i = T - 1; i > 0 && k > 0; i--) {
            if (best[i][k] != best[i - 1][k]) {
                int buy = split[i][k];
                if (!used[buy]) {
                    intervals.add(new int[]{buy, i});
                    used[buy] = true;
                    // Each recorded interval uses one of the k trades; the walk ends after k
                    // intervals or at day 1, so day 0 is never checked as a sale.
                    i = buy;
                    k--;
                }
            }
        }

        // 输出结果
        intervals.sort((x, y) -> x[0] - y[0]); // 按买入时间排序
        // Intervals were found from last to first, so they are sorted by buy day before printing.
        for (int[] iv : intervals) {
            System.out.println("买入:第 " + iv[0] + " 天, 卖出:第 " + iv[1] + " 天");
        }

        return cash;

    }

}
