/*
 * Base for screens that fetch a chart image in the background and display it; subclasses supply
 * the data URL, turn it into a chart URL and react after display. ChartLoadTask shows a progress
 * dialog on the UI thread and downloads a bitmap through ChartImageLoader on a worker thread. Back
 * on the UI thread, it swaps between the chart ImageView and an empty-state TextView, then calls
 * refreshChart. A failed load is reported through ACRA and leaves the bitmap null, so the empty
 * view is shown.
 */
package com.dormevo.finance.library;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevo.finance.library.util.ChartImageLoader;

import java.io.IOException;
import java.net.URISyntaxException;

import org.acra.ACRA;
import org.apache.http.client.ClientProtocolException;

public abstract class DataChartActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * This is an inner class so it can reach findViewById, resources and the abstract hooks. An
	 * AsyncTask runs only once, so each load needs a new instance.
	 */
	public class ChartLoadTask extends AsyncTask<Void, Void, Void> {
		Bitmap chartBitmap;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(DataChartActivity.this);
			progressDialog.setMessage(resources.getString(R.string.loadingMsg));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {
			// getDataUrl runs on the worker thread here, so implementations must not touch views.
			// A null or empty result skips the download, leaves the bitmap null and leads to the
			// empty view.
			final String dataUrl = getDataUrl();
			if (dataUrl != null && dataUrl.length() > 0) {
				try {
					chartBitmap = ChartImageLoader.loadBitmap(buildChartUrl(dataUrl));
				} catch (ClientProtocolException e) {
					ACRA.getErrorReporter().handleException(e);
					ACRA.getErrorReporter().handleException(e);
					e.printStackTrace();
				} catch (IOException e) {
					ACRA.getErrorReporter().handleException(e);
					ACRA.getErrorReporter().handleException(e);
					e.printStackTrace();
				} catch (URISyntaxException e) {
					ACRA.getErrorReporter().handleException(e);
					ACRA.getErrorReporter().handleException(e);
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// This runs on the UI thread, so view updates and the dialog dismissal in showChart
			// are allowed here.
			showChart(unused);
		}

		protected void showChart(Void unused) {
			ImageView chart = (ImageView) findViewById(R.id.chart);
			TextView empty = (TextView) findViewById(R.id.emptyChart);
			if (chartBitmap != null) {
				empty.setVisibility(View.GONE);
				chart.setVisibility(View.VISIBLE);
				chart.setImageBitmap(chartBitmap);
			} else {
				empty.setVisibility(View.VISIBLE);
				chart.setVisibility(View.GONE);
			}
			// The isShowing check avoids dismissing a dialog that is already gone. Wrapping
			// refreshChart in the same try means an exception from a subclass is reported instead
			// of ending the app.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				refreshChart();
			} catch (Exception e) {
				e.printStackTrace();
				ACRA.getErrorReporter().handleException(e);
				ACRA.getErrorReporter().handleException(e);
			}
		}
	}

	protected abstract String getDataUrl();

	protected abstract String buildChartUrl(String dataUrl);

	protected abstract void refreshChart();
}
