/*
 * Robolectric tests drive the picker, converter and result screens end to end. They write files
 * under emulated external storage, and the conversion tests run the server as a separate java
 * process. Views are reached by their place in SuperConvertApp's layout, title bar 0, ad 1,
 * content 2, or by a text search over the window. Each test that starts the server relies on
 * @After to stop it.
 */
package br.com.ralrorix.android.xmltopdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.ralrorix.android.superconverter.SuperConverterActivity;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XMLToPDFTest {

	/**
	 * Stays null in tests that never start the server, which stopServer checks.
	 */
	private Process server;

	/** The app's start: the activity that the manifest names as launcher, launched as Android does. */
	@Test
	public void startShowsTheTitleBarTheAdAndTheFilesToConvert() throws Exception {
		// The upper-case extension checks that matching ignores case. The .txt file is left out,
		// so two files are expected.
		File formula = write("Docs/Formula.MML", "<math/>");
		File order = write("Download/order.xml", "<order/>");
		write("notes.txt", "notes");
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher activity from the manifest rather than naming the class.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity picker = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		ViewGroup screen = screen(picker);
		ViewGroup titleBar = (ViewGroup) screen.getChildAt(0);
		assertEquals(R.drawable.xmltopdf, shadowOf(((ImageView) titleBar.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertArrayEquals(new int[] {Color.rgb(205, 160, 190), Color.WHITE, Color.rgb(215, 20, 25)},
				((GradientDrawable) titleBar.getBackground()).getColors());
		assertNotNull(withText(picker, "XML to PDF"));
		assertNotNull(withText(picker, "Convert XML files to PDF"));
		assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", ((AdView) screen.getChildAt(1)).getAdUnitId());

		// The content is the picker's FrameLayout, whose child 0 is the list and child 1 the empty
		// text.
		ListView list = (ListView) ((ViewGroup) screen.getChildAt(2)).getChildAt(0);
		assertEquals(2, list.getCount());
		// Sorting by path puts Docs/Formula.MML first.
		assertEquals(formula.getPath(), list.getItemAtPosition(0));
		// Position 1 is order.xml after sorting.
		list.performItemClick(null, 1, 1);
		Intent converter = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(XMLToPDFConverter.class.getName(), converter.getComponent().getClassName());
		assertEquals(order.getPath(), converter.getStringExtra(SuperConverterActivity.PATH));
	}

	@Test
	public void pickerSaysWhenNoFileIsFound() throws Exception {
		write("notes.txt", "notes");
		// Only a .txt file exists, so the list is empty and the empty text is shown.
		Activity picker = Robolectric.buildActivity(XMLToPDFActivity.class).setup().get();
		assertNotNull(withText(picker, "No file found."));
	}

	@Test
	public void convertsThePickedFileToAPdfBesideItAndStartsTheResultScreen() throws Exception {
		File xml = write("Download/order.xml", "<order><item>Pencil</item></order>");
		File pdf = new File(xml.getParent(), "order.pdf");
		startServer();
		Activity converter = convert(xml);

		// The converting message names the input, then the output.
		assertNotNull(withText(converter, xml.getPath() + " to " + pdf.getPath()));
		Intent result = shadowOf(converter).getNextStartedActivityForResult().intent;
		assertEquals(XMLToPDFOpen.class.getName(), result.getComponent().getClassName());
		assertEquals(pdf.getPath(), result.getStringExtra(SuperConverterActivity.PATH));
		// "%PDF" is the header every PDF file starts with.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), 0, 4).equals("%PDF"));
		// Delivering any result must make the converter finish.
		shadowOf(converter).receiveResult(result, Activity.RESULT_OK, null);
		assertTrue(converter.isFinishing());
	}

	@Test
	public void conversionSaysWhyItFailedWhenLibreOfficeCantLoadTheFileOrTheServerIsDown() throws Exception {
		// The MathML is left unclosed so the conversion fails. The first failure comes from the
		// server's error text and the second, once the server is stopped, from the refused
		// connection.
		File mml = write("Formula.mml", "<math xmlns=\"http://www.w3.org/1998/Math/MathML\"><mi>x");
		startServer();
		assertFailed(convert(mml), "could not be loaded");
		// Called directly here. The later @After call finds the process already ended, and waitFor
		// returns at once.
		stopServer();
		assertFailed(convert(mml), "refused");
	}

	private static void assertFailed(Activity converter, String why) {
		assertNotNull(withText(converter, "Conversion failed: "));
		assertNotNull(withText(converter, why));
		// No PDF beside the input, since the output is only written after a 200.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Formula.pdf").exists());
		// Null means no next screen was started.
		assertNull(shadowOf(converter).getNextStartedActivityForResult());
	}

	@Test
	public void resultScreenOpensThePdfOrStartsANewConversion() {
		File pdf = new File(Environment.getExternalStorageDirectory(), "Download/order.pdf");
		Activity open = Robolectric.buildActivity(XMLToPDFOpen.class,
				new Intent().putExtra(SuperConverterActivity.PATH, pdf.getPath())).setup().get();
		assertNotNull(withText(open, pdf.getPath()));

		// Content children are the path text (0), the open button (1) and the new-conversion
		// button (2).
		ViewGroup content = (ViewGroup) screen(open).getChildAt(2);
		content.getChildAt(1).performClick();
		Intent view = shadowOf(open).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(pdf), view.getData());
		assertEquals("application/pdf", view.getType());
		content.getChildAt(2).performClick();
		Intent picker = shadowOf(open).getNextStartedActivity();
		assertEquals(XMLToPDFActivity.class.getName(), picker.getComponent().getClassName());
		// An exact match, so the intent must carry no flag other than CLEAR_TOP.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, picker.getFlags());
	}

	/** Starts the conversion server's stand-in (its port is the one in server_url) and waits until it listens. */
	private void startServer() throws Exception {
		server = new ProcessBuilder("java", "stubs/ConvertServer.java").redirectErrorStream(true).start();
		// Blocks until the server prints its first line, the listening notice. Because stderr is
		// merged in, a startup error also unblocks it.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	/** Starts the converter screen as the picker does; waits until it has started the next screen or failed. */
	private static Activity convert(File input) throws Exception {
		Activity converter = Robolectric.buildActivity(XMLToPDFConverter.class,
				new Intent().putExtra(SuperConverterActivity.PATH, input.getPath())).setup().get();
		// Waits at most 1200 × 100 ms = 120 s, ending early once a screen is started or the
		// failure text shows. peek leaves the intent for the caller's later getNext.
		for (int i = 0; i < 1200 && shadowOf(converter).peekNextStartedActivityForResult() == null
				&& withText(converter, "Conversion failed") == null; i++) {
			Thread.sleep(100);
			// Runs the runOnUiThread tasks that the worker thread posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return converter;
	}

	private static File write(String path, String content) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		// Creates missing folders, e.g. Docs for "Docs/Formula.MML". For a top-level name the
		// parent is the storage root.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	/** The screen's title bar, ad banner and content, under Android's own decor. */
	private static ViewGroup screen(Activity activity) {
		// Child 0 of android.R.id.content is the vertical layout that
		// SuperConvertApp.setContentView installs.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The first view on the screen that shows the text, or null. */
	private static View withText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so a
		// prefix like "Conversion failed" finds the full message.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}
}
