/*
 * Simulates trading over several days of integer prices, starting with 50 in cash and carrying
 * each day's ending cash into the next day. For each day, extractTurningPoints reduces the prices
 * to alternating lows and highs. computeDayCash then either trades every low/high pair through
 * applyPairs, when there are fewer pairs than the day's deal limit, or fills a table indexed by
 * deal count. Every buy takes as many whole shares as the cash covers and keeps the leftover, and
 * every sale adds shares times price back to that leftover. The class has no fields, so all state
 * is local to each call.
 */
package app.stock;

import java.math.BigInteger;

public class StockTrader {
 
    public static void runSample(String[] args) {
        // Each row is one trading day, and rows are traded in order, so reordering them changes
        // the result.
        int[][] dailyPrices =
    		 { 
	 	{47,45,40,41,47,49,47,47,45,41,47,47,50,42,43,42,43,42,47,40,42,47,47,50,
	 	 50,50,49,49,45,47,44,48,46,40,49,43,45,48,49,47,49,49,44,48,49,46,47,43,45,47,
	 	 45,45,44,41,42,40,50,43,43,44,47,44,49,50,41,45,41,49,46,46,41,47,45,48,43,50,
	 	 45,48,47,41,41,46,42,44,44,45,42,43,42,47,40,47,43,47,44,50,45,41,47,40,50,46,
	 	 47,42,40,42,42,50,50,44,41,43,49,48,40,43,42,50,44,48,49,48,41,43,42,41,50,46,
	 	 49,48,50,49,43,49,48,42,47,49,44,41,48,47,42,42,43,42,46,46,44,41,50,47,50,50,
	 	 44,47,40,45,41,49,41,45,43,43,46,40,50,44,43,45,45,46,47,44,49,45,50,43,43,48,
	 	 43,48,41,45,49,47,50,49,43,43,43,40,42,50,50,42,48,44,44,43},
	 	{43,47,49,44,50,50,41,47,43,46,48,48,48,47,47,43,46,44,49,50,46,41,41,40,49,47,
	 	 47,50,43,48,42,46,47,47,42,40,41,41,49,42,43,42,41,43,49,47,43,48,40,49,48,42,
	 	 40,41,46,50,50,46,41,50,41,49,42,44,46,43,42,47,50,50,50,47,50,46,45,42,46,42,
	 	 45,41,48,48,43,45,44,43,40,50,45,43,49,41,50,48,50,50,47,48,40,43,40,42,40,45,
	 	 49,46,44,47,47,43,43,49,44,41,48,46,49,41,50,43,41,40,40,47,43,40,42,45,42,47,
	 	 42,49,48,43,49,44,45,49,48,48,44,40,48,47,42,42,43,47,45,46,49,41,47,41,49,43,
	 	 40,48,43,42,47,44,43,41,42,45,40,40,46,48,45,50,47,46,42,46,50,43,47,46,49,42,
	 	 50,41,42,44,42,44,43,42,50,43,48,45,45,40,44,46,50,40},
	 	{42,42,49,46,48,46,44,44,43,42,49,44,48,50,49,49,49,45,50,50,43,42,45,44,49,42,
	 	 50,40,46,42,45,43,44,46,41,40,40,41,43,47,42,41,42,40,45,42,43,42,50,48,44,45,
	 	 49,46,49,42,44,43,42,40,43,41,50,47,45,41,44,48,44,47,44,40,44,50,45,45,45,43,
	 	 48,49,47,47,50,45,42,47,43,44,43,42,43,48,45,41,47,46,44,40,49,49,40,48,41,49,
	 	 49,41,44,46,49,44,46,50,43,42,46,40,46,47,41,45,44,43,49,47,48,49,42,50,50,42,
	 	 40,50,44,47,50,46,49,49,50,48,50,47,49,50,44,45,50,41,43,48,49,45,42,47,41,50,
	 	 43,49,48,45,46,40,41,41,48,44,41,49,43,49,47,43,44,45,50,43,44,44,41,44,45,44,
	 	 42,46,40,50,42,45,45,45,41,50,46,41,47,42,49,44,41,42},
	 	{42,42,41,50,49,41,44,45,48,45,50,43,47,40,48,41,49,50,48,41,50,46,48,40,44,43,
	 	 50,49,49,45,46,40,42,44,43,48,47,44,41,47,49,42,40,49,45,44,42,41,43,42,41,45,
	 	 50,44,44,44,49,46,49,44,43,46,41,50,44,50,49,40,44,43,43,40,46,41,50,42,41,48,
	 	 42,48,50,45,40,43,42,43,40,50,42,49,47,44,44,44,44,47,40,48,48,42,47,50,50,48,
	 	 45,50,46,41,45,46,41,42,47,43,50,50,43,47,45,41,40,49,41,44,42,43,41,48,40,45,
	 	 47,44,50,41,48,48,45,45,49,45,45,40,49,49,47,47,49,42,40,48,44,49,40,41,43,41,
	 	 44,50,43,41,43,45,49,43,40,44,40,46,40,47,44,43,47,50,40,43,41,42,47,50,40,46,
	 	 49,43,42,45,48,47,46,48,40,48,42,43,40,42,49,50,48,43},
	 	{48,47,43,48,42,48,40,43,43,46,42,47,47,41,44,50,45,42,43,48,47,50,40,43,49,50,
	 	 45,47,40,43,49,44,42,43,50,45,48,50,50,48,46,44,48,48,42,43,46,42,43,43,47,48,
	 	 41,47,40,43,45,49,42,40,46,40,43,40,44,47,49,47,49,49,48,48,46,45,48,49,48,47,
	 	 46,44,50,43,45,44,45,41,41,43,50,50,45,41,45,48,43,40,41,40,43,47,45,46,42,40,
	 	 49,43,47,41,48,45,49,40,41,43,50,45,40,47,43,45,43,50,48,50,47,50,45,46,43,49,
	 	 40,40,43,43,40,43,44,45,46,44,41,42,46,48,49,41,50,41,41,48,45,43,50,43,41,44,
	 	 49,49,45,48,49,49,42,46,50,48,47,49,41,44,47,48,46,46,49,44,46,49,47,41,45,48,
	 	 40,41,45,43,49,46,40,41,47,46,44,40,42,43,44,50,47,49},
 	 };
    	 
	 
            // The elapsed milliseconds are wall-clock time for the whole run, including all
            // console printing inside computeTotalCash.
            long startTime = System.currentTimeMillis();
 
            computeTotalCash(dailyPrices);
            
            long endTime = System.currentTimeMillis();
            System.out.println("use time: " + (endTime - startTime));
 
        }
     
