package com.dormevo.finance;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import library.R;

public abstract class BasePieChartFilterActivity extends FlingChartActivity {

	public double _maxNumber = 100;

	public int mWidth;
	public int mHeight;

	/**
	 * Five comma-separated RRGGBB colours, taken in order for successive slices.
	 */
	public String sliceColors = "3366CC,DC3912,FF9900,109618,990099";

	
	@Override
	public String buildChartUrl(final String data) {
		// _maxNumber is truncated to int, so 99.7 yields ",99". The lower bound is always 0.
		final String chdsMinMax = "&chds=" + (int) 0.0 + "," + (int) _maxNumber;
		final String chartSize = "&chs="+mWidth+"x"+ mHeight;
		
		// chart data in text format
		final String chartData = "&chd=t:" + data;
		 
		final String chartColor = "&chco="+sliceColors;
		// A margin of 50 on each of the four sides.
		String marginOffset = "&chma=50,50,50,50";


		final StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(
		"&cht=p3" + //pie chart
		
		// Note: chart variables can be added in any order, but must be separated by &
		chdsMinMax + 
		
		// set chart title, color and font size
		"&chtt=null" + 
		"&chts=000000,13.5" +
				
		chartSize + 
		
		//chart label, if set to null, chart label will not be visible
		"&chl=null" +
		
		//Put the legend at the bottom of the chart
		"&chdlp=b" +	 
		
		"&chxs=0,000000,12.5&chdls=000000,12.5" +
		//text for legend
		"&chdl=null"
		);
		 
		urlBuilder.append(
		chartData + 
		chartColor + marginOffset 
		);
		
		return urlBuilder.toString();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_pie);
		setTitle(R.string.titleCharts);
		
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		mWidth  = (int) (d.getWidth() / (metrics.densityDpi / 160f));
		mHeight = (int) (d.getHeight() / (metrics.densityDpi / 160f));

		// Width loses 10 and height loses 140 before the same 300000-area and 1000-side cap used
		// by the line chart.
		mWidth -= 10;
		mHeight = mHeight - 80 - 60;
		
		// Scale down the height and width if they are too large
		while ((mWidth * mHeight) > 300000 || mWidth > 1000 || mHeight > 1000) {
			// Both sides shrink by 0.9 per pass with int truncation, roughly keeping the aspect
			// ratio.
			mWidth  *= .90f;
			mHeight *= .90f;
		}
		
	};
	

}
