/*
 * Renders one joke row: it inflates the jokenode layout once in the constructor, keeps references
 * to the title, body, counters and five tag slots, and fills them from a Joke through setNode.
 * Text colors depend on Setting.theme and on whether the joke has been read. The delete strip
 * appears only while ListLayerCtrl.curLayer is the favourites layer. buildTag splits the joke's
 * tag string into up to five colored labels, and setExpended switches the row between an open look
 * with tags and a collapsed one-line look.
 */
package com.zentetec.humor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltario.model.Joke;
import com.meltario.model.Setting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class JokeNodeView extends LinearLayout {
	Joke node;
	Context context;
	LayoutInflater inf;
	View view = null;
	Humor callback;
	ImageView imgNew;
	TextView txtTitle;
	ColorStateList titleColors;
	TextView txtLike;
	TextView txtComment;

	TextView txtBody;
	TextView txtTag1;
	TextView txtTag2;
	TextView txtTag3;
	TextView txtTag4;
	TextView txtTag5;
	LinearLayout left1;
	LinearLayout right1;

	LinearLayout left2;
	LinearLayout right2;

	LinearLayout left3;
	LinearLayout right3;

	LinearLayout left4;
	LinearLayout right4;

	LinearLayout left5;
	LinearLayout right5;

	LinearLayout tagLayer;
	LinearLayout deleteLayer;

	/**
	 * Tag palette indexed by the number before the colon in each tag entry. An index outside 0 to
	 * 6 throws, and buildTag's catch stops processing there.
	 */
	static int[] color = { Color.rgb(133, 79, 97), Color.rgb(236, 112, 0),
			Color.rgb(204, 0, 0), Color.rgb(179, 109, 0),
			Color.rgb(32, 108, 255), Color.rgb(0, 102, 51),
			Color.rgb(99, 99, 48), };

	static int selectedBg = Color.rgb(211, 232, 97);

	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Computed once when the class loads, so a process that stays alive past midnight keeps
	 * comparing against the earlier day.
	 */
	public static final String today = dateFormat.format(new Date());

	static int bodycolor = Color.rgb(150, 150, 150);
	static int color_unread = Color.rgb(183, 195, 52);

	/**
	 * dateStr is preferred and only needs to contain today's yyyy-MM-dd text somewhere, so a
	 * trailing time still matches. Otherwise datetime is formatted with the same pattern, and a
	 * joke with neither counts as not today.
	 */
	boolean isToday(Joke node) {
		try {
			if (node.dateStr != null) {
				return node.dateStr.contains(today);
			} else if (node.datetime != null) {
				String datestr = JokeNodeView.dateFormat.format(node.datetime);
				return datestr.contains(today);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	static
	String getMagicNum(int num)
	{
		String rtn="";
		
		// Buckets a count into a short label: exact values up to 9, then 10+, 20+, 50+, 100+ and
		// 1000+, so 57 shows as 50+ and 1000 as 1000+.
		if (num > 999)
			rtn = "1000+";
		else if (num > 99)
			rtn = "100+";
		else if (num > 49)
			rtn = "50+";
		else if (num > 19)
			rtn = "20+";
		else if (num > 9)
			rtn = "10+";
		else
			rtn=String.valueOf(num);
		
		return rtn;
	}
		/**
		 * Rows are reused, so each visible part is set again here. A read joke's title gets the
		 * layout's color back.
		 */
		public void setNode(Joke node) {
		this.node = node;
		this.txtBody.setText(node.body);
		this.txtTitle.setText(node.title);
		this.txtBody.setMaxLines(10);
		if (Setting.theme) {
			this.txtBody.setTextColor(JokeNodeView.color_unread);
		} else {
			this.txtBody.setTextColor(JokeNodeView.bodycolor);
		}
		if (node.read == 0) {
			if (Setting.theme) {
				this.txtTitle.setTextColor(Color.WHITE);
			} else {
				this.txtTitle.setTextColor(JokeNodeView.color_unread);
			}
		} else {
			this.txtTitle.setTextColor(this.titleColors);
		}
		if (this.isToday(node) && node.read == 0) {
			this.imgNew.setVisibility(VISIBLE);
		} else {
			this.imgNew.setVisibility(GONE);
		}

		if (ListLayerCtrl.curLayer == ListLayerCtrl.LAYER_FAVOURITE) {
			this.deleteLayer.setVisibility(VISIBLE);
		} else {
			this.deleteLayer.setVisibility(GONE);
		}
		// Counts arrive as strings, and null or "0" hides the label. A string that is not a number
		// is caught, which leaves the label in whatever state the reused row had.
		if ((node.comment == null) || (node.comment.equals("0"))) {
			this.txtComment.setVisibility(GONE);
		} else {
			try {
				int count = Integer.valueOf(node.comment);
				String comment = getMagicNum(count);

				this.txtComment.setVisibility(VISIBLE);
				this.txtComment.setText(comment
						+ this.callback.getString(R.string.peoplecommentdthis));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if ((node.like == null) || (node.like.equals("0"))) {
			this.txtLike.setVisibility(GONE);
		} else {
			try {
				int count = Integer.valueOf(node.like);
				String like = getMagicNum(count);

				this.txtLike.setVisibility(VISIBLE);
				this.txtLike.setText(like
						+ this.callback.getString(R.string.peoplelikedthis));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		this.buildTag();

	}

	/**
	 * All five tag slots and their side pieces are hidden first, because a reused row may still
	 * show tags from its previous joke.
	 */
	void buildTag() {
		try {
			this.txtTag1.setVisibility(GONE);
			this.txtTag2.setVisibility(GONE);
			this.txtTag3.setVisibility(GONE);
			this.txtTag4.setVisibility(GONE);
			this.txtTag5.setVisibility(GONE);
			this.left1.setVisibility(GONE);
			this.left2.setVisibility(GONE);
			this.left3.setVisibility(GONE);
			this.left4.setVisibility(GONE);
			this.left5.setVisibility(GONE);
			this.right1.setVisibility(GONE);
			this.right2.setVisibility(GONE);
			this.right3.setVisibility(GONE);
			this.right4.setVisibility(GONE);
			this.right5.setVisibility(GONE);
			String tag = this.node.tag;
			Log.v("test", tag);
			// Entries are separated by ";" and each has the form index:text, so "2:funny;4:short"
			// shows two labels in palette colors 2 and 4. Entries past the fifth are ignored.
			StringTokenizer tokens = new StringTokenizer(tag, ";");

			int index = 1;
			while (tokens.hasMoreTokens() && index <= 5) {
				Log.v("loop",this.getClass().getName() + " buildtag");
				String str = tokens.nextToken();
				int mid = str.indexOf(':');
				// A missing colon makes mid -1, so substring throws and the catch absorbs it.
				// Labels already set stay, and tagLayer is not made visible by this call.
				int colorIndex = Integer.valueOf(str.substring(0, mid));
				String txt = str.substring(mid + 1);
				switch (index) {
				case 1: {
					this.txtTag1.setBackgroundColor(color[colorIndex]);
					this.txtTag1.setText(txt);
					this.left1.setBackgroundColor(color[colorIndex]);
					this.right1.setBackgroundColor(color[colorIndex]);
					this.txtTag1.setVisibility(VISIBLE);
					this.left1.setVisibility(VISIBLE);
					this.right1.setVisibility(VISIBLE);
				}
					break;
				case 2: {
					this.txtTag2.setBackgroundColor(color[colorIndex]);
					this.txtTag2.setText(txt);
					this.left2.setBackgroundColor(color[colorIndex]);
					this.right2.setBackgroundColor(color[colorIndex]);

					this.txtTag2.setVisibility(VISIBLE);
					this.left2.setVisibility(VISIBLE);
					this.right2.setVisibility(VISIBLE);
				}
					break;

				case 3: {
					this.txtTag3.setBackgroundColor(color[colorIndex]);
					this.txtTag3.setText(txt);
					this.left3.setBackgroundColor(color[colorIndex]);
					this.right3.setBackgroundColor(color[colorIndex]);
					this.txtTag3.setVisibility(VISIBLE);
					this.left3.setVisibility(VISIBLE);
					this.right3.setVisibility(VISIBLE);
				}
					break;

				case 4: {
					this.txtTag4.setBackgroundColor(color[colorIndex]);
					this.txtTag4.setText(txt);
					this.left4.setBackgroundColor(color[colorIndex]);
					this.right4.setBackgroundColor(color[colorIndex]);
					this.txtTag4.setVisibility(VISIBLE);
					this.left4.setVisibility(VISIBLE);
					this.right4.setVisibility(VISIBLE);
				}
					break;

				case 5: {
					this.txtTag5.setBackgroundColor(color[colorIndex]);
					this.txtTag5.setText(txt);
					this.left5.setBackgroundColor(color[colorIndex]);
					this.right5.setBackgroundColor(color[colorIndex]);
					this.txtTag5.setVisibility(VISIBLE);
					this.left5.setVisibility(VISIBLE);
					this.right5.setVisibility(VISIBLE);
				}
					break;
				}
				index++;
			}
			this.tagLayer.setVisibility(VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Expanding shows the tags and ten body lines and hides the delete strip. Collapsing shows one
	 * grey body line with a white title, and brings the delete strip back only on the favourites
	 * layer.
	 */
	public void setExpended(boolean b) {

		if (b) {
			this.tagLayer.setVisibility(VISIBLE);
			this.txtBody.setMaxLines(10);
			this.txtBody.setTextColor(color_unread);
			this.buildTag();

			this.deleteLayer.setVisibility(GONE);
		} else {
			this.tagLayer.setVisibility(GONE);
			if (ListLayerCtrl.curLayer == ListLayerCtrl.LAYER_FAVOURITE) {
				this.deleteLayer.setVisibility(VISIBLE);
			} else {
				this.deleteLayer.setVisibility(GONE);
			}
			this.txtBody.setMaxLines(1);
			this.txtBody.setTextColor(Color.rgb(90, 90, 90));
			this.txtTitle.setTextColor(Color.WHITE);
		}
	}

	public JokeNodeView(Humor callback, Joke node) {
		super(callback.c);

		this.callback = callback;
		this.context = this.callback.c;
		this.setOrientation(VERTICAL);
		this.inf = LayoutInflater.from(this.context);
		// Inflated with no parent, so the layout root's own params are dropped and the fill-width,
		// wrap-height params given to addView apply instead.
		this.view = this.inf.inflate(R.layout.jokenode, null);
		this.addView(this.view, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		this.imgNew = (ImageView) this.view.findViewById(R.id.ImageNew);
		this.txtTitle = (TextView) this.view.findViewById(R.id.TextViewTitle);
		// Saved before setNode ever recolors the title, so this holds the layout's own colors.
		this.titleColors = this.txtTitle.getTextColors();
		this.txtLike = (TextView) this.view.findViewById(R.id.TextLike);
		this.txtComment = (TextView) this.view.findViewById(R.id.TextComment);
		this.txtBody = (TextView) this.view.findViewById(R.id.TextViewBody);
		this.txtTag1 = (TextView) this.view.findViewById(R.id.TextViewTag1);
		this.txtTag2 = (TextView) this.view.findViewById(R.id.TextViewTag2);
		this.txtTag3 = (TextView) this.view.findViewById(R.id.TextViewTag3);
		this.txtTag4 = (TextView) this.view.findViewById(R.id.TextViewTag4);
		this.txtTag5 = (TextView) this.view.findViewById(R.id.TextViewTag5);
		this.left1 = (LinearLayout) this.view.findViewById(R.id.left1);
		this.right1 = (LinearLayout) this.view.findViewById(R.id.right1);
		this.left2 = (LinearLayout) this.view.findViewById(R.id.left2);
		this.right2 = (LinearLayout) this.view.findViewById(R.id.right2);
		this.left3 = (LinearLayout) this.view.findViewById(R.id.left3);
		this.right3 = (LinearLayout) this.view.findViewById(R.id.right3);
		this.left4 = (LinearLayout) this.view.findViewById(R.id.left4);
		this.right4 = (LinearLayout) this.view.findViewById(R.id.right4);
		this.left5 = (LinearLayout) this.view.findViewById(R.id.left5);
		this.right5 = (LinearLayout) this.view.findViewById(R.id.right5);
		this.tagLayer = (LinearLayout) this.view
				.findViewById(R.id.LinearLayoutTag);
		this.deleteLayer = (LinearLayout) this.view
				.findViewById(R.id.deleteLayout);
		// The listener reads this.node at click time, so after the row is reused it deletes the
		// joke currently shown, not the one the row was built with.
		deleteLayer.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				JokeNodeView.this.callback.actionDeleteFavouriteJoke(JokeNodeView.this.node);
			}
		});
		// setNode runs last because it needs every view reference found above.
		this.setNode(node);
	}
}
