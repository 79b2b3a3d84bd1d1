/*
 * Runs the app's main screen: a list of jokes under four tabs, a web-view detail page, a comment
 * dialog with a user-name editor, and a full-screen image viewer with a zoom bar. User taps and
 * menu items call action methods that either switch which layer is visible or queue a background
 * process object on the pool, each built with handler. The processes report back as messages whose
 * what codes come from Action, and handleMessage dispatches them to fill the list adapter, load
 * the detail page or update the status and loading notices. curLayer tracks the visible layer and
 * drives both the options menu contents and back-key navigation, while the static
 * ListLayerCtrl.curLayer tracks the active tab. The list, detail and image controllers are created
 * in onCreate with this activity and receive the view listeners.
 */
package com.zentetec.humor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.meltario.Process.ChangeUserNameProcess;
import com.meltario.Process.DeleteFavouriteJokeProcess;
import com.meltario.Process.DisLikeProcess;
import com.meltario.Process.HomePageProcess;
import com.meltario.Process.LikeProcess;
import com.meltario.Process.LoadAllJokesProcess;
import com.meltario.Process.LoadFavouriteJokesProcess;
import com.meltario.Process.LoadJokeProcess;
import com.meltario.Process.LoadReadedJokesProcess;
import com.meltario.Process.LoadUnreadJokesProcess;
import com.meltario.Process.MoreJokesProcess;
import com.meltario.Process.OldProcess;
import com.meltario.Process.RefreshHomePageProcess;
import com.meltario.Process.RefreshJokeProcess;
import com.meltario.Process.SendCommentProcess;
import com.meltario.Process.SyncJokeProcess;
import com.meltario.logic.Cache;
import com.meltario.logic.Logic;
import com.meltario.model.Joke;
import com.meltario.model.ResultSet;
import com.meltario.model.Setting;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Implements Handler.Callback so the handler field can deliver process results to handleMessage.
 */
public class Humor extends Activity implements Handler.Callback {
	View commentView;
	/**
	 * The comment and edit-name layers are not separate views but two states of this one dialog,
	 * switched by showing one of its two name rows.
	 */
	AlertDialog commentDlg;

	DetailLayerCtrl detailCtrl;
	/**
	 * Full-size bitmap from the last actoinShowImageLayer call; each zoom step scales from it
	 * rather than from the previous zoomed copy, so zooming does not compound.
	 */
	Bitmap bitmap;

	ListView jokeList;

	JokeListAdapter jokeListAdapter;

	LinearLayout listLayer;
	LinearLayout detailLayer;
	LinearLayout noticeLayer;
	LinearLayout imageLayer;
	ImageView imageView;
	SeekBar seekBarZoom;
	ImageLayerCtrl imageCtrl;
	public WebView webView;
	public LinearLayout btnsLayout;
	public LinearLayout moreLayout;

	public View listheaderview;

	Vector<Joke> l;

	ImageButton imgChangeName;
	ImageButton imgEditName;
	ImageButton imgEditNameClose;
	ImageButton imgCommentClose;
	ImageButton imgSend;

	/**
	 * Each tab has a highlighted view and a normal view (the ones ending in Normal);
	 * actionActiveTab shows exactly one of each pair, and only the normal views get click handlers
	 * in onCreate.
	 */
	LinearLayout btnAll;
	LinearLayout btnUnread;
	LinearLayout btnFavourite;
	LinearLayout btnHistory;

	LinearLayout btnAllNormal;
	LinearLayout btnUnreadNormal;
	LinearLayout btnFavouriteNormal;
	LinearLayout btnHistoryNormal;

	public TextView txtLoading;
	public TextView txtStatus;
	public TextView txtUserName;

	ListLayerCtrl listCtrl;

	LinearLayout userNameEditLayout;
	LinearLayout userNameLayout;

	MenuItem itemRefresh;
	MenuItem itemComment;
	MenuItem itemFavorite;
	MenuItem itemShare;
	MenuItem itemSetting;

	InputMethodManager imm;

	public EditText editComment;
	public EditText editName;

