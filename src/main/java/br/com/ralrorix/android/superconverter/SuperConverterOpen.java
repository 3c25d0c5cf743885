/*
 * Shows the converted file's path with two buttons. The first sends ACTION_VIEW with the file's
 * URI and a MIME type guessed from its name. The second starts intentActivityNew with
 * FLAG_ACTIVITY_CLEAR_TOP, which closes the screens above a running instance of that activity.
 * intentActivityNew comes only from its setter.
 */
package br.com.ralrorix.android.superconverter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralrorix.android.superconverterapp.SuperConvertApp;

import java.io.File;
import java.net.URLConnection;

/** The result screen: opens the converted file in a viewer or starts a new conversion. */
public class SuperConverterOpen extends Activity {

	private Class<?> intentActivityNew;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(SuperConverterActivity.PATH);
		TextView pathView = new TextView(this);
		pathView.setText(path);
		Button open = new Button(this);
		open.setText(R.string.open);
		open.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW)
				.setDataAndType(Uri.fromFile(new File(path)), URLConnection.guessContentTypeFromName(path))));
		Button another = new Button(this);
		another.setText(R.string.convert_another);
		another.setOnClickListener(view -> startActivity(
				new Intent(this, intentActivityNew).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(pathView);
		content.addView(open);
		content.addView(another);
		((SuperConvertApp) getApplication()).setContentView(this, content);
	}

	public void setIntentActivityNew(Class<?> intentActivityNew) {
		this.intentActivityNew = intentActivityNew;
	}
}
