/*
 * Converts the picked file by POSTing its bytes to R.string.server_url on a worker thread and
 * saving the response beside the input under the new extension. outputFormat, which includes its
 * leading dot, must be set before onCreate builds the output name, and intentActivityForResult
 * must be set before the conversion succeeds. On success the result screen is started for a result
 * with the output path. On failure the message view shows the reason instead. Any returned result
 * finishes this screen.
 */
package br.com.ralrorix.android.superconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import br.com.ralrorix.android.superconverterapp.SuperConvertApp;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;

/** Sends the picked file to the conversion server and keeps the converted file beside it. */
public class SuperConverterConvert extends Activity {

	private String outputFormat;
	private Class<?> intentActivityForResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File input = new File(getIntent().getStringExtra(SuperConverterActivity.PATH));
		String path = input.getPath();
		// The input's text up to its last dot plus outputFormat, e.g. "/sdcard/Download/order.xml"
		// with ".pdf" gives "/sdcard/Download/order.pdf".
		File output = new File(path.substring(0, path.lastIndexOf('.')) + outputFormat);
		TextView message = new TextView(this);
		message.setText(getString(R.string.converting, input, output));
		((SuperConvertApp) getApplication()).setContentView(this, message);
		// Android forbids network calls on the main thread, so convert runs on its own thread and
		// only the UI changes are posted back through runOnUiThread.
		new Thread(() -> {
			try {
				convert(input, output);
				runOnUiThread(() -> startActivityForResult(new Intent(this, intentActivityForResult)
						.putExtra(SuperConverterActivity.PATH, output.getPath()), 0));
			} catch (Exception e) {
				// Any exception, including the server's error body, ends here, and no next screen
				// is started.
				runOnUiThread(() -> message.setText(getString(R.string.failed, e.getMessage())));
			}
		}).start();
	}

	private void convert(File input, File output) throws Exception {
		// The format parameter drops outputFormat's leading dot (".pdf" becomes "pdf"). Only the
		// name is URL-encoded.
		URL url = new URL(getString(R.string.server_url) + "?name=" + URLEncoder.encode(input.getName(), "UTF-8")
				+ "&format=" + outputFormat.substring(1));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Writing a body turns the request into a POST.
		connection.setDoOutput(true);
		OutputStream request = connection.getOutputStream();
		// The whole file is read into memory and sent as the request body.
		request.write(Files.readAllBytes(input.toPath()));
		request.close();
		// getResponseCode waits for the server's answer once the body is closed.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			// The "\A" delimiter makes the Scanner read the whole error body as one token, which
			// becomes the message shown to the user.
			throw new Exception(new Scanner(connection.getErrorStream(), "UTF-8").useDelimiter("\\A").next());
		}
		// The output is written only after a 200, so a failed conversion leaves no file, and a
		// file from an earlier run is overwritten.
		Files.copy(connection.getInputStream(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** The screen that it started has returned: back leads to the picker. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		finish();
	}

	public void setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
	}

	public void setIntentActivityForResult(Class<?> intentActivityForResult) {
		this.intentActivityForResult = intentActivityForResult;
	}
}