	/**
	 * Values for curLayer; they are only compared for equality, so the numbers carry no order.
	 */
	public final static int LAYER_LIST = 8;
	public final static int LAYER_DETAIL = 4;
	public final static int LAYER_COMMENT = 5;
	public final static int LAYER_COMMENT_EDITNAME = 6;
	public final static int LAYER_SETTING = 7;
	public int curLayer = LAYER_LIST;
	public boolean menuFlag = false;
	int w;
	int h;
	/**
	 * Set to curLayer just before the settings screen opens; it starts at -1.
	 */
	public int lastLayer = -1;

	Context c;

	/**
	 * Every background request goes through pool.execute; the pool is started once in onCreate
	 * before the first request is queued.
	 */
	ProcessPool pool;

	int selected = -1;

	/**
	 * A single fill-parent FrameLayout.LayoutParams object, applied to both the list and detail
	 * layers on configuration changes.
	 */
	FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

	/**
	 * Guards actionLoadMoreJokes so only one "more" request is outstanding. It is set back to true
	 * by message MORENET with a non-empty page, or by message HOME.
	 */
	public boolean loadMoreDone = true;
	/**
	 * Becomes false when a MORENET message brings an empty page; from then on actionLoadMoreJokes
	 * requests no more pages, since nothing here sets it back to true.
	 */
	public boolean hasMoreJokes = true;

	/**
	 * Built during construction, so it is bound to the creating thread's looper and calls
	 * handleMessage there. Every process gets this handler except those from actionDislike and
	 * actionOld, which use the caller's handler.
	 */
	Handler handler = new Handler(this);

	Display display;

