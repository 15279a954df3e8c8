/*
 * Checks the StockProfit and StockTrader methods on fixed twenty-day price lists with a cap of two
 * trades. The replaying methods must end at the same cash, the rolling table at the per-share
 * profit, and the printing methods must print exactly the two chosen trades.
 */
package app.stock;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import org.junit.Test;

public class StockProfitTest {

    // The cap is two trades: 10 -> 25 from day 0 and 1 -> 50 make 64 per share (one trade makes 49).
    // With 50 cash: 5 shares make 125, then 125 shares make 6250.
    private static final int[] TWO_RUNS = {10, 20, 15, 25, 1, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};

    @Test
    public void tracedTradesStartOnDayZeroAndAreReplayedInPairs() {
        assertEquals(6250, StockProfit.maxProfitWithTrades(TWO_RUNS, 50));
        // All three reconstructions must reach the same cash from the same prices.
        assertEquals(6250, StockProfit.dpProfitTracePath(TWO_RUNS, 50));
        assertEquals(6250, StockProfit.maxProfitReconstruct(TWO_RUNS, 50));
    }

    @Test
    public void profitTablesHoldTheCapOfTradesInTimeOrder() {
        // The second trade may not lean on the 49 that the best single trade makes later.
        assertEquals(64, StockProfit.maxProfitRolling(TWO_RUNS, 50));

        // Output is captured and System.out is put back in finally, so a failing call cannot leave
        // it redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            StockProfit.maxProfitIntervals(TWO_RUNS, 50);
            StockProfit.printBestTrades(TWO_RUNS, 50);
            // falling prices make no trade worth taking
            StockProfit.printBestTrades(new int[]{50, 49, 48, 47, 46, 45, 44, 43, 42, 41}, 50);
        } finally {
            System.setOut(out);
        }
        // The interval method prints the first two lines and printBestTrades the next two; the
        // falling series adds nothing.
        assertEquals("买入:第 0 天, 卖出:第 3 天\n买入:第 4 天, 卖出:第 5 天\n"
                        + "Buy on day 0, Sell on day 3\nBuy on day 4, Sell on day 5\n",
                printed.toString().replace(System.lineSeparator(), "\n"));
    }

    @Test
    public void cappedTradesAreReplayedInTimeOrder() {
        // Trades 40 -> 42 (ordinary), 41 -> 42 (micro), 40 -> 50 (best); the cap is 2. With 100 cash:
        // 2 shares make 104, then 2 shares make 124.
        int[] prices = {40, 42, 41, 42, 40, 50, 49, 48, 47, 46, 45, 44, 43, 42, 41, 40, 39, 38, 37, 36};
        // The 20 left after buying 2 shares at 40 is carried along: 20 + 2 × 42 = 104, then 2
        // shares at 40 leave 24, and 24 + 2 × 50 = 124.
        assertEquals(124, StockProfit.maxProfitByTrades(prices, 100));

        // Cap 2: 50 buys 1 share at 40 and sells at 60 for 70, which buys 1 share at 55 (above the
        // opening 50) and sells at 80 for 95.
        int[] day = {40, 60, 55, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80};
        assertEquals(BigInteger.valueOf(95), StockTrader.computeDayCash(day, BigInteger.valueOf(50)));
    }
}
