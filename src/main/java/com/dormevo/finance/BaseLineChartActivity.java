package com.dormevo.finance;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import library.R;

/**
 * Base for line-chart screens. It builds the chart URL from the data string and a size derived
 * from the screen.
 */
public abstract class BaseLineChartActivity extends FlingChartActivity {

	public int mWidth;
	public int mHeight;

	/**
	 * Use this to identify a color to be used for the lines on the line chart.
	 * It is an RRGGBB hex string, eg. FF0000
	 */
	public String lineColor = "006934";

	
	@Override
	public String buildChartUrl(final String data) {
		final String chartSize = "&chs="+mWidth+"x"+ mHeight;
		
		// chart data in text format
		final String chartData = "&chd=t:" + data;

		// lineColor is appended as-is, so it must be a bare RRGGBB value with no leading '#'.
		final String chartColor = "&chco="+lineColor;
		

		final StringBuilder urlBuilder = new StringBuilder();
		
		urlBuilder.append(
		"&cht=lc" +	//line chart
		
		// set line size and dash size
		// Normally this value is a = line thickness b = line segment c = blank segment.
		"&chls=2|2|2" + 
				
		// set markers on the data points
		"&chm=N*f2*,000000,0,-1,10,,h::8|x,006934,0,-1,10"+
		
		// set minimum and maximum values of Y axis
		"&chds=0,0" +
		
		// set chart title
		"&chtt=null" + 
		
		// set chart title color and font size
		"&chts=000000,13.5" +
		
		// Note: chart variables can be added in any order, but must be separated by &
		chartSize + chartData + chartColor
		 );
		
		
		urlBuilder
		// set visible axes
		.append( "&chxt=x,y" )
		
		//select axis and set color, font size, alignment and tick color
		.append( "&chxs=0,000000,12.5,-0.5,lt,000000|1,000000,12.5,-0.5,lt,000000|2,000000,12.5,0,l,000000" )
      
		//select tick mark style and size   
		.append( "&chxtc=0,5|1,5" )
		
		// set axis label positions and ranges
		.append( "&chxp=2,1&chxr=0,1,12,1|1,0,0|2,1,3" )	
		
		//Put the legend at the bottom of the chart
		.append( "&chdlp=b" )		
		
		//text for legend
		.append( "&chdl=null" )	;
		
		return urlBuilder.toString();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_line);
		setTitle(R.string.titleLine);

		
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Converts pixels to density-independent units. For example, 1080 px at 480 dpi gives 1080
		// / 3 = 360.
		mWidth  = (int) (d.getWidth() / (metrics.densityDpi / 160f));
		mHeight = (int) (d.getHeight() / (metrics.densityDpi / 160f));
		
		// 110 is taken off the height before the size cap is applied.
		mHeight = mHeight - 60 - 50;
		
		
		// Scale down the height and width if they are too large
		while ((mWidth * mHeight) > 300000 || mWidth > 1000 || mHeight > 1000) {
			// Each pass scales both sides by 0.9, and the int compound assignment truncates. For
			// example, 1000x400 (area 400000) becomes 900x360 (324000), then 810x324 (262440),
			// where the loop stops.
			mWidth  *= .90f;
			mHeight *= .90f;
		}
	};
}