	/**
	 * Forwards resume to MobclickAgent, between two debug logs; onPause does the same for pause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("demo","onResume-start");
		MobclickAgent.onResume(this);
		Log.d("demo","onResume-end");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("demo","onPause-start");
		MobclickAgent.onPause(this);
		Log.d("demo","onPause-end");
	}
	
	/**
	 * The title feature must be requested before setContentView, as Android requires. The cache
	 * directories and Logic's context are set before the pool starts and before the first load is
	 * queued.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main1);

		MobclickAgent.update(this);

		c = this.getApplicationContext();

		// Private app directories for cached data and for the home page, stored in Cache's static
		// fields.
		Cache.DIR = c.getDir("cache", Context.MODE_PRIVATE);
		Cache.HOME = c.getDir("home", Context.MODE_PRIVATE);

		Logic.c = c;

		btnAll = (LinearLayout) this.findViewById(R.id.LinearLayoutAll);
		btnUnread = (LinearLayout) this.findViewById(R.id.LinearLayoutUnread);
		btnFavourite = (LinearLayout) this
				.findViewById(R.id.LinearLayoutFavourite);
		btnHistory = (LinearLayout) this.findViewById(R.id.LinearLayoutHistory);

		btnAllNormal = (LinearLayout) this.findViewById(R.id.LinearLayoutAll0);
		btnUnreadNormal = (LinearLayout) this
				.findViewById(R.id.LinearLayoutUnread0);
		btnFavouriteNormal = (LinearLayout) this
				.findViewById(R.id.LinearLayoutFavourite0);
		btnHistoryNormal = (LinearLayout) this
				.findViewById(R.id.LinearLayoutHistory0);

		// Each normal tab view starts its own tab's load. The unread, favourite and history loads
		// skip the request when that tab is already active.
		btnAllNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionLoadAllJokes();
			}
		});

		btnFavouriteNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionLoadFavouriteJokes();
			}
		});

		btnHistoryNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionLoadReadJokes();
			}
		});

		btnUnreadNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionLoadUnReadJokes();
			}
		});

		txtStatus = (TextView) this.findViewById(R.id.txtStatus);
		txtLoading = (TextView) this.findViewById(R.id.txtLoading);

		listLayer = (LinearLayout) this.findViewById(R.id.ListLayer);
		detailLayer = (LinearLayout) this.findViewById(R.id.DetailLayer);
		noticeLayer = (LinearLayout) this.findViewById(R.id.noticeLayer);
		imageLayer = (LinearLayout) this.findViewById(R.id.imageLayer);
		imageView = (ImageView) this.findViewById(R.id.imageView);
		seekBarZoom = (SeekBar) this.findViewById(R.id.seekBarZoom);
		imageCtrl = new ImageLayerCtrl(this);
		seekBarZoom.setOnSeekBarChangeListener(imageCtrl);

		// detailCtrl is the web view's client and the click listener for every button in the
		// comment dialog. It also holds curNode, the joke shown on the detail page.
		detailCtrl = new DetailLayerCtrl(this);
		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(detailCtrl);

		jokeList = (ListView) findViewById(R.id.ListJoke);

		btnsLayout = (LinearLayout)findViewById(R.id.btnsLayout);
		
		jokeListAdapter = new JokeListAdapter(this);
		jokeList.setAdapter(jokeListAdapter);

		// listCtrl receives the list's touch, click and selection events and shares the same
		// adapter.
		listCtrl = new ListLayerCtrl(this, jokeListAdapter);
		jokeList.setOnTouchListener(listCtrl);
		jokeList.setOnItemClickListener(listCtrl);
		jokeList.setOnItemSelectedListener(listCtrl);

		// The pool must be running before the first request. That request, the load of all jokes,
		// is queued even before the comment dialog is built.
		pool = new ProcessPool();
		pool.start();

		// get all jokes
		actionLoadAllJokes();

		// The dialog is built once and reused; dismiss only hides it, so its fields and row
		// visibility carry over to the next time it is shown.
		commentView = LayoutInflater.from(this).inflate(R.layout.comment, null);
		commentDlg = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.addcomment)).setView(commentView)
				.create();

		editComment = (EditText) commentView.findViewById(R.id.editComment);
		editName = (EditText) commentView.findViewById(R.id.editName);
		imgChangeName = (ImageButton) commentView
				.findViewById(R.id.ImageChangeName);
		imgEditName = (ImageButton) commentView.findViewById(R.id.ImageEditName);

		userNameEditLayout = (LinearLayout) commentView
				.findViewById(R.id.editNameLayout);
		userNameLayout = (LinearLayout) commentView
				.findViewById(R.id.userNameLayout);

		imgChangeName.setOnClickListener(detailCtrl);
		imgEditName.setOnClickListener(detailCtrl);

		txtUserName = (TextView) commentView.findViewById(R.id.TextViewName);

		imgEditNameClose = (ImageButton) commentView
				.findViewById(R.id.ImageEditNameClose);
		imgEditNameClose.setOnClickListener(detailCtrl);

		imgSend = (ImageButton) commentView.findViewById(R.id.ImageSend);
		imgCommentClose = (ImageButton) commentView.findViewById(R.id.ImageClose);
		imgCommentClose.setOnClickListener(detailCtrl);

		imgSend.setOnClickListener(detailCtrl);

		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Ad
		View adlist = this.findViewById(R.id.adlist);

		// With autoConnect the home page is fetched at once. Otherwise the grey offline status is
		// shown and no network request is made here.
		if (Setting.autoConnect) {
			actionHomePage();
		} else {
			txtStatus.setTextColor(Color.GRAY);
			txtStatus.setVisibility(View.VISIBLE);
			txtStatus.setText(getString(R.string.offline));
			noticeLayer.bringToFront();
		}
		
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();

		// Heights are fixed pixel offsets from the display height: on an 800-pixel display the web
		// view gets 727 and the list 683.
		w = display.getWidth();
		h = display.getHeight();

		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, h - 73));
		jokeList.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, h - 117));
	}

	/**
	 * Keeps the five item references for onMenuOpened. On the detail layer refresh, comment,
	 * favourite and share are shown and setting is hidden; on any other layer only refresh and
	 * setting are shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.detailmenu, menu);

		itemRefresh = menu.findItem(R.id.itemRefresh);
		itemComment = menu.findItem(R.id.itemComment);
		itemFavorite = menu.findItem(R.id.itemStar);
		itemShare = menu.findItem(R.id.itemShare);
		itemSetting = menu.findItem(R.id.itemSetting);

		if (curLayer == LAYER_DETAIL) {
			itemRefresh.setVisible(true);
			itemComment.setVisible(true);
			itemFavorite.setVisible(true);
			itemSetting.setVisible(false);
			itemShare.setVisible(true);
		} else {
			itemRefresh.setVisible(true);
			itemComment.setVisible(false);
			itemFavorite.setVisible(false);
			itemSetting.setVisible(true);
			itemShare.setVisible(false);
		}
		// Marks the menu as open so that the next back release falls to default handling in
		// onKeyUp.
		menuFlag = true;
		return true;
	}

	/**
	 * Runs only when the activity handles the change itself. It rereads the display size and
	 * repeats onCreate's height rules; for example, a 480-pixel-high display gives 407 for the web
	 * view and 363 for the list.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		w = display.getWidth();
		h = display.getHeight();

		listLayer.setLayoutParams(param);
		detailLayer.setLayoutParams(param);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, h - 73));
		jokeList.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, h - 117));
	}

	/**
	 * Reapplies the same visibility each time the menu opens, because curLayer may have changed
	 * since the menu was created. This relies on onCreateOptionsMenu having set the item fields.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (curLayer == LAYER_DETAIL) {
			itemRefresh.setVisible(true);
			itemComment.setVisible(true);
			itemFavorite.setVisible(true);
			itemSetting.setVisible(false);
			itemShare.setVisible(true);
		} else {
			itemRefresh.setVisible(true);
			itemComment.setVisible(false);
			itemFavorite.setVisible(false);
			itemSetting.setVisible(true);
			itemShare.setVisible(false);
		}
		menuFlag = true;
		return true;
	}

	/**
	 * Star, share and comment act on detailCtrl.curNode, the joke set by the last LOADJOKE
	 * message. Refresh depends on the layer: on the detail layer it refreshes that joke, and
	 * anywhere else it queues both a home-page fetch and a home-page refresh.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
		case R.id.itemComment:
			actionActiveCommentLayer();
			break;
		case R.id.itemRefresh:
			if (curLayer == LAYER_DETAIL){
				actionRefreshJoke(detailCtrl.curNode);
			}else{
				actionHomePage();
				actionRefreshHomePage();
			}
			break;
		case R.id.itemStar:
			actionLike(detailCtrl.curNode);
			break;
		case R.id.itemShare:
			actionShareJoke(detailCtrl.curNode);
			break;
		case R.id.itemSetting:
			// Saves the current layer first, because actionShowSettingLayer then overwrites
			// curLayer.
			lastLayer = this.curLayer;
			actionShowSettingLayer();
			break;
		default:
			break;
		}
		// Clearing the flag sends the next back release to layer navigation.
		menuFlag = false;
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Settings runs as a separate activity. curLayer stays LAYER_SETTING until another layer
	 * action replaces it, and a back release while it holds shows the list.
	 */
	public void actionShowSettingLayer() {
		curLayer = LAYER_SETTING;
		Intent it = new Intent(this, Settings.class);
		this.startActivity(it);
	}

