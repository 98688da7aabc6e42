/*
 * Holds the fixed list of eight donation product ids in a single public static array for callers
 * to look up.
 */
package app.chart;

public final class DonateProducts {

	public static final String[] donateProductIds = new String[]{
			"com.dormevo.renbebex.donate1",
			"com.dormevo.renbebex.donate2",
			"com.dormevo.renbebex.donate4",
			"com.dormevo.renbebex.donate7",
			"com.dormevo.renbebex.donate11",
			"com.dormevo.renbebex.donate16",
			"com.dormevo.renbebex.donate22",
			"com.dormevo.renbebex.donate29",
	};

}
