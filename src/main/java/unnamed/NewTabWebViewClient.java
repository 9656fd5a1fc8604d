package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.welrizo.ProBtn.ProBtn;

/**
 * WebView client that drives ProBtn's static progress and expand state and sends "newtab:" links,
 * target=_blank pages and detail pages to an external activity.
 */
public final class NewTabWebViewClient extends WebViewClient
{
	public NewTabWebViewClient()
	{
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
        if (ProBtn.progressBar != null && ProBtn.progressBar.getParent() != null)
        	((ViewGroup)ProBtn.progressBar.getParent()).removeView(ProBtn.progressBar);
        ProBtn.showProgress = false;
        super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		if (url.startsWith("newtab:"))
		{
			Uri uri = Uri.parse(url.substring("newtab:".length()));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// The foreground activity is preferred over the first one; if both are null, or no app
			// handles the link, nothing is launched, but the state below is still reset.
			try
			{
				if (ProBtn.currentActivity != null)
					ProBtn.currentActivity.startActivity(intent);
				else if (ProBtn.firstActivity != null)
					ProBtn.firstActivity.startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				Log.d(ProBtn.logTag, "No activity opens " + uri);
			}
			ProBtn.restoring = false;
			ProBtn.expanded = false;
			ProBtn.setReady(true);
		}
		else
			view.loadUrl(url);
		// Returning true makes this client handle every URL, so URLs without the prefix are loaded
		// into the same view.
		return true;
    }
	
	@Override
    public final void onPageFinished(WebView view, String url) 
	{
		if (ProBtn.progressBar != null && ProBtn.progressBar.getParent() != null)
			((ViewGroup)ProBtn.progressBar.getParent()).removeView(ProBtn.progressBar);
		ProBtn.showProgress = false;
		// Rewrites target="_blank" links to the "newtab:" scheme so shouldOverrideUrlLoading can open them externally
		String script = "javascript: " +
			"var allLinks = document.getElementsByTagName('a'); " +
			"if (allLinks) {" +
			"var i;" +
			"for (i=0; i<allLinks.length; i++) {" +
			"var link = allLinks[i];" +
			"var target = link.getAttribute('target'); " +
			"if (target && target == '_blank') {" +
			"link.setAttribute('target','_self');" +
			"link.href = 'newtab:'+link.href;" +
	        "}" +
	        "}" +
	        "}";
		// The script only rewrites links present when the page finished loading.
		view.loadUrl(script);
    }
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// For an empty URL the progress flag stays unchanged and super is not called.
		if (url.isEmpty())
			return;
		ProBtn.showProgress = true;
		String urlWithId = url;
		if (urlWithId.endsWith("/"))
			urlWithId = urlWithId.substring(0, urlWithId.length() - 1);
		urlWithId += "&device_id=" + ProBtn.androidId + "&device_type=android";
		Uri uri = Uri.parse(urlWithId);
		if (uri != null)
		{
			boolean openNewPage = false;
			// A target=_blank parameter opens externally only while the button is expanded.
			if (uri.getQueryParameter("target") != null)
				if (ProBtn.expanded && uri.getQueryParameter("target").equals("_blank"))
					openNewPage = true;
			if (openNewPage)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				try
				{
					if (ProBtn.currentActivity != null)
						ProBtn.currentActivity.startActivity(intent);
					else if (ProBtn.firstActivity != null)
						ProBtn.firstActivity.startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					Log.d(ProBtn.logTag, "No activity opens " + uri);
				}
				ProBtn.restoring = false;
				ProBtn.expanded = false;
				ProBtn.setReady(true);
			}
			// Detail pages with an id are handed to an external activity instead of being loaded here
			if (uri.getQueryParameter("id") != null && urlWithId.contains("details") && !ProBtn.loaded)
			{
				// When not expanded, this returns without calling super and leaves loaded
				// unchanged.
				if (ProBtn.expanded)
				{
					try
					{
						if (ProBtn.currentActivity != null)
							ProBtn.currentActivity.startActivity(browsableViewIntent(Uri.parse(url)));
						else
							if (ProBtn.firstActivity != null)
								ProBtn.firstActivity.startActivity(browsableViewIntent(Uri.parse(url)));
					}
					catch (ActivityNotFoundException e)
					{
						Log.d(ProBtn.logTag, "No activity opens " + url);
					}
					// Setting loaded stops the next detail page from being handed off; it is
					// cleared only after the final super call below.
					ProBtn.loaded = true;
					// Super is given the homepage URL, not the detail URL that was handed off.
					super.onPageStarted(view, ButtonConfig.contentUrl, favicon);
					ProBtn.restoring = false;
					ProBtn.expanded = false;
				}
				return;
			}
		}
		// Super receives the URL with the device parameters added, not the original one.
		super.onPageStarted(view, urlWithId, favicon);
		ProBtn.loaded = false;
	}

	private static Intent browsableViewIntent(Uri uri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		return intent;
	}
}