	/**
	 * Consumes the back press itself, so only the release in onKeyUp decides what back does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks in order: an open menu, a pending share, then curLayer. The first two clear their
	 * flag and pass the release to default handling once. For example, from edit-name mode back
	 * returns to the plain comment state, from the comment state it closes the dialog onto the
	 * detail page, and on the list it finishes the activity.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuFlag) {
				menuFlag = false;
				return super.onKeyUp(keyCode, event);
			} else if (flag_share) {
				flag_share = false;
				return super.onKeyUp(keyCode, event);
			} else if (curLayer == LAYER_DETAIL) {
				actionActiveListLayer();
				return true;
			} else if (curLayer == LAYER_COMMENT_EDITNAME) {
				actionActiveCommentLayer();
				return true;
			} else if (curLayer == LAYER_COMMENT) {
				actionActiveDetailLayer();
				return true;
			} else if (curLayer == LAYER_LIST) {
				finish();
				return true;
			} else if (curLayer == LAYER_SETTING) {
				actionActiveListLayer();
				return true;
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Shows the online label followed by @ and the Wi-Fi name when Setting.wifi is set, or just
	 * the label and @ when it is null, in light green.
	 */
	public void actionStatusOnline() {
		txtStatus.setVisibility(View.VISIBLE);
		if (Setting.wifi != null) {
			txtStatus.setText(getString(R.string.online) + "@" + Setting.wifi);
		} else {
			txtStatus.setText(getString(R.string.online) + "@");
		}
		txtStatus.setTextColor(Color.rgb(204, 240, 77));
		// Raises the notice layer so the status line stays above the list or detail layer.
		noticeLayer.bringToFront();
	}

