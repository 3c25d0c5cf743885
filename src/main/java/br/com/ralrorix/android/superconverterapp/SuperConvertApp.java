/*
 * Holds the branding that every screen shares and wraps each screen's content in it. The setters
 * store the gradient colours, titles, logo resource and ad unit. setContentView reads them, so
 * they must be set before any screen builds its layout. The layout is vertical: a gradient title
 * bar with the logo and two texts, a banner ad, then the content. The tests locate views by those
 * child positions.
 */
package br.com.ralrorix.android.superconverterapp;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SuperConvertApp extends Application {

	private int[] gradientColorTitle;
	private String title;
	private String subtitle;
	private int logoTitle;
	private String adUnitId;

	public void setGradientColorTitle(int[] gradientColorTitle) {
		this.gradientColorTitle = gradientColorTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setLogoTitle(int logoTitle) {
		this.logoTitle = logoTitle;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Shows the content under the app's title bar and ad banner, as every screen of the app does. */
	public void setContentView(Activity activity, View content) {
		LinearLayout titleBar = new LinearLayout(activity);
		// The colours run left to right in array order, e.g. three entries give a three-stop
		// gradient.
		titleBar.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColorTitle));
		// Padding values are raw pixels, not dp.
		titleBar.setPadding(8, 8, 8, 8);
		ImageView logo = new ImageView(activity);
		logo.setImageResource(logoTitle);
		titleBar.addView(logo);
		LinearLayout titles = new LinearLayout(activity);
		titles.setOrientation(LinearLayout.VERTICAL);
		titles.setPadding(16, 0, 0, 0);
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		// setTextSize with a bare number uses sp.
		titleView.setTextSize(20);
		titleView.setTextColor(Color.BLACK);
		titles.addView(titleView);
		TextView subtitleView = new TextView(activity);
		subtitleView.setText(subtitle);
		subtitleView.setTextColor(Color.BLACK);
		titles.addView(subtitleView);
		titleBar.addView(titles);

		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adUnitId);
		// Each screen builds its own banner and requests an ad with an empty request.
		adView.loadAd(new AdRequest.Builder().build());

		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.addView(titleBar);
		screen.addView(adView);
		// Zero height with weight 1 gives the content all the height left under the title bar and
		// banner.
		screen.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		activity.setContentView(screen);
	}
}
