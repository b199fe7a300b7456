/*
 * Decides whether a longitude/latitude point lies outside a fixed polygon and keeps that answer in
 * static state shared by all callers. updateRegion projects the point with a Mercator formula,
 * tests it against the polygon with isInside, and stores the negated result. isInChina later
 * reports that stored value unless domestic mode is on, in which case it reports false. Domestic
 * mode starts from the default locale's country and can be overridden with setDomestic.
 */
package com.tencent.mapsdk.region;

import java.util.Locale;

/**
 * 根据国境范围判断当前坐标是否在国内
 * 
 */
public final class ChinaBoundary {
	/**
	 * Vertex x-coordinates of the polygon, in the same projected units updateRegion produces;
	 * entry k pairs with yBounds[k], so both arrays must keep equal length and matching order.
	 */
	private static double[] xBounds = { 13844805.07,14127556.57,14266705.94,14255573.99,14439251.15,14461515.05,14538325.5,14517174.79,14617362.33,14577287.32,14678588.05,14818850.61,14999188.19,14581740.1,14546117.86,14196574.66,14037387.79,13734598.77,13454073.66,13361678.48,13445168.1,13270396.5,13121228.38,12992097.77,12867419.94,13065568.63,13195812.44,13347206.94,13071134.61,12650346.93,12465556.58,12403217.66,12463330.19,12294124.56,11963505.67,11689659.73,11225457.45,10728972.52,10622105.81,10118941.71,10132300.05,10026546.53,9868472.86,9778304.07,9723757.52,9546759.53,9521156.05,9243970.51,9163820.48,9190537.16,8891087.73,8963445.4,8996841.24,8947860.67,8931162.75,8691825.84,8557129.26,8499243.12,8333377.08,8199793.69,8217604.81,8333377.08,8340056.25,8301094.43,8328924.3,8444696.57,8479205.61,8662882.77,8691825.84,8853239.1,8727448.08,8768636.29,9020218.34,9139330.19,9574589.4,9811699.92,9888510.37,9898529.12,9973113.18,10071074.33,10203544.52,10301505.68,10536389.8,10618766.23,10695576.67,10755689.2,10731198.91,10836952.43,10888159.39,10987233.74,10996139.3,10988346.93,10859216.33,10858103.13,11008384.44,11012837.22,11084081.7,11038440.71,11127496.3,11155326.17,11259966.49,11331210.97,11306720.68,11370172.79,11408021.41,11572774.26,11727508.35,11753111.84,11878902.86,11876676.47,12021391.81,11965736.07,12217145.91,12296090.91,12803773.8,13265300.62,13189998.22,13311449.9,13566503.22,13663672.56,13658815.36,14171348.66,14181063.74,13840992.82};
	/**
	 * Vertex y-coordinates; isInside takes its vertex count from this array.
	 */
	private static double[] yBounds = { 4879029.47,5131067.33,5068554.19,5160979.44,5227118.89,5313494.07,5224102.52,5269449.64,5371523.48,5596367.83,5676791.15,5642010.6,6151891.34,6055435.96,6251139.62,6409986.66,6938727.22,7081641.68,7034959.22,6940566.95,6820039.35,6449740.21,6363559.57,6416886.72,6093555.99,6048823.57,6105191.35,5889997.45,5873786.82,5582249.59,5635701.29,5524437.62,5417593.63,5278545.33,5231645.25,5098271.64,5263390.73,5270964.98,5510430.58,5660965.11,5877026.55,6088574.22,6136852.83,6303756.22,6290146.33,6171983.93,5951873.1,5976419.03,5711707.16,5642010.6,5605792.25,5579115.19,5336357.27,5316539.27,5190985.71,5018243.45,5013816.77,4916934.44,4941797.51,4786336.73,4665960.39,4646035.47,4472612.7,4443289.23,4441894.9,4391820.54,4275881.83,4232038.46,4225203.75,3862167.46,3835725.19,3673074.32,3529283.97,3547328.97,3233852.94,3232593.63,3250234.62,3163508.72,3266636.08,3257802.06,3218748.84,3231334.43,3417715.06,3380738.12,3435603.59,3348944.79,3293172.88,3276739.18,3291908.03,3191101.13,3078566.05,2981751.65,2843843.11,2746098.55,2772916.96,2655012.15,2624764.26,2530746.01,2517529.39,2443225.97,2459976.23,2408579.94,2536756.98,2559618.26,2604227.62,2571663.05,2671975.64,2639276.24,2615096.76,2515127.47,2456385.53,2190993.91,1651734.85,641232.91,675238.78,1369958.36,2484912.16,2764257.88,2980446.23,2901500.11,2730247.87,2807982.04,3706743.86,3871921.89};
	//当前坐标是否在国境范围之外
	private static boolean inChina = false;
	//系统地区是否为中国
	private static boolean domestic = "CN".equals(Locale.getDefault().getCountry());
	
	/**
	 * 设置国内模式
	 * @param domestic	国内模式
	 */
	public static void setDomestic(boolean domestic){
		// Only affects what isInChina reports; the result stored by updateRegion is kept, so
		// turning domestic mode back off exposes it again.
		ChinaBoundary.domestic = domestic;
	}
	
	/**
	 * 非国内模式下，当前坐标是否在国境范围之外
	 * @return	非国内模式且在国境范围之外时为 true
	 */
	public static boolean isInChina() {
		// Domestic mode overrides any stored result; before the first updateRegion call the stored
		// value is false as well.
		if(ChinaBoundary.domestic){
			return false;
		}
		return ChinaBoundary.inChina;
	}
	
	/**
	 * 判断点是否在形状内部
	 * @return	点是否在内部
	 */
	public static boolean isInside(double x, double y) {
		// Even-odd ray test: j trails i by one vertex and starts at the last one, so the closing
		// edge is examined too; every edge that the horizontal line through y crosses left of x
		// flips c, and an odd number of flips means inside.
		int i, j;
		int n = yBounds.length;
		boolean c = false;
		for (i = 0, j = n - 1; i < n; j = i++) {
			// Mixing strict and non-strict comparisons counts a vertex lying exactly at height y
			// for only one of its two edges and excludes horizontal edges, so the division below
			// never has a zero denominator.
			if ((yBounds[i] < y && yBounds[j] >= y || yBounds[j] < y
					&& yBounds[i] >= y)) {
				// Edges with both ends right of x cannot cross to the left of the point, so they
				// are skipped without the division.
				if (xBounds[i] <= x || xBounds[j] <= x) {
					// x where the edge meets height y, by linear interpolation; e.g. edge
					// (0,0)-(10,10) at y=5 gives 5, which flips c for any x above 5.
					c ^= ((xBounds[i] + (y - yBounds[i]) / (yBounds[j] - yBounds[i])
							* (xBounds[j] - xBounds[i])) < x);
				}
			}
		}
		return c;
	}
	
	/**
	 * Takes longitude first, then latitude, both in degrees; x scales linearly so longitude 180
	 * maps to 20037508.34.
	 */
	public static void updateRegion(double lLong, double alat){
		//转换为地图坐标判断区域
		double x = lLong * 20037508.34D / 180D ;
		// Mercator latitude in degrees: latitude 0 gives tan(π/4)=1 and log 0, so y=0; the value
		// grows without bound toward ±90.
		double y = Math.log(Math.tan((90D + alat) * Math.PI / 360D))	/ (Math.PI / 180D);
		y = y * 20037508.34D / 180D ;
		// Stores true when the projected point falls outside the polygon.
		ChinaBoundary.inChina = !ChinaBoundary.isInside(x, y);
	}

}
