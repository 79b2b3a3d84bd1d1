/*
 * Drives the joke detail screen. It handles the comment and name-edit buttons, and as the
 * WebView's client it turns custom links such as "!pre", "!like" or "!img:" into calls on the
 * Humor activity. curNode holds the joke on display, and every joke-specific link and the send
 * button read it, so it must be set before they are used. A finished page load is reported back
 * through actionFinishLoading.
 */
package com.zentetec.humor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;

import com.meltario.model.Joke;

public class DetailLayerCtrl extends WebViewClient implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	Humor callback;

	public DetailLayerCtrl(Humor callback) {
		this.callback = callback;
	}

	public void onClick(View v) {
		if (v == this.callback.imgSend) {
			EditText edit = this.callback.editComment;
			String comment = edit.getText().toString();
			// Only comments of 1 to 200 characters are sent. An empty field does nothing, and a
			// longer one only shows a tip, so the text stays in the box.
			if (comment.length() > 0 && comment.length() <= 200) {
				this.callback.actionSendComment(this.curNode, comment);
			} else if (comment.length() > 200) {
				this.callback.actionShowTip(this.callback
						.getText(R.string.nomorechars));
			}
		} else if (v == this.callback.imgCommentClose) {
			this.callback.actionActiveDetailLayer();
		} else if (v == this.callback.imgEditName) {
			this.callback.actionActiveEditNameLayer();
		} else if (v == this.callback.imgChangeName) {
			String name = this.callback.editName.getText().toString();
			this.callback.actionChangeUserName(name);
		} else if (v == this.callback.imgEditNameClose) {
			this.callback.actionActiveCommentLayer();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.callback.actionFinishLoading();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean rtn = false;
		// The prefix "!img:" is five characters long, so substring(5) leaves the image URL. The
		// image is cached first, and the file name returned is what the image layer shows.
		if (url.startsWith("!img:")) {
			String tmpURL = url.substring(5);
			String imageFileName = this.callback.actionCacheImage(tmpURL);
			this.callback.actoinShowImageLayer(imageFileName);
			rtn = true;
		} else if (url.startsWith("!showmenu")) {
			this.callback.actionShowMenu();
			rtn = true;
		} else if (url.startsWith("http://")) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			it.setDataAndType(uri, "text/html");
			this.callback.startActivity(it);
			rtn = true;
		} else if (url.startsWith("!pre")) {
			this.callback.actionLoadPreJoke(this.curNode);
			rtn = true;
		} else if (url.startsWith("!next")) {
			this.callback.actionLoadNextJoke(this.curNode);
			rtn = true;
		} else if (url.startsWith("!share")) {
			this.callback.actionShareJoke(this.curNode);
			rtn = true;
		} else if (url.startsWith("!comment")) {
			this.callback.actionActiveCommentLayer();
			rtn = true;
		} else if (url.startsWith("!like")) {
			this.callback.actionLike(this.curNode);
			rtn = true;
		} else {
			rtn = super.shouldOverrideUrlLoading(view, url);
		}
		return rtn;
	}

	public Joke curNode;

	@Override
	public void onLoadResource(WebView view, String url) {
		this.callback.actionShowLoading("加载图片");
		super.onLoadResource(view, url);
	}

}