	public void actionStatusOffline() {
		txtStatus.setVisibility(View.VISIBLE);
		txtStatus.setText(getString(R.string.offline));
		txtStatus.setTextColor(Color.GRAY);
		noticeLayer.bringToFront();
	}

	public void actionHideStatus() {
		txtStatus.setVisibility(View.GONE);
	}

	public void actionRefreshHomePage() {
		pool.execute(new RefreshHomePageProcess(handler));
	}

	public void actionHomePage() {
		pool.execute(new HomePageProcess(handler));
	}

	public void syncJokes() {
		pool.execute(new SyncJokeProcess(handler));
	}

	public void actionHideTopBtns() {
		btnsLayout.setVisibility(View.GONE);
	}

	public void actionShowTopBtns() {
		btnsLayout.setVisibility(View.VISIBLE);
	}

	public void actionShowMoreBtn() {
		moreLayout.setVisibility(View.VISIBLE);
	}

	public void actionHideMoreBtn() {
		moreLayout.setVisibility(View.GONE);
	}

	public void actionLoadUnReadJokes() {
		// Skipped when the unread tab is already active. The favourite and history loaders below
		// follow the same rule. Loading all jokes is never skipped.
		if (ListLayerCtrl.curLayer != ListLayerCtrl.LAYER_UNREAD) {
			pool.execute(new LoadUnreadJokesProcess(handler));
		}
	}

	public void actionLoadReadJokes() {
		if (ListLayerCtrl.curLayer != ListLayerCtrl.LAYER_HISTORY) {
			pool.execute(new LoadReadedJokesProcess(handler));
		}
	}

	/**
	 * Not guarded by the active tab, so tapping All or receiving a HOME message always reloads the
	 * list.
	 */
	public void actionLoadAllJokes() {
		pool.execute(new LoadAllJokesProcess(handler));
	}

	public void actionLoadFavouriteJokes() {
		if (ListLayerCtrl.curLayer != ListLayerCtrl.LAYER_FAVOURITE) {
			pool.execute(new LoadFavouriteJokesProcess(handler));
		}
	}

	public void actionLike(Joke node) {
		pool.execute(new LikeProcess(handler, node));
	}

	/**
	 * Results go to the handler passed in rather than this activity's handler, so they reach
	 * handleMessage only if the caller passes that handler.
	 */
	public void actionDislike(Handler handler, int id) {
		pool.execute(new DisLikeProcess(handler, id));
	}

	public void actionOld(Handler handler, Joke node) {
		pool.execute(new OldProcess(handler, node));
	}

	/**
	 * Also closes the comment dialog and hides the status line, so it serves as the exit from the
	 * comment state too.
	 */
	public void actionActiveDetailLayer() {
		this.listLayer.setVisibility(View.GONE);
		this.detailLayer.setVisibility(View.VISIBLE);
		imageLayer.setVisibility(View.GONE);

		this.txtStatus.setVisibility(View.GONE);
		curLayer = LAYER_DETAIL;
		commentDlg.dismiss();
	}

	/**
	 * Unlike the detail switch, this leaves the status line as it is.
	 */
	public void actionActiveListLayer() {
		this.listLayer.setVisibility(View.VISIBLE);
		this.detailLayer.setVisibility(View.GONE);
		imageLayer.setVisibility(View.GONE);

		commentDlg.dismiss();
		curLayer = LAYER_LIST;
	}

	/**
	 * Resets both name fields from Setting.name and shows the read-only name row. show is skipped
	 * when the dialog is already up, so this also returns from edit-name mode inside the open
	 * dialog.
	 */
	public void actionActiveCommentLayer() {
		editName.setText(Setting.name);
		txtUserName.setText(Setting.name);
		userNameEditLayout.setVisibility(View.GONE);
		userNameLayout.setVisibility(View.VISIBLE);
		if (!commentDlg.isShowing()) {
			commentDlg.show();
		}
		curLayer = LAYER_COMMENT;
	}

	/**
	 * Swaps in the name-editing row; it does not show the dialog itself.
	 */
	public void actionActiveEditNameLayer() {
		editName.setText(Setting.name);
		editName.setText(Setting.name);
		txtUserName.setText(Setting.name);

		userNameEditLayout.setVisibility(View.VISIBLE);
		userNameLayout.setVisibility(View.GONE);

		curLayer = LAYER_COMMENT_EDITNAME;
	}

