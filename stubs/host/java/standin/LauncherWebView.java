// Stand-in support for Android's launcher (not app code): Robolectric's WebView shadow, in which
// each page loads (it joins the history) and which keeps each URL the WebView is told to load
// (DeviceReport prints it with the window's rectangle once the WebView is in a showing dialog) and
// prints each back, forward and reload it is told.
package standin;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Implements(WebView.class)
public class LauncherWebView extends ShadowWebView {
	private final List<String> loads = new ArrayList<>();

	/** Each load goes on as a page that loads (loadUrl(String) comes here too), so history grows. */
	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> headers) {
		super.loadUrl(url, headers);
		pushEntryToHistory(url);
		loads.add(url);
	}

	@Implementation
	@Override
	protected void goBack() {
		super.goBack();
		Calls.record("webview", "back");
	}

	@Implementation
	@Override
	protected void goForward() {
		super.goForward();
		Calls.record("webview", "forward");
	}

	@Implementation
	@Override
	protected void reload() {
		super.reload();
		Calls.record("webview", "reload");
	}

	/** The URLs loaded since the last call. */
	List<String> takeLoads() {
		List<String> taken = new ArrayList<>(loads);
		loads.clear();
		return taken;
	}
}
