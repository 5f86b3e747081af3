/*
 * Builds a reusable popup in one of several modes: plain message, single choice, go-to surah and
 * ayah, quick ayah search with a seek bar, plain array list, share targets, or a progress message.
 * A show method records the mode, its data and the button listeners. onCreate then picks the
 * layout and binds it once, when the dialog is first shown, so those calls must come first. Helper
 * listeners in this package reach into its fields: the go-to watchers read suraInput, the seek
 * listener moves currentAyah through ayahs, and the item click listener calls setSelectedIndex,
 * which edits choiceItems.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.util.RingtoneList;
import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.db.model.ArabicVerse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PopupDialog extends Dialog {
	/**
	 * Mode codes: mode holds one of them and bindViews branches on it. showMessage does not change
	 * mode, so a plain message relies on the default MODE_NONE.
	 */
	private final int MODE_NONE = 0;
	private final int MODE_CHOICE = 1;
	private final int MODE_GOTO = 2;
	private final int MODE_QUICK_SEARCH = 3;
	private final int MODE_PROGRESS = 4;
	private final int MODE_ARRAY_LIST = 5;
	private final int MODE_SHARE = 6;

	private int mode = 0;

	/**
	 * Created only in go-to mode and null in every other mode. The surah and ayah watchers and
	 * getSurahInput and getAyahInput read them.
	 */
	EditText suraInput;
	EditText ayahInput;

	private String title = "";
	private String message = "";

	private AdapterView.OnItemClickListener itemClickListener = null;
	private String arrayName = null;

	/**
	 * The checked row in choice mode. setSelectedIndex keeps it in step with the flags in
	 * choiceItems.
	 */
	private int selectedIndex = 0;

	private PopupChoiceAdapter choiceAdapter = null;

	/**
	 * Only gates the back key in onBackPressed. showProgress sets it to false.
	 */
	private boolean cancelable = true;

	/**
	 * Rebuilt by bindViews in choice mode and shared with choiceAdapter.
	 */
	ArrayList choiceItems = null;
	/**
	 * One-based ayah number for quick search, kept within 1 to ayahs.size() by setCurrentAyah.
	 */
	int currentAyah = 1;
	private int surahNumber = 1;
	/**
	 * Verses of the surah used for quick search: element i is ayah i + 1.
	 */
	Vector ayahs = null;

	/**
	 * Button labels: null keeps the layout's own text.
	 */
	private String cancelText = null;
	private String okText = null;

	Context context;

	private View.OnClickListener cancelListener = null;
	private View.OnClickListener okListener = null;

	private List shareItems;
	private View.OnClickListener shareClickListener = null;

	private View.OnClickListener middleListener = null;
	/**
	 * One filter instance is shared by both go-to fields.
	 */
	protected InputFilter digitFilter = new DigitInputFilter(this);

	private Typeface quranTypeface;

	public PopupDialog(Context context) {
		super(context, R.style.MyDialogTheme);
		this.context = context;

		// The Quran font is loaded from the app assets when the popup is constructed, whatever
		// mode it later uses.
		quranTypeface = Typeface.createFromAsset(this.context.getAssets(), "tQuranFont_android_1.0.2.ttf");
	}

	/**
	 * Wraps each string in a map under the key tv_popup_choice_label, which is the key the
	 * array-list SimpleAdapter binds to the label view.
	 */
	private List toLabelMaps(String[] items) {
		List labels = new ArrayList();
		Map row;

		for (int i = 0; i < items.length; i++) {
			row = new HashMap();
			row.put("tv_popup_choice_label", items[i]);
			labels.add(row);
		}
		return labels;
	}

	/**
	 * Clamps the value to 1 up to the number of verses. With 10 verses, 12 becomes 10 and 0
	 * becomes 1. ayahs must already be set.
	 */
	void setCurrentAyah(int ayah) {
		currentAyah = ayah;
		int length = ayahs.size();

		if (currentAyah < 1) {
			currentAyah = 1;
		} else if (currentAyah > length) {
			currentAyah = length;
		}
	}

	/**
	 * Used only by the progress layout, whose text view is tv_textbox.
	 */
	private void bindMessage() {
		TextView tv = (TextView) findViewById(ResourceUtil.getResourceId(
				context, "id", "tv_textbox"));
		tv.setText(message);
	}

	/**
	 * Fills the parts shared by all modes, the title and button labels, then reveals and wires
	 * only the section for the current mode.
	 */
	private void bindViews() {
		TextView tv = (TextView) findViewById(ResourceUtil.getResourceId(
				context, "id", "tv_popup_title"));
		tv.setText(title);

		LinearLayout ll = (LinearLayout) findViewById(ResourceUtil
				.getResourceId(context, "id", "ll_button"));

		TextView tv_cancel = (TextView) findViewById(ResourceUtil
				.getResourceId(context, "id", "tv_button_cancel"));

		if (this.cancelText != null) {
			tv_cancel.setText(this.cancelText);
		}

		TextView tv_ok = (TextView) findViewById(ResourceUtil.getResourceId(
				context, "id", "tv_button_ok"));

		if (this.okText != null) {
			tv_ok.setText(this.okText);
		}

		// Plain message: the cancel button is hidden when no cancel listener is given, while OK
		// stays visible even without a listener.
		if (mode == MODE_NONE) {
			TextView tv_notify = (TextView) findViewById(ResourceUtil
					.getResourceId(context, "id", "tv_notify"));

			tv_notify.setVisibility(View.VISIBLE);
			tv_notify.setText(message);

			if (cancelListener != null) {
				tv_cancel.setOnClickListener(cancelListener);
			} else {
				tv_cancel.setVisibility(View.GONE);
			}

			if (okListener != null) {
				tv_ok.setOnClickListener(okListener);
			}
		} else if (mode == MODE_CHOICE) {
			// The ringtone list is built for every choice list but read only for the adhan list.
			RingtoneList ringtoneList = new RingtoneList(context);

			ListView lv = (ListView) findViewById(ResourceUtil.getResourceId(
					context, "id", "lv_popup_single_choice"));
			lv.setVisibility(View.VISIBLE);

			String[] items = null;
			// The adhan list uses the device's ringtone titles. Any other name is looked up as a
			// string-array resource, so it must name one.
			if (arrayName.equalsIgnoreCase("adhan_notification"))
				items = ringtoneList.getTitles();
			else
				items = context.getResources().getStringArray(
						ResourceUtil.getResourceId(context, "array", arrayName));

			this.choiceItems = new ArrayList();

			int length = items.length;

			// Only the row whose position equals selectedIndex starts checked. An index outside
			// the list leaves every row unchecked.
			for (int i = 0; i < length; i++) {
				boolean checked = false;

				if (selectedIndex == i) {
					checked = true;
				}

				choiceItems.add(new ChoiceItem(this, items[i], checked));
			}

			// The adapter shares choiceItems, so setSelectedIndex can change the flags and simply
			// notify it.
			choiceAdapter = new PopupChoiceAdapter(this, choiceItems);

			lv.setAdapter(choiceAdapter);
			choiceAdapter.notifyDataSetChanged();

			// Scrolls the list so the checked row is in view.
			lv.setSelection(selectedIndex);

			// Without a caller's listener, a tap only moves the check through setSelectedIndex.
			if (itemClickListener != null) {
				lv.setOnItemClickListener(itemClickListener);
			} else {
				lv.setOnItemClickListener(new PopupItemClickListener(this));
			}

			if (cancelListener != null) {
				tv_cancel.setOnClickListener(cancelListener);
			}

			if (okListener != null) {
				tv_ok.setOnClickListener(okListener);
			} else {
				// Unlike message mode, a missing OK listener hides the OK button here.
				tv_ok.setVisibility(View.GONE);
			}

			// The middle button is shown only when setMiddleListener was called before the dialog
			// was first shown.
			if (this.middleListener != null) {
				TextView tv_middle = (TextView) findViewById(ResourceUtil
						.getResourceId(context, "id", "tv_button_middle"));
				tv_middle.setOnClickListener(middleListener);
				tv_middle.setVisibility(View.VISIBLE);
			}
		} else if (this.mode == MODE_GOTO) {
			LinearLayout ll_goto_main = (LinearLayout) findViewById(ResourceUtil
					.getResourceId(context, "id", "ll_goto_main"));

			ll_goto_main.setVisibility(View.VISIBLE);

			suraInput = (EditText) findViewById(ResourceUtil.getResourceId(
					context, "id", "et_surah"));
			// Both fields accept digits only, which lets the watchers pass their text straight to
			// Integer.parseInt.
			suraInput.setFilters(new InputFilter[] { digitFilter });
			suraInput.addTextChangedListener(new SurahTextWatcher(this));

			suraInput.setOnFocusChangeListener(new SoftInputFocusListener(this));

			// Opens the keyboard for the surah field at once. The focus listener then asks the
			// window to keep it visible.
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.showSoftInput(suraInput, 0);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);

			suraInput.requestFocus();

			ayahInput = (EditText) findViewById(ResourceUtil.getResourceId(
					context, "id", "et_ayah"));
			ayahInput.setFilters(new InputFilter[] { digitFilter });
			// The ayah watcher reads suraInput, so suraInput is set up before this field.
			ayahInput.addTextChangedListener(new AyahTextWatcher(this));

			if (cancelListener != null) {
				tv_cancel.setOnClickListener(cancelListener);
			}

			if (okListener != null) {
				tv_ok.setOnClickListener(okListener);
			}
		} else if (this.mode == MODE_QUICK_SEARCH) {
			LinearLayout ll_quick_search = (LinearLayout) findViewById(ResourceUtil
					.getResourceId(context, "id", "ll_quick_search"));

			ll_quick_search.setVisibility(View.VISIBLE);

			TextView tv_ayah = (TextView) findViewById(ResourceUtil
					.getResourceId(context, "id", "tv_quick_ayah"));
			// Shows the one-based ayah number that setCurrentAyah has already clamped.
			tv_ayah.setText(currentAyah + "");

			QuranTextView qtv_arab = (QuranTextView) findViewById(ResourceUtil
					.getResourceId(context, "id", "qtv_ayah_arab"));

			qtv_arab.setTypeface(quranTypeface);
			// ayahs is zero-based, so ayah n is element n - 1.
			qtv_arab.setText(((ArabicVerse) ayahs.get(currentAyah - 1)).text);

			SeekBar sb_quick_search = (SeekBar) findViewById(ResourceUtil
					.getResourceId(context, "id", "sb_quick_search"));

			// progress is zero-based: progress i shows ayah i + 1
			sb_quick_search.setMax(ayahs.size() - 1);
			// Example: with 7 verses and currentAyah 3, the maximum is 6 and the progress is 2.
			sb_quick_search.setProgress(currentAyah - 1);
			// The listener updates the number label and the Arabic text as the bar moves.
			sb_quick_search.setOnSeekBarChangeListener(new VerseSeekListener(
					this, tv_ayah, qtv_arab));

			if (cancelListener != null) {
				tv_cancel.setOnClickListener(cancelListener);
			}

			if (okListener != null) {
				tv_ok.setOnClickListener(okListener);
			}
		} else if (this.mode == MODE_ARRAY_LIST) {
			// Array-list mode hides the plain title and the button bar, and shows the title in the
			// Arabic-font view instead.
			tv.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);

			QuranTextView tv_popup_arab = (QuranTextView) findViewById(ResourceUtil
					.getResourceId(context, "id", "tv_popup_title_arab"));

			tv_popup_arab.setVisibility(View.VISIBLE);
			tv_popup_arab.setText(title);
			tv_popup_arab.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "tQuranFont_android_1.0.2.ttf"));

			String[] choices = context.getResources().getStringArray(
					ResourceUtil.getResourceId(context, "array", arrayName));

			ListView lv = (ListView) findViewById(ResourceUtil.getResourceId(
					context, "id", "lv_popup_single_choice"));
			lv.setVisibility(View.VISIBLE);

			// SimpleAdapter copies each map's tv_popup_choice_label value into the view of the
			// same name in popup_menu_row.
			SimpleAdapter adapter = new SimpleAdapter(context,
					toLabelMaps(choices), ResourceUtil.getResourceId(context,
							"layout", "popup_menu_row"),
					new String[] { "tv_popup_choice_label" },
					new int[] { ResourceUtil.getResourceId(context, "id",
							"tv_popup_choice_label") });

			lv.setAdapter(adapter);

			// There is no default row handler here, so without a listener taps do nothing.
			if (itemClickListener != null) {
				lv.setOnItemClickListener(itemClickListener);
			}

			if (cancelListener != null) {
				tv_cancel.setOnClickListener(cancelListener);
			}

			if (okListener != null) {
				tv_ok.setOnClickListener(okListener);
			}
		} else if (mode == MODE_SHARE) {
			// Share mode hides the button bar and shows its own grid of share cells.
			ll.setVisibility(View.GONE);

			LinearLayout ll_share = (LinearLayout) findViewById(ResourceUtil
					.getResourceId(context, "id", "ll_share"));

			ll_share.setVisibility(View.VISIBLE);

			// The context must be an Activity, because this cast throws otherwise.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();

			// With a null list, only the empty share area and the button listeners are set up.
			if (shareItems != null) {
				View v = null;
				ImageView iv;
				TextView tv_title;
				LinearLayout ll_row;

				LinearLayout ll_share_row = (LinearLayout) findViewById(ResourceUtil
						.getResourceId(context, "id", "ll_share_row"));

				// Removes rows left from an earlier bind before filling the grid again.
				ll_share_row.removeAllViews();

				int ids = shareItems.size();
				PackageManager pm = context.getPackageManager();

				// Places two apps per row. An even index adds the finished previous row, inflates
				// a new one and fills its left cell. An odd index fills the right cell of that
				// row. With 3 apps, the first row holds apps 0 and 1 and the second holds app 2
				// alone.
				for (int i = 0; i < ids; i++) {
					ResolveInfo app = (ResolveInfo) shareItems.get(i);

					if (i % 2 == 0) {
						if (v != null) {
							ll_share_row.addView(v);
						}

						v = inflater.inflate(ResourceUtil.getResourceId(
								context, "layout", "popup_share_row"), null);

						ll_row = (LinearLayout) v.findViewById(ResourceUtil
								.getResourceId(context, "id", "ll_left"));

						iv = (ImageView) v.findViewById(ResourceUtil
								.getResourceId(context, "id", "iv_share_left"));
						tv_title = (TextView) v
								.findViewById(ResourceUtil.getResourceId(
										context, "id", "tv_share_left"));

						// The tag holds the item's index, so one shared click listener can tell
						// which app was tapped.
						ll_row.setTag(i);
						iv.setImageDrawable(app.loadIcon(pm));
						tv_title.setText(app.loadLabel(pm));
						ll_row.setVisibility(View.VISIBLE);

						if (this.shareClickListener != null) {
							ll_row.setOnClickListener(shareClickListener);
						}
					} else {
						// v is the row inflated for the even index just before this one.
						ll_row = (LinearLayout) v.findViewById(ResourceUtil
								.getResourceId(context, "id", "ll_right"));

						iv = (ImageView) v.findViewById(ResourceUtil
								.getResourceId(context, "id", "iv_share_right"));
						tv_title = (TextView) v
								.findViewById(ResourceUtil.getResourceId(
										context, "id", "tv_share_right"));

						ll_row.setTag(i);
						iv.setImageDrawable(app.loadIcon(pm));
						tv_title.setText(app.loadLabel(pm));
						ll_row.setVisibility(View.VISIBLE);

						if (this.shareClickListener != null) {
							ll_row.setOnClickListener(shareClickListener);
						}
					}
				}
				// The last row is never added inside the loop, so it is added here.
				if (v != null) {
					ll_share_row.addView(v);
				}
			}
			if (cancelListener != null) {
				tv_cancel.setOnClickListener(cancelListener);
			}

			if (okListener != null) {
				tv_ok.setOnClickListener(okListener);
			}
		}
	}

	public int getCurrentAyah() {
		return currentAyah;
	}

	/**
	 * Sets the field first, then clears every row's check, checks the row at this index and
	 * redraws the list. An out-of-range index is caught and printed after all rows are cleared, so
	 * no row stays checked.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;

		try {
			if (this.choiceItems != null) {
				int length = choiceItems.size();

				for (int i = 0; i < length; i++)
					((ChoiceItem) choiceItems.get(i)).checked = false;

				((ChoiceItem) choiceItems.get(selectedIndex)).checked = true;
			}

			if (this.choiceAdapter != null)
				this.choiceAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMiddleListener(View.OnClickListener listener) {
		this.middleListener = listener;
	}

	/**
	 * Like the other show methods, this only records the mode and listeners. The views are built
	 * when the dialog is first shown.
	 */
	public void showGotoDialog(View.OnClickListener cancelListener,
			View.OnClickListener okListener) {
		this.mode = this.MODE_GOTO;

		this.cancelListener = cancelListener;
		this.okListener = okListener;
	}

	/**
	 * bindViews reads the title only once, so it must be set before the dialog is first shown.
	 */
	public void setPopupTitle(String title) {
		this.title = title;
	}

	/**
	 * Does not change mode. The message appears as a notice in the default mode, and in the
	 * progress layout when showProgress is not used.
	 */
	public void showMessage(String message, View.OnClickListener cancelListener,
			View.OnClickListener okListener) {
		this.message = message;
		this.cancelListener = cancelListener;
		this.okListener = okListener;
	}

	/**
	 * Lists a string-array resource with no radio buttons. arrayName must name such a resource.
	 */
	public void showArrayDialog(String arrayName,
			AdapterView.OnItemClickListener itemClickListener,
			View.OnClickListener cancelListener, View.OnClickListener okListener) {
		this.mode = this.MODE_ARRAY_LIST;
		this.arrayName = arrayName;
		this.itemClickListener = itemClickListener;
		this.cancelListener = cancelListener;
		this.okListener = okListener;
	}

	/**
	 * selectedIndex picks the row checked when the list is bound. The name adhan_notification
	 * switches the list to ringtone titles.
	 */
	public void showChoiceDialog(String arrayName, int selectedIndex,
			AdapterView.OnItemClickListener itemClickListener,
			View.OnClickListener cancelListener, View.OnClickListener okListener) {
		this.mode = this.MODE_CHOICE;
		this.arrayName = arrayName;
		this.selectedIndex = selectedIndex;
		this.itemClickListener = itemClickListener;
		this.cancelListener = cancelListener;
		this.okListener = okListener;
	}

	/**
	 * Each item must be a ResolveInfo, which supplies the icon and label for one share cell.
	 */
	public void showShareDialog(List items, View.OnClickListener shareClickListener,
			View.OnClickListener cancelListener, View.OnClickListener okListener) {
		this.mode = this.MODE_SHARE;
		this.shareItems = items;
		this.shareClickListener = shareClickListener;
		this.cancelListener = cancelListener;
		this.okListener = okListener;
	}

	/**
	 * The vector is cloned, so later changes to the caller's vector do not alter this list, though
	 * the verse objects are shared. ayahs is set before setCurrentAyah, which needs its size.
	 */
	public void showQuickSearch(Vector ayahs, int surahNumber,
			int currentAyah, View.OnClickListener cancelListener,
			View.OnClickListener okListener) {
		this.mode = MODE_QUICK_SEARCH;
		this.cancelListener = cancelListener;
		this.okListener = okListener;

		this.ayahs = (Vector) ayahs.clone();
		this.surahNumber = surahNumber;
		setCurrentAyah(currentAyah);
	}

	/**
	 * Returns 0 when the field does not exist because the dialog is not in go-to mode, or when the
	 * field is empty or cannot be parsed.
	 */
	public int getSurahInput() {
		int value = 0;

		try {
			if (this.suraInput != null)
				value = Integer.parseInt(this.suraInput.getText().toString());
		} catch (Exception e) {
		}

		return value;
	}

	/**
	 * Uses the separate progress layout and blocks the back key.
	 */
	public void showProgress(String message) {
		this.mode = this.MODE_PROGRESS;
		this.cancelable = false;
		this.message = message;
	}

	/**
	 * Follows the same rule as getSurahInput: 0 when the field is missing, empty or unparseable.
	 */
	public int getAyahInput() {
		int value = 0;

		try {
			if (this.ayahInput != null)
				value = Integer.parseInt(ayahInput.getText().toString());
		} catch (Exception e) {
		}

		return value;
	}

	public void setCancelText(String text) {
		this.cancelText = text;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	public void setOkText(String text) {
		this.okText = text;
	}

	/**
	 * The back key closes the dialog only while cancelable is true.
	 */
	@Override
	public void onBackPressed() {
		if (cancelable) {
			super.onBackPressed();
		}
	}

	/**
	 * Runs when the dialog is first shown, so the mode and its data must already be set by a show
	 * method.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.copyFrom(getWindow().getAttributes());
		// Assigning the flags replaces every flag copied above with just these two.
		wl.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// Dims the content behind the popup by 60 percent and sizes the window to its content.
		wl.dimAmount = 0.6f;
		wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(wl);

		if (this.mode == MODE_PROGRESS) {
			setContentView(ResourceUtil.getResourceId(context, "layout",
					"popupdialog_progress"));
			bindMessage();
		} else {
			setContentView(ResourceUtil.getResourceId(context, "layout",
					"popupdialog"));
			bindViews();
		}
	}

	/**
	 * Stores the flag for onBackPressed only. The base dialog's own cancel setting is left
	 * unchanged.
	 */
	@Override
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
}