	/**
	 * Dismisses the dialog and hides the soft keyboard, using the comment field's window token,
	 * before queuing the send.
	 */
	public void actionSendComment(Joke node, String text) {
		commentDlg.dismiss();
		imm.hideSoftInputFromWindow(editComment.getWindowToken(), 0);
		pool.execute(new SendCommentProcess(handler, node, text));
	}

	public void actionShowLoading(CharSequence text) {
		this.noticeLayer.setVisibility(View.VISIBLE);
		this.txtLoading.setText(text);
		noticeLayer.bringToFront();
	}

	/**
	 * Hides the whole notice layer and clears the loading text.
	 */
	public void actionFinishLoading() {
		this.noticeLayer.setVisibility(View.GONE);
		this.txtLoading.setText("");
	}

	/**
	 * Uses the application context, so the toast does not depend on this activity's window.
	 */
	public void actionShowTip(CharSequence text) {
		Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
	}

	public void actionLoadJoke(Joke node) {
		pool.execute(new LoadJokeProcess(handler, node));
	}

	/**
	 * Neighbours come from the adapter. At either end a no-more toast is shown and nothing is
	 * queued; actionLoadNextJoke follows the same rule.
	 */
	public void actionLoadPreJoke(Joke node) {
		Joke prenode = jokeListAdapter.getPreNode(node);
		if (prenode != null) {
			pool.execute(new LoadJokeProcess(handler, prenode));
		} else {
			actionShowTip(this.getText(R.string.nomore));
		}
	}

	public void actionLoadNextJoke(Joke node) {
		Joke nextnode = jokeListAdapter.getNextNode(node);
		if (nextnode != null) {
			pool.execute(new LoadJokeProcess(handler, nextnode));
		} else {
			actionShowTip(this.getText(R.string.nomore));
		}
	}

	public void actionRefreshJoke(Joke node) {
		pool.execute(new RefreshJokeProcess(handler, node));
	}

	/**
	 * Paging only runs on the All tab, with no request outstanding, a positive minimum hid and
	 * more jokes expected. The request continues from the adapter's minimum hid.
	 */
	public void actionLoadMoreJokes() {
		// For example, if the adapter's smallest hid is 1520, the request is sent with "1520", and
		// loadMoreDone stays false until a MORENET or HOME message arrives.
		int hid = jokeListAdapter.getMinHid();
		if (this.loadMoreDone && ListLayerCtrl.curLayer == ListLayerCtrl.LAYER_ALL && hid > 0
				&& this.hasMoreJokes) {
			pool.execute(new MoreJokesProcess(handler, String.valueOf(hid)));
			this.loadMoreDone = false;
		}
	}

	/**
	 * Runs Logic.updateAllJokes on the calling thread, not through the pool.
	 */
	public void actionUpateCache1(ArrayList<Joke> list) {
		Logic.updateAllJokes(list);
	}

	/**
	 * Set when the share chooser opens. The next back release in this activity clears it and gets
	 * default handling instead of layer navigation.
	 */
	boolean flag_share = false;

	/**
	 * Shares only the joke's body as plain text; createChooser is a static method called through
	 * the intent and wraps it with the shareby title.
	 */
	public void actionShareJoke(Joke node) {
		flag_share = true;
		Intent it = new Intent(android.content.Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_TEXT, node.body);
		it.setType("text/plain");
		startActivity(it.createChooser(it, getString(R.string.shareby)));
	}

	public void actionChangeUserName(String name) {
		pool.execute(new ChangeUserNameProcess(handler, name));
	}