    /**
     * Returns 50 unchanged when there are no rows.
     */
    public static BigInteger computeTotalCash(final int[][] dailyPrices) {
        // Initialize the total cash to $50.
        BigInteger cash = BigInteger.valueOf(50l);
        // loop through each day of trading
        for(int i=0; i < dailyPrices.length; i++) {
            System.out.println("Day " + (i + 1) + ": ");
     	   // The day's result becomes the next day's starting cash.
     	   cash = computeDayCash(dailyPrices[i],cash);
            System.out.println("End of day cash: " + cash + "\n");
        }
        System.out.println("Total cash after all trading days: " + cash);
        return cash;
    }
    /**
     * Returns the day's ending cash under a limit of one buy-then-sell deal per ten prices. Each
     * deal buys whole shares at a low and sells all of them at a later high. The day needs at
     * least one price, because extractTurningPoints reads prices[0]. A zero buy price makes
     * BigInteger.divide throw ArithmeticException.
     */
    public static BigInteger computeDayCash(final int[] prices,final BigInteger cash) {
   
        // The limit uses integer division, so 200 prices allow 20 deals. Fewer than 10 prices give
        // 0, and the table branch then runs no deal counts and returns the opening cash kept at
        // index 0.
        int size = prices.length / 10;
         
        int[] chgPoints = extractTurningPoints(prices);
         
        for (int chgP : chgPoints) 
            System.out.print(" price:" + chgP);
        System.out.println("");
        if (chgPoints.length == 1) {
            return cash;
        }
 
        // Each low/high pair is one deal; the turning-point list always has even length.
        int totalDeals = (chgPoints.length / 2) ;
 
        // With fewer pairs than the limit, every pair can be traded, so there is no choice between
        // them to make.
        if (totalDeals < size) {
            return applyPairs(cash, chgPoints);
        } else {
            // At index d, cash_limit holds the most cash found after d completed deals, while
            // shares and remainders hold the best position during the d-th open deal.
            BigInteger[] cash_limit = new BigInteger[size + 1];
            BigInteger[] shares = new BigInteger[size + 1];
            long[] remainders = new long[size + 1];
 
            for (int i = 0; i <= size; i++) {
                cash_limit[i] = new BigInteger(cash.toString());
                shares[i] = BigInteger.ZERO;
            }
 
            // Even positions are lows (buys) and odd positions are highs (sells), because the list
            // starts with a low and alternates. A buy at d reads cash_limit[d-1] and writes
            // shares[d], and a sale reads shares[d] and writes cash_limit[d]. At any one point
            // only one of these runs, so the ascending order of deal counts does not change the
            // result.
            for (int k = 0; k < chgPoints.length; /* no inc */) {
 
                BigInteger btPrice = BigInteger.valueOf(chgPoints[k]);
 
                // Deal counts start at 1; index 0 keeps the untouched starting cash.
                for (int deals = 1; deals < size + 1; deals++) {
 
                    // buy
                    if ((k % 2) == 0) {
                        // The guard compares the price with the cash the previous deal count
                        // holds, which earlier sales may have raised above the opening cash.
                        if (cash_limit[deals - 1].compareTo(btPrice) >= 0) {
                            // find out the shares and leftover cash I could get from the previous deal count
                            BigInteger newShares = cash_limit[deals - 1]
                                    .divide(btPrice);
                            // The remainder is below an int price, so longValue is exact.
                            long remainder = cash_limit[deals - 1]
                                    .remainder(btPrice).longValue();
                            
                            // More shares win; with equal shares, the larger leftover wins.
                            if (newShares.compareTo(shares[deals]) > 0
                                    || (newShares.compareTo(shares[deals]) == 0 && remainder > remainders[deals])) {
                                remainders[deals] = remainder;
                                shares[deals] = newShares;
                            }
                        }
 
                    } else {
                        // get the cash by selling shares.
                        BigInteger newCash = BigInteger.valueOf(remainders[deals]).add(
                                shares[deals].multiply(btPrice));
                        // keep the best cash reached for this deal count
                        if (newCash.compareTo(cash_limit[deals]) > 0) {
                            cash_limit[deals] = newCash;
                        }
                    }
                }
 
                k++;
            }
            // With limit 1, cash 50 and points 3,6,2,7: the buy at 3 holds 16 shares with 2 left
            // over, and the sale at 6 gives 98. The buy at 2, funded from index 0, holds 25
            // shares, which replaces 16, and the sale at 7 gives 175, which is returned.
            return cash_limit[size];
        }
    }
 
