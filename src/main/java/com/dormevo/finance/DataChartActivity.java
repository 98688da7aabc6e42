/*
 * Base for chart screens that fetch a chart image from a URL built out of subclass data. A
 * subclass supplies the data string, turns it into a URL and reacts in onChartLoaded.
 * ChartLoadTask runs these steps in order: it shows a progress dialog, fetches the image off the
 * UI thread into chartBitmap, and then shows either the image or an empty-chart label.
 */
package com.dormevo.finance;

import util.ErrorLogger;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;

import tools.ChartFetcher;

import library.R;

public abstract class DataChartActivity extends BaseActivity {

	public Bitmap chartBitmap;

	public abstract String getChartData();
	
	public abstract String buildChartUrl(final String data);

	public abstract void onChartLoaded();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public class ChartLoadTask extends AsyncTask<Void, Void, Void> {
		public ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(DataChartActivity.this);
			progressDialog.setMessage(resources.getString(R.string.loadingMsg));
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... arg0) {
			String dataString = getChartData();
			// A null or empty data string skips the URL build and the fetch entirely.
			if (null != dataString && dataString.length() > 0) {
				try {
					String mURL = buildChartUrl(dataString);
					chartBitmap = ChartFetcher.fetch(mURL);
				} catch (ClientProtocolException e) {
					// Any fetch failure leaves chartBitmap null, so onPostExecute shows the
					// empty-chart label instead of the image.
					chartBitmap = null;
					ErrorLogger.log(e);
				} catch (IOException e) {
					chartBitmap = null;
					ErrorLogger.log(e);
				} catch (URISyntaxException e) {
					chartBitmap = null;
					ErrorLogger.log(e);
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(Void unused) {
			ImageView chartImage = (ImageView) findViewById(R.id.chart);
			TextView emptyChart = (TextView) findViewById(R.id.emptyChart);
			if (chartBitmap != null) {
				emptyChart.setVisibility(TextView.GONE);
				chartImage.setVisibility(ImageView.VISIBLE);
				chartImage.setImageBitmap(chartBitmap);
			} else {
				emptyChart.setVisibility(TextView.VISIBLE);
				chartImage.setVisibility(ImageView.GONE);
			}
			// Errors from dismissing the dialog or from the subclass's onChartLoaded are logged
			// rather than thrown on the UI thread.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				onChartLoaded();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}
}