	/**
	 * Resets every tab to its normal view, then swaps in the highlighted view for index and
	 * records the tab in the static ListLayerCtrl.curLayer. An index that matches no tab leaves
	 * all four normal and keeps the recorded tab. It also sets curLayer to LAYER_LIST without
	 * changing which layer is visible.
	 */
	public void actionActiveTab(int index) {

		btnAll.setVisibility(View.GONE);
		btnUnread.setVisibility(View.GONE);
		btnFavourite.setVisibility(View.GONE);
		btnHistory.setVisibility(View.GONE);

		btnAllNormal.setVisibility(View.VISIBLE);
		btnUnreadNormal.setVisibility(View.VISIBLE);
		btnFavouriteNormal.setVisibility(View.VISIBLE);
		btnHistoryNormal.setVisibility(View.VISIBLE);

		this.curLayer = LAYER_LIST;

		switch (index) {
		case ListLayerCtrl.LAYER_ALL:
			btnAll.setVisibility(View.VISIBLE);
			btnAllNormal.setVisibility(View.GONE);
			ListLayerCtrl.curLayer = ListLayerCtrl.LAYER_ALL;
			break;
		case ListLayerCtrl.LAYER_UNREAD:
			btnUnread.setVisibility(View.VISIBLE);
			btnUnreadNormal.setVisibility(View.GONE);
			ListLayerCtrl.curLayer = ListLayerCtrl.LAYER_UNREAD;
			break;
		case ListLayerCtrl.LAYER_FAVOURITE:
			btnFavourite.setVisibility(View.VISIBLE);
			btnFavouriteNormal.setVisibility(View.GONE);
			ListLayerCtrl.curLayer = ListLayerCtrl.LAYER_FAVOURITE;
			break;
		case ListLayerCtrl.LAYER_HISTORY:
			btnHistory.setVisibility(View.VISIBLE);
			btnHistoryNormal.setVisibility(View.GONE);
			ListLayerCtrl.curLayer = ListLayerCtrl.LAYER_HISTORY;
			break;
		default:
			break;
		}
	}