    /**
     * At each low this buys cash / low whole shares and keeps cash % low, then sells them all at
     * the following high. With cash 50 and points 3,6,2,7: 16 shares with 2 left over give 98,
     * then 49 shares give 343.
     */
    private static BigInteger applyPairs(BigInteger cash, int[] chgPoints) {
        for (int k = 1; k < chgPoints.length; k += 2) {
            BigInteger share_cnt = cash
                    .divide(BigInteger.valueOf(chgPoints[k - 1]));
            long remainder = cash
                    .remainder(BigInteger.valueOf(chgPoints[k - 1])).longValue();
            cash = BigInteger.valueOf(chgPoints[k]).multiply(share_cnt).add(
                    BigInteger.valueOf(remainder));
        }
        return cash;
    }
 
    /**
     * While seeking a low (lastBuy), a drop replaces the last entry and a rise appends a new high.
     * While seeking a high it is the reverse, and equal neighbours are skipped. For example,
     * 5,3,4,6,2,7 gives 3,6,2,7. An empty prices array throws ArrayIndexOutOfBoundsException at
     * prices[0].
     */
    private static int[] extractTurningPoints(int[] prices) {
        int[] chgPoints = new int[] { prices[0] };
 
        boolean lastBuy = true;
        for (int k = 1; k < prices.length; k++) {
            if (prices[k] != prices[k - 1]) {
                if (lastBuy) {
                    if (prices[k] < prices[k - 1]) {
                        // make the lowest as the final answer
                        chgPoints[chgPoints.length - 1] = prices[k];
                    } else {
                        // price rose: start tracking a peak
                        chgPoints = appendValue(chgPoints, prices[k]);
                        lastBuy = false;
                    }
                } else {
                    if (prices[k] > prices[k - 1]) {
                        // make the highest as the final answer
                        chgPoints[chgPoints.length - 1] = prices[k];
                    } else {
                        chgPoints = appendValue(chgPoints, prices[k]);
                        lastBuy = true;
                    }
                }
            }
 
        }
 
        if (lastBuy) {
            // A trailing low has no later high to sell at, so it is removed; flat or only-falling
            // prices end up as an empty array.
            chgPoints = dropLast(chgPoints);
        }
        return chgPoints;
    }
 
    /**
     * Returns a new array one longer, and the input array is left unchanged.
     */
    private static int[] appendValue(int[] arr, int value) {
        int[] newArr = new int[arr.length + 1];
        System.arraycopy(arr, 0, newArr, 0, arr.length);
        newArr[arr.length] = value;
        return newArr;
    }
 
    /**
     * Needs a non-empty input; here it is only reached when the list has odd length.
     */
    private static int[] dropLast(int[] arr) {
        int[] newArr = new int[arr.length - 1];
        System.arraycopy(arr, 0, newArr, 0, arr.length - 1);
        return newArr;
    }
    
}
