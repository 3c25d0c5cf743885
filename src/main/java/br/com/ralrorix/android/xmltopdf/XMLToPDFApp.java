/*
 * Application setup that supplies the title gradient, title, subtitle, logo and ad unit id.
 */
package br.com.ralrorix.android.xmltopdf;

import android.graphics.Color;

import br.com.ralrorix.android.superconverterapp.SuperConvertApp;

public class XMLToPDFApp extends SuperConvertApp {

	@Override
	public void onCreate() {
		setGradientColorTitle(new int[] {Color.rgb(205, 160, 190),Color.WHITE,Color.rgb(215, 20, 25)});
		setTitle(getString(R.string.title));
		setSubtitle(getString(R.string.subtitle));
		setLogoTitle(R.drawable.xmltopdf);
		setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		// Called last so every value set above is already in place when the base onCreate runs.
		super.onCreate();
	}
}