	/**
	 * Lists arrive in the bundle under "res" for SYNCSUCEED and MORELOCAL and under "list" for the
	 * other codes. setList replaces the adapter's list and appendList adds to it. Every code,
	 * unknown ones included, returns true.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Bundle buddle = msg.getData();
		switch (msg.what) {
		// Switches to the All tab, reloads all jokes and reopens paging.
		case Action.HOME:
			actionActiveTab(ListLayerCtrl.LAYER_ALL);
			actionLoadAllJokes();
			loadMoreDone = true;
			actionStatusOnline();
			noticeLayer.bringToFront();
			break;
		// Reloads the joke on the detail page so it shows the result of the like.
		case Action.LIKE:
			actionRefreshJoke(this.detailCtrl.curNode);
			break;
		case Action.HTTP200:
			actionShowLoading(this.getText(R.string.connect));
			actionStatusOnline();
			break;
		case Action.HTTPFAIL:
			actionShowTip(this.getText(R.string.cannotconnect));
			actionStatusOffline();
			break;
		case Action.HTTP500:
			actionShowTip(this.getText(R.string.servererror));
			break;
		case Action.PARSING:
			actionShowLoading(this.getText(R.string.parsing));
			break;
		case Action.PARSEFAILED:
			actionShowTip(this.getText(R.string.parseerro));
			break;
		case Action.SYNCSUCEED:
			ArrayList<Joke> list = (ArrayList<Joke>) buddle.get("res");
			jokeListAdapter.setList(list);
			actionActiveTab(ListLayerCtrl.LAYER_ALL);
			break;
		case Action.MORELOCAL:
			list = (ArrayList<Joke>) buddle.get("res");
			jokeListAdapter.appendList(list);
			actionActiveTab(ListLayerCtrl.LAYER_ALL);
			break;
		// Example: with total 120 and 40 rows after appending, the status reads the thereis text,
		// 80, then the jokesleft text. An empty page stops paging: hasMoreJokes becomes false and
		// loadMoreDone stays false. A negative total skips the status text.
		case Action.MORENET:
			ArrayList<Joke> list1 = (ArrayList<Joke>) buddle.get("list");
			int total = buddle.getInt("size");
			if (list1.size() == 0) {
				this.hasMoreJokes = false;
			} else {
				jokeListAdapter.appendList(list1);
				loadMoreDone = true;
				int left = total - jokeListAdapter.getCount();

				if (total >= 0) {
					txtStatus.setText(getText(R.string.thereis).toString()
							+ left + getText(R.string.jokesleft).toString());
					txtStatus.setVisibility(View.VISIBLE);
					noticeLayer.bringToFront();
				}
			}

			actionActiveTab(ListLayerCtrl.LAYER_ALL);
			break;
		case Action.LOADHOMEPAGEFAIL:
			txtStatus.setTextColor(Color.GRAY);
			txtStatus.setText(getString(R.string.offline));
			txtStatus.setVisibility(View.VISIBLE);
			noticeLayer.bringToFront();
			break;
		case Action.STARTLOADING:
			actionShowLoading(this.getText(R.string.loading));
			break;
		case Action.ENDLOADING:
			actionFinishLoading();
			break;
		// curNode is set along with the page, so later refresh, star, share and comment actions
		// apply to this joke.
		case Action.LOADJOKE:
			Joke node = buddle.getParcelable("node");
			loadWebPage(node.html, this.webView);
			this.detailCtrl.curNode = node;
			actionActiveDetailLayer();
			break;
		case Action.LOADUNREAD:
			list1 = (ArrayList<Joke>) buddle.get("list");
			jokeListAdapter.setList(list1);
			actionActiveTab(ListLayerCtrl.LAYER_UNREAD);
			break;
		case Action.LOADALL:
			list1 = (ArrayList<Joke>) buddle.get("list");
			jokeListAdapter.setList(list1);
			actionActiveTab(ListLayerCtrl.LAYER_ALL);
			break;
		case Action.LOADFAVOURITE:
			list1 = (ArrayList<Joke>) buddle.get("list");
			jokeListAdapter.setList(list1);
			actionActiveTab(ListLayerCtrl.LAYER_FAVOURITE);
			break;
		// Stores the name and email returned by the server and saves them. It then re-enters the
		// comment state, which refills both name fields with the new name.
		case Action.CHANGEUSERNAME:
			ResultSet res = (ResultSet) buddle.get("res");
			Setting.name = res.user.name;
			Setting.email = res.user.email;

			Setting.saveSetting(this);

			actionActiveCommentLayer();
			break;
		case Action.CHANGEUSERNAMEFAIL:
			actionShowTip(this.getText(R.string.usernamedupliacated));
			break;
		case Action.LOADREAD:
			list1 = (ArrayList<Joke>) buddle.get("list");
			jokeListAdapter.setList(list1);
			actionActiveTab(ListLayerCtrl.LAYER_HISTORY);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Loads the joke HTML as UTF-8 text with a null base URL and a null history URL.
	 */
	protected void loadWebPage(String html, WebView v) {
		v.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	public void actionDeleteFavouriteJoke(Joke node) {
		// A null joke is ignored and no request is queued.
		if (node != null) {
			pool.execute(new DeleteFavouriteJokeProcess(handler, node));
		}
	}

	public String actionCacheImage(String fileName) {
		return Logic.getCacheImage(fileName);
	}

	public void actoinShowImageLayer(String fileName) {
		// keep the leading slash of the absolute path
		if (fileName.startsWith("file:///")) {
			fileName = fileName.substring("file://".length());
		}
		bitmap = BitmapFactory.decodeFile(fileName);
		if (bitmap == null) {
			this.actionShowTip(fileName + " not found!");
			return;
		}
		listLayer.setVisibility(View.GONE);
		detailLayer.setVisibility(View.GONE);
		imageView.setImageBitmap(bitmap);
		imageLayer.setVisibility(View.VISIBLE);
	}

	/**
	 * The factors apply to the stored original: a 200x100 bitmap with 1.5 and 1.5 becomes 300x150.
	 * Fractional sizes are truncated. A bitmap from actoinShowImageLayer is needed first.
	 */
	public void actionUpdateImageScale(float deltaX, float deltaY) {
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();

		float newWidth = width * deltaX;
		float newHeight = height * deltaY;
		imageView.setImageBitmap(zoomResImage(bitmap, (int) newWidth, (int) newHeight));
	}

	/**
	 * Returns a new scaled copy of the whole source with filtering on. For example, a target width
	 * of 300 from a 200-pixel-wide source gives a scale of 1.5.
	 */
	public static Bitmap zoomResImage(Bitmap bgimage, int newWidth,
			int newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;
	}

	/**
	 * Presses the menu key, which creates the menu before onMenuOpened runs; openOptionsMenu would
	 * call onMenuOpened first, before the item fields are set.
	 */
	public void actionShowMenu() {
		// Sends a down event and then an up event through the decor view, like a real key press,
		// so the window's normal menu-key handling runs.
		View decor = getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
	}

}
