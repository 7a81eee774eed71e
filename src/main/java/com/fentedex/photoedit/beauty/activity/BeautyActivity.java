/*
 * Runs a photo editor that gets its image from an intent extra, a shared image stream or the photo
 * picker, and draws it through a GLImageEditor. Ten edit panels are fragments built once in
 * initEditViews. They are opened from onClick or showEditView and closed through hideListener.
 * currentEditIndex is the shared record of which panel is open (-1 for none), and the back key,
 * back button and done button all read it. Beside the photo, a native banner works through a
 * priority list of ad networks: loadNativeAdAt starts the network at priorityIndex, load callbacks
 * post messages to handler, and a failure posts TRY_ANOTHER_AD, which moves on to the next entry.
 * Interstitials follow a second chain with the same shape, keyed by interstitialIndex.
 */
package com.fentedex.photoedit.beauty.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.fentedex.cfilter.core.AdConstants;
import com.fentedex.cfilter.core.GLImageEditor;
import com.fentedex.photoedit.MagicPhotoApplication;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.LocaleActivity;
import com.fentedex.photoedit.common.activity.PhotoSelectActivity;
import com.fentedex.photoedit.common.utils.PriorityListManager;
import com.fentedex.photoedit.common.utils.AdRequestFactory;
import com.fentedex.photoedit.common.utils.ImageSaver;
import com.fentedex.photoedit.common.views.edit.BaseEditFragment;
import com.fentedex.photoedit.common.views.edit.OnHideListener;
import com.fentedex.photoedit.common.views.edit.sticker.StickerEditFragment;
import com.fentedex.photoedit.common.views.edit.adjust.AdjustFragment;
import com.fentedex.photoedit.common.views.edit.retouch.RetouchFragment;
import com.fentedex.photoedit.common.views.edit.crop.ImageCropFragment;
import com.fentedex.photoedit.common.views.edit.doodle.DoodleFragment;
import com.fentedex.photoedit.common.views.edit.filter.FilterEditFragment;
import com.fentedex.photoedit.common.views.edit.ladder.LadderEditFragment;
import com.fentedex.photoedit.common.views.edit.mosaic.MosaicFragment;
import com.fentedex.photoedit.common.views.edit.rotateflip.RotateFlipFragment;
import com.fentedex.photoedit.common.views.edit.text.TextEditFragment;
import com.fentedex.photoedit.main.activity.MainActivity;
import com.fentedex.photoedit.main.activity.ResultShareActivity;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.util.CommonUtils;
import com.fentedex.photoedit.view.load.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BeautyActivity extends LocaleActivity implements OnClickListener {

	private final int mode = 1;
	private Uri inputUri;
	/**
	 * Read from the beauty_direct_action extra in onCreate; onActivityResult opens the sticker
	 * panel when it equals 16 and a picked photo comes back.
	 */
	private int directAction;
	/**
	 * Ad network names in the order to try them, matched case-insensitively against facebook,
	 * admob and none. loadPriorityLists leaves it non-empty.
	 */
	private List<String> priorityList;
	private FrameLayout admobContainer;
	public LoadingDialog loadingDialog = null;
	long lastLoadTime = 0;
	/**
	 * Index into editViews of the visible panel, or -1 while the main toolbar shows. The done
	 * button indexes editViews with it directly, and the back paths branch on -1.
	 */
	int currentEditIndex = -1;
	/**
	 * Ten panel slots filled by initEditViews; the slot numbers are hard-coded in onClick,
	 * getEditViewName, onActivityResult and resetCropFragment.
	 */
	BaseEditFragment[] editViews;
	View resetView;
	View doneView;
	GLImageEditor imageView;
	String fromSource;

	com.google.android.gms.ads.InterstitialAd admobInterstitialAd;
	NativeAd facebookBannerAd;
	/**
	 * Created on the main thread with the activity, so ad callbacks that post here have their view
	 * changes run on the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted after an AdMob native ad loads, and on a tap while the AdMob banner is
			// visible. It hides the Facebook views, and also hides the AdMob container when the
			// current priority entry is facebook. If priorityIndex is past the end, get throws
			// inside the try and the exception is only logged.
			case AdConstants.LOAD_NATIVE_App_Install_Ad:
				if (MagicPhotoApplication.adsEnable) {
					try {
						nativeAdContainer.setVisibility(View.GONE);
						nativeAdView.setVisibility(View.GONE);
						if (priorityList != null
								&& priorityList.size() > 0
								&& "facebook".equalsIgnoreCase(priorityList.get(priorityIndex)))
							if (null != admobContainer)
								admobContainer.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			// Swaps to the Facebook banner by hiding the AdMob one. If any of these views is
			// missing, the exception schedules the next network through TRY_ANOTHER_AD.
			case AdConstants.LOAD_NATIVE_ad:
				try {
					admobContainer.setVisibility(View.GONE);
					nativeAdContainer.setVisibility(View.VISIBLE);
					nativeAdView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					handler.sendEmptyMessage(AdConstants.TRY_ANOTHER_AD);

					e.printStackTrace();
				}
				break;

			// Moves the fallback chain on: loads the network at priorityIndex, then advances the
			// index, so each failure tries the next entry, and past the end nothing loads. Example
			// with [admob, facebook]: onResume loads admob at index 0 without advancing. An AdMob
			// failure posts here, reloads admob and sets index 1. A second failure loads facebook
			// and sets index 2. After that, further messages do nothing.
			case AdConstants.TRY_ANOTHER_AD:
				if (priorityIndex < priorityList.size()) {
					String adFrom = "facebook";
					try {
						// If reading the entry throws, the facebook default stays in effect.
						adFrom = priorityList.get(priorityIndex);
					} catch (Exception e) {
					}
					if ("facebook".equalsIgnoreCase(adFrom)) {
						admobContainer.setVisibility(View.GONE);
						nativeAdContainer.setVisibility(View.GONE);
						nativeAdView.setVisibility(View.GONE);
						loadFacebookBanner();
						priorityIndex++;
					} else if ("admob".equalsIgnoreCase(adFrom)) {
						nativeAdContainer.setVisibility(View.GONE);
						nativeAdView.setVisibility(View.GONE);
						loadAdmobNativeAd();
						priorityIndex++;
					} else if ("none".equalsIgnoreCase(adFrom)) {
						admobContainer.setVisibility(View.GONE);
						nativeAdContainer.setVisibility(View.GONE);
						nativeAdView.setVisibility(View.GONE);
						return;
					} else {
						admobContainer.setVisibility(View.GONE);
						nativeAdContainer.setVisibility(View.GONE);
						nativeAdView.setVisibility(View.GONE);
						try {
							loadFacebookBanner();
						} catch (Exception e) {
						}
						priorityIndex++;
					}

				}
				break;
			default:
				break;
			}

		}

	};
	/**
	 * Every panel receives this listener. onHide hides the open fragment, returns to the toolbar
	 * state and may refresh the banner. Any exception, for example when currentEditIndex is
	 * already -1, is swallowed.
	 */
	private OnHideListener hideListener = new OnHideListener() {
		@Override
		public void onHide() {
			try {
				getFragmentManager().beginTransaction().hide(editViews[currentEditIndex]).commitAllowingStateLoss();
				currentEditIndex = -1;
				// The user left the panel for the main toolbar, so the title bar returns and the
				// banner may refresh, subject to the load throttles.
				showTitleBar();

				if (MagicPhotoApplication.adsEnable) {

					// Uses the current priorityIndex, which may already point past networks that
					// failed earlier.
					loadNativeAdAt(priorityIndex);
				}
			} catch (Exception e) {
			}
		}
	};
	private AdChoicesView adChoicesView;
	LinearLayout nativeAdContainer;
	LinearLayout nativeAdView;
	/**
	 * Position in priorityList of the network to load next. resetToFirstPriority sets it back to 0
	 * on each resume, and TRY_ANOTHER_AD advances it.
	 */
	int priorityIndex = 0;
	/**
	 * Start times of the last load per network. loadNativeAdAt allows an AdMob request only after
	 * 120000 ms (2 minutes) and a Facebook request only after 600000 ms (10 minutes) since the
	 * previous one.
	 */
	private long admobLoadTime = 0;
	private long facebookLoadTime = 0;

	/**
	 * Slot order fixes the indexes used everywhere else: 0 retouch, 1 sticker, 2 adjust, 3 filter,
	 * 4 crop, 5 mosaic, 6 text, 7 doodle, 8 rotate/flip, 9 ladder. All panels share imageView and
	 * hideListener, so imageView must exist before this runs.
	 */
	private void initEditViews() {
		editViews = new BaseEditFragment[10];
		RetouchFragment rf = new RetouchFragment(this, imageView);
		rf.setOnHideListener(hideListener);
		editViews[0] = rf;
		StickerEditFragment sf = new StickerEditFragment(this, imageView);
		sf.setOnHideListener(hideListener);
		editViews[1] = sf;
		AdjustFragment af = new AdjustFragment(this, imageView);
		af.setOnHideListener(hideListener);
		editViews[2] = af;
		FilterEditFragment ff = new FilterEditFragment(this, imageView);
		ff.setOnHideListener(hideListener);
		editViews[3] = ff;
		ImageCropFragment cf = new ImageCropFragment(this, imageView);
		cf.setOnHideListener(hideListener);
		editViews[4] = cf;
		MosaicFragment mf = new MosaicFragment(this, imageView);
		mf.setOnHideListener(hideListener);
		editViews[5] = mf;
		TextEditFragment tf = new TextEditFragment(this, imageView);
		tf.setOnHideListener(hideListener);
		editViews[6] = tf;
		DoodleFragment df = new DoodleFragment(this, imageView);
		df.setOnHideListener(hideListener);
		editViews[7] = df;

		RotateFlipFragment rff = new RotateFlipFragment(this, imageView);
		rff.setOnHideListener(hideListener);
		editViews[8] = rff;
		LadderEditFragment lf = new LadderEditFragment(this, imageView);
		lf.setOnHideListener(hideListener);
		editViews[9] = lf;
	}

	/**
	 * A panel not yet added is added hidden first. executePendingTransactions then runs that add
	 * at once, so the fragment is attached before the separate show transaction is committed.
	 */
	private void showEditView(int position) {
		if (!editViews[position].isAdded())
			getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, editViews[position]).hide(editViews[position]).commitAllowingStateLoss();
		getFragmentManager().executePendingTransactions();

		getFragmentManager().beginTransaction().show(editViews[position]).commitAllowingStateLoss();
		currentEditIndex = position;
		onEditViewShown();
	}

	/**
	 * Looks the container up again, inflates a fresh app-install view and replaces whatever banner
	 * was there before.
	 */
	private void loadAppInstallAd(NativeAppInstallAd nativeAppInstallAd) {
		admobContainer = (FrameLayout) findViewById(R.id.layout_admob);
		if (admobContainer != null) {
			NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.admob_edit_appinstall_banner_native_ad, null);
			populateAppInstallAdView(nativeAppInstallAd, adView);
			admobContainer.removeAllViews();
			admobContainer.addView(adView);

			// Only one banner shows at a time: while the Facebook container is visible, the new
			// AdMob view is kept hidden.
			if (nativeAdContainer != null && nativeAdContainer.getVisibility() == View.VISIBLE) {
				admobContainer.setVisibility(View.GONE);
			} else {
				admobContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The asset views are registered with the AdMob view, and setNativeAd is called last, after
	 * the texts and icon are filled in.
	 */
	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
		adView.setIconView(adView.findViewById(R.id.nativeAdIcon));
		adView.setBodyView(adView.findViewById(R.id.nativeAdBody));
		adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
		adView.setNativeAd(nativeAppInstallAd);
	}

	private void loadContentAd(NativeContentAd nativeContentAd) {
		admobContainer = (FrameLayout) findViewById(R.id.layout_admob);
		if (admobContainer != null) {
			NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.admob_edit_content_banner_native_ad, null);
			populateContentAdView(nativeContentAd, adView);
			admobContainer.removeAllViews();
			admobContainer.addView(adView);

			if (nativeAdContainer != null && nativeAdContainer.getVisibility() == View.VISIBLE) {
				admobContainer.setVisibility(View.GONE);
			} else {
				admobContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Appending an empty string makes a null headline or body render as the text null instead of
	 * throwing in Html.fromHtml.
	 */
	private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
		adView.setImageView(adView.findViewById(R.id.adcontent_image));
		adView.setBodyView(adView.findViewById(R.id.nativeAdBody));
		adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));

		((TextView) adView.getHeadlineView()).setText(Html.fromHtml(nativeContentAd.getHeadline() + ""));
		((TextView) adView.getBodyView()).setText(Html.fromHtml(nativeContentAd.getBody() + ""));
		((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		List<com.google.android.gms.ads.formats.NativeAd.Image> imageList = nativeContentAd.getImages();
		// Only the first image is used. An empty list leaves the image view as it was inflated.
		if (imageList.size() > 0)
			((ImageView) adView.getImageView()).setImageDrawable(imageList.get(0).getDrawable());
		adView.setNativeAd(nativeContentAd);
	}

	/**
	 * Gives the Flurry event name for a panel index. Index 9, and any other unlisted value, give
	 * null, and onEditViewShown then logs nothing. Case 8 reaches default, which only breaks, so
	 * it still returns RotateView.
	 */
	private String getEditViewName(int position) {
		String viewName = null;
		switch (position) {
		case 0:
			viewName = "BeautyView";
			break;
		case 1:
			viewName = "StickersView";
			break;
		case 2:
			viewName = "AdjustView";
			break;
		case 3:
			viewName = "FiltersView";
			break;
		case 4:
			viewName = "CropView";
			break;
		case 5:
			viewName = "MosaicView";
			break;
		case 6:
			viewName = "TextView";
			break;
		case 7:
			viewName = "DoodleView";
			break;
		case 8:
			viewName = "RotateView";
		default:
			break;
		}

		return viewName;
	}

	/**
	 * A zero-duration animation sets the handle bar's starting offset to 56 dp upward at once.
	 * showHandleBar later brings it back to 0.
	 */
	private void offsetHandleBar() {
		View handleBarLayout = findViewById(R.id.handle_bar);

		ViewPropertyAnimator handleBarAnimator = handleBarLayout.animate();
		handleBarAnimator.translationY(-CommonUtils.dpToPx(this, 56));
		handleBarAnimator.setDuration(0);
		handleBarAnimator.start();

	}

	/**
	 * Every panel tile routes to onClick. watermark_layout is wired up, but onClick does nothing
	 * for it.
	 */
	private void setClickListeners() {
		findViewById(R.id.filter_layout).setOnClickListener(this);
		findViewById(R.id.text_layout).setOnClickListener(this);
		findViewById(R.id.adjust_layout).setOnClickListener(this);
		findViewById(R.id.crop_layout).setOnClickListener(this);
		findViewById(R.id.mosaic_layout).setOnClickListener(this);
		findViewById(R.id.sticker_layout).setOnClickListener(this);
		findViewById(R.id.retouch_layout).setOnClickListener(this);
		findViewById(R.id.watermark_layout).setOnClickListener(this);
		findViewById(R.id.doodle_layout).setOnClickListener(this);
		findViewById(R.id.flip_rotate_layout).setOnClickListener(this);
		findViewById(R.id.ladder_change_layout).setOnClickListener(this);

		findViewById(R.id.save_share_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				saveAndShare();
				finish();
			}
		});
	}

	/**
	 * Starts a load for the network at the given index without advancing it, subject to the
	 * per-network throttle. Example: a resume 90 s after an AdMob load finds 90000 ≤ 120000 and
	 * loads nothing; after 130 s it loads and restamps admobLoadTime. The stamp is set when the
	 * request starts, so a load that failed still counts toward the wait.
	 */
	final void loadNativeAdAt(int priorityIndex) {
		try {
			if (priorityIndex >= priorityList.size())
				return;
			String adFrom = "facebook";
			try {
				adFrom = priorityList.get(priorityIndex);
			} catch (Exception e1) {
			}
			if ("facebook".equalsIgnoreCase(adFrom)) {

				if (System.currentTimeMillis() - facebookLoadTime > 600000L) {
					loadFacebookBanner();
					facebookLoadTime = System.currentTimeMillis();
				}

			} else if ("admob".equalsIgnoreCase(adFrom)) {
				if (System.currentTimeMillis() - admobLoadTime > 120000L) {
					loadAdmobNativeAd();
					admobLoadTime = System.currentTimeMillis();
				}

			} else if ("none".equalsIgnoreCase(adFrom)) {

				return;
			} else {
				if (System.currentTimeMillis() - facebookLoadTime > 600000L) {
					loadFacebookBanner();
					facebookLoadTime = System.currentTimeMillis();
				}

			}

		} catch (Exception e) {
		}
	}

	/**
	 * Asks the open panel to hide itself. Both callers first check that currentEditIndex is not
	 * -1.
	 */
	private void hideCurrentEditView() {
		editViews[currentEditIndex].requestHide();
	}

	/**
	 * Compares Uri references, not their contents. It is true once the editor's origin Uri is any
	 * object other than the one held in inputUri.
	 */
	final boolean hasImageChanged() {
		return (inputUri != imageView.getmOriginBitmapUri());
	}

	/**
	 * With a Uri, the error view shows only when the path is not an existing file, but the bitmap
	 * load is attempted either way. With no Uri, the picker opens with request code 1, and
	 * onActivityResult handles the result.
	 */
	private void initImageView() {
		GLSurfaceView glsvImage = (GLSurfaceView) findViewById(R.id.glsurfaceview_image);
		imageView = new GLImageEditor(this, glsvImage);

		if (inputUri != null) {
			File f = new File(inputUri.getPath());
			if (f.exists() && f.isFile())
				findViewById(R.id.error_bad_uri).setVisibility(View.GONE);
			else
				findViewById(R.id.error_bad_uri).setVisibility(View.VISIBLE);

			imageView.setmOriginBitmapUri(inputUri);
			Bitmap bmp = MediaStoreHelper.getLocalBitmap(this, inputUri);
			imageView.setImageBitmap(bmp);

		} else {
			findViewById(R.id.error_bad_uri).setVisibility(View.VISIBLE);
			// The error view stays visible until a picked photo arrives.
			startActivityForResult(new Intent(this, PhotoSelectActivity.class), 1);

		}
	}

	/**
	 * Hides the tool strip and slides the title bar up by its own height over 400 ms. showTitleBar
	 * undoes both.
	 */
	private void onEditViewShown() {
		findViewById(R.id.edit_container_bar).setVisibility(View.INVISIBLE);
		View titleLayout = findViewById(R.id.title_bar);
		ViewPropertyAnimator titleAnimator = titleLayout.animate();
		// getHeight is 0 before the first layout, in which case the bar does not move.
		titleAnimator.translationY(-titleLayout.getHeight());
		titleAnimator.setDuration(400);
		titleAnimator.setListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		titleAnimator.start();
		// currentEditIndex must already be set by the caller, because the logged name comes from
		// it.
		String viewName = getEditViewName(currentEditIndex);
		if (viewName != null)
			FlurryAgent.logEvent(viewName);
	}

	/**
	 * Slides the handle bar up by its full height over 400 ms. The empty listener replaces any
	 * earlier listener on this view's animator.
	 */
	final void hideHandleBarAnimated() {
		View handleBarLayout = findViewById(R.id.handle_bar);
		ViewPropertyAnimator handleBarAnimator = handleBarLayout.animate();
		handleBarAnimator.translationY(-handleBarLayout.getHeight());
		handleBarAnimator.setDuration(400);
		handleBarAnimator.setListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		handleBarAnimator.start();
	}

	final void showHandleBar() {
		ViewPropertyAnimator handleBarAnimator = findViewById(R.id.handle_bar).animate();
		handleBarAnimator.translationY(0);
		handleBarAnimator.setDuration(400);
		handleBarAnimator.setListener(null);
		handleBarAnimator.start();
	}

	/**
	 * Each view returns the same ViewPropertyAnimator from animate(), so the listener set in
	 * onEditViewShown is cleared here before the bar slides back to 0.
	 */
	final void showTitleBar() {
		findViewById(R.id.edit_container_bar).setVisibility(View.VISIBLE);
		ViewPropertyAnimator titleBarAnimator = findViewById(R.id.title_bar).animate();
		titleBarAnimator.translationY(0);
		titleBarAnimator.setDuration(400);
		titleBarAnimator.setListener(null);
		titleBarAnimator.start();
	}

	final void onAdDismissed() {
	}

	/**
	 * When a root is passed, inflate attaches the layout and returns the root. nativeAdView is
	 * therefore the same LinearLayout as nativeAdContainer.
	 */
	private void initFacebookNativeAd() {
		nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		nativeAdView = (LinearLayout) inflater.inflate(R.layout.facebook_edit_banner_native_ads, nativeAdContainer);
	}

	/**
	 * Each call builds a new NativeAd, and its listener is a BeautyAdListener that holds this
	 * activity. MediaCacheFlag.ALL asks the SDK to prefetch all of the ad's media.
	 */
	private void loadFacebookBanner() {
		facebookBannerAd = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
		facebookBannerAd.setAdListener(new BeautyAdListener(this));
		facebookBannerAd.loadAd(NativeAd.MediaCacheFlag.ALL);
	}

	/**
	 * Fetches the EDIT and EDIT_INTERSTITIAL lists from PriorityListManager. A thrown exception or
	 * an empty result falls back to [facebook, admob], so both lists are non-empty afterwards.
	 */
	private void loadPriorityLists() {
		try {
			priorityList = PriorityListManager.initInstance(getApplicationContext(), (MagicPhotoApplication) getApplication()).getPriorityList(getApplicationContext(), "EDIT");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (priorityList == null || priorityList.size() == 0) {
			priorityList = new ArrayList<String>();
			priorityList.add("facebook");
			priorityList.add("admob");
		}
		try {
			interstitialPriorityList = PriorityListManager.initInstance(getApplicationContext(), (MagicPhotoApplication) getApplication()).getPriorityList(getApplicationContext(),
					"EDIT_INTERSTITIAL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (interstitialPriorityList == null || interstitialPriorityList.size() == 0) {
			interstitialPriorityList = new ArrayList<String>();
			interstitialPriorityList.add("facebook");
			interstitialPriorityList.add("admob");
		}

	}

	/**
	 * Called from onResume, so every return to the screen restarts the banner chain at the first
	 * network, still subject to the throttles.
	 */
	private void resetToFirstPriority() {
		priorityIndex = 0;
		loadNativeAdAt(priorityIndex);

	}

	private void initAds() {
		loadPriorityLists();
		initFacebookNativeAd();
		// The ad handler hides this container before any AdMob ad has loaded.
		admobContainer = (FrameLayout) findViewById(R.id.layout_admob);
	}

	/**
	 * Fills a Facebook banner view with the ad's call to action, title, body and icon. It adds a
	 * 16 dp AdChoices icon at the ad unit's top right and registers the whole view for clicks.
	 */
	public void inflateAd(NativeAd ad, View adView) {
		// On finger-up, re-posts the message for whichever banner is visible, Facebook first.
		// Returning false leaves the touch for the SDK's own click handling.
		ad.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP)
					if (nativeAdContainer.getVisibility() == View.VISIBLE && handler != null) {
						handler.sendEmptyMessage(AdConstants.LOAD_NATIVE_ad);
					} else {
						if (admobContainer.getVisibility() == View.VISIBLE && handler != null) {
							handler.sendEmptyMessage(AdConstants.LOAD_NATIVE_App_Install_Ad);
						}
					}
				return false;
			}
		});

		ImageView adIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
		TextView adTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
		TextView adBody = (TextView) adView.findViewById(R.id.nativeAdBody);
		Button actionButton = (Button) adView.findViewById(R.id.nativeAdCallToAction);
		RelativeLayout adUnit = (RelativeLayout) adView.findViewById(R.id.adUnit);
		actionButton.setText(ad.getAdCallToAction());
		actionButton.setVisibility(View.VISIBLE);

		adTitle.setText(ad.getAdTitle());
		adBody.setText(ad.getAdBody());

		// An empty or null body collapses its text view, so the title is not followed by a blank
		// gap.
		if (TextUtils.isEmpty(ad.getAdBody()))
			adBody.setVisibility(View.GONE);
		else
			adBody.setVisibility(View.VISIBLE);

		NativeAd.downloadAndDisplayImage(ad.getAdIcon(), adIcon);
		final boolean useCache = true;
		// Each call adds another AdChoices view to adUnit, and adChoicesView keeps only the latest
		// one.
		adChoicesView = new AdChoicesView(this, ad, useCache);

		LayoutParams adChoicesParams = new LayoutParams(CommonUtils.dpToPx(this, 16), CommonUtils.dpToPx(this, 16));
		adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		adUnit.addView(adChoicesView, adChoicesParams);
		ad.registerViewForInteraction(adView);

	}

	/**
	 * Request code 1 is the picker opened by initImageView. A picked photo replaces both the
	 * origin Uri and the bitmap. A null data intent throws inside the try, and the exception is
	 * only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				try {

					Uri uri = data.getData();
					inputUri = uri;
					// check bad uri
					if (inputUri == null)
						findViewById(R.id.error_bad_uri).setVisibility(View.VISIBLE);
					else
						findViewById(R.id.error_bad_uri).setVisibility(View.GONE);

					imageView.setmOriginBitmapUri(inputUri);
					imageView.setImageBitmap(MediaStoreHelper.getLocalBitmap(this, uri));
					// With directAction 16, the sticker panel (slot 1) opens as soon as the photo
					// is in place.
					if (16 == directAction) {
						showEditView(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// no image selected, exit the app
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * When the activity was started from a notification, the main screen is launched first, so
	 * back leads there rather than out of the app. super then runs in both cases.
	 */
	@Override
	public void onBackPressed() {
		if ("notification".equals(getIntent().getStringExtra("from"))) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * Most panels are added and shown in one transaction. Sticker and text use the sequence of
	 * adding hidden, flushing, then showing, as in showEditView. Every branch sets
	 * currentEditIndex before onEditViewShown, which reads it for logging.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adjust_layout:
			if (!editViews[2].isAdded())
				getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, editViews[2]).show(editViews[2]).commitAllowingStateLoss();
			else
				getFragmentManager().beginTransaction().show(editViews[2]).commitAllowingStateLoss();
			currentEditIndex = 2;
			onEditViewShown();
			break;
		case R.id.filter_layout:

			if (!editViews[3].isAdded())
				getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, editViews[3]).show(editViews[3]).commitAllowingStateLoss();
			else
				getFragmentManager().beginTransaction().show(editViews[3]).commitAllowingStateLoss();
			currentEditIndex = 3;
			onEditViewShown();
			break;
		case R.id.crop_layout:

			if (!editViews[4].isAdded())
				getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, editViews[4]).show(editViews[4]).commitAllowingStateLoss();
			else
				getFragmentManager().beginTransaction().show(editViews[4]).commitAllowingStateLoss();
			currentEditIndex = 4;
			onEditViewShown();
			break;
		case R.id.ladder_change_layout:

			if (!editViews[9].isAdded())
				getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, editViews[9]).show(editViews[9]).commitAllowingStateLoss();
			else
				getFragmentManager().beginTransaction().show(editViews[9]).commitAllowingStateLoss();
			// resetBitmap runs on every opening of the ladder panel, after its index is recorded.
			currentEditIndex = 9;
			((LadderEditFragment) editViews[9]).resetBitmap();
			onEditViewShown();
			break;
		case R.id.flip_rotate_layout:

			if (!editViews[8].isAdded())
				getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, editViews[8]).show(editViews[8]).commitAllowingStateLoss();
			else
				getFragmentManager().beginTransaction().show(editViews[8]).commitAllowingStateLoss();
			currentEditIndex = 8;
			onEditViewShown();
			break;
		case R.id.mosaic_layout:

			if (!editViews[5].isAdded())
				getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, editViews[5]).show(editViews[5]).commitAllowingStateLoss();
			else
				getFragmentManager().beginTransaction().show(editViews[5]).commitAllowingStateLoss();
			currentEditIndex = 5;
			onEditViewShown();
			break;
		case R.id.doodle_layout:

			if (!editViews[7].isAdded())
				getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, editViews[7]).show(editViews[7]).commitAllowingStateLoss();
			else
				getFragmentManager().beginTransaction().show(editViews[7]).commitAllowingStateLoss();
			currentEditIndex = 7;
			onEditViewShown();
			break;
		case R.id.retouch_layout:

			if (!editViews[0].isAdded())
				getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, editViews[0]).show(editViews[0]).commitAllowingStateLoss();
			else
				getFragmentManager().beginTransaction().show(editViews[0]).commitAllowingStateLoss();
			currentEditIndex = 0;
			onEditViewShown();
			break;
		case R.id.sticker_layout:

			if (!editViews[1].isAdded())
				getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, editViews[1]).hide(editViews[1]).commitAllowingStateLoss();
			getFragmentManager().executePendingTransactions();

			getFragmentManager().beginTransaction().show(editViews[1]).commitAllowingStateLoss();
			currentEditIndex = 1;
			onEditViewShown();
			break;
		case R.id.text_layout:
			if (!editViews[6].isAdded())
				getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, editViews[6]).hide(editViews[6]).commitAllowingStateLoss();
			getFragmentManager().executePendingTransactions();

			getFragmentManager().beginTransaction().show(editViews[6]).commitAllowingStateLoss();
			currentEditIndex = 6;
			onEditViewShown();
			break;
		case R.id.watermark_layout:
			break;
		// Any other view closes the open panel, if there is one, and brings the title bar back.
		default:
			if (currentEditIndex != -1)
				getFragmentManager().beginTransaction().hide(editViews[currentEditIndex]).commitAllowingStateLoss();
			currentEditIndex = -1;
			showTitleBar();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The edit panels are not restored after a rotation: initEditViews builds them anew with
		// the photo they edit, which a restored panel would lack.
		super.onCreate(null);
		// Fullscreen hides the status bar, and FLAG_DISMISS_KEYGUARD lets the editor appear over a
		// lock screen that has no security.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		window.setAttributes(attributes);

		setContentView(R.layout.activity_image);
		loadingDialog = new LoadingDialog(this);
		String mimeType = getIntent().getType();

		// This extra is the default source. A shared image with an image MIME type can replace it
		// below.
		inputUri = (Uri) getIntent().getParcelableExtra("beauty_input_uri");

		// A shared image is used directly when its path is an existing file. Otherwise its file
		// path is read from the MediaStore DATA column through an activity-managed cursor. With no
		// such path, inputUri stays as it was and the picker opens.
		if (null != mimeType && mimeType.contains("image")) {

			Uri uri = (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
			File f = new File(uri.getPath());
			if (f.exists() && f.isFile())
				inputUri = uri;
			else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(
						Uri.parse("" + getIntent().getParcelableExtra(Intent.EXTRA_STREAM)), filePathColumn, null, null, null);
				int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index != -1 && cursor.moveToFirst()) {
					String imagePath = cursor.getString(column_index);
					if (imagePath != null)
						inputUri = Uri.fromFile(new File(imagePath));
				}
			}

		}
		// 0 when the extra is missing, which matches no special action.
		directAction = getIntent().getIntExtra("beauty_direct_action", 0);

		// Order matters here. The fragments built in initEditViews take imageView, so
		// initImageView must run first. initAds fills the priority lists before onResume calls
		// resetToFirstPriority.
		initImageView();
		initEditViews();
		setClickListeners();
		offsetHandleBar();
		initAds();

		// Reset returns the editor to the original image. It does nothing if imageView is null.
		resetView = findViewById(R.id.reset_view);
		resetView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != imageView)
					imageView.resetToOriImage();
			}
		});

		doneView = findViewById(R.id.done_view);
		doneView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Indexes editViews with currentEditIndex directly, so it is meant for while a
				// panel is open.
				editViews[currentEditIndex].done();
			}
		});
		findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same rules as the back key in onKeyDown: close an open panel first, ask
				// before leaving with a changed image unless a from extra is present, and
				// otherwise leave.
				if (currentEditIndex != -1) {
					BeautyActivity.this.hideCurrentEditView();
				} else {
					if (hasImageChanged() && !getIntent().hasExtra("from")) {
						// The yes label is on the negative button, which finishes. The no label is
						// on the positive button, which only closes the dialog.
						AlertDialog dialog = new AlertDialog.Builder(BeautyActivity.this).setTitle(getString(R.string.tips)).setMessage(getString(R.string.sure_to_exit))
								.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										BeautyActivity.this.finish();
									}
								}).setPositiveButton(getString(R.string.no), null).create();
						dialog.show();
					} else {
						// From the collage grid, the caller gets the editor's current origin Uri
						// back as RESULT_OK instead of going back normally.
						if ("from_grid".equals(fromSource)) {
							Intent result = new Intent();
							result.putExtra(MainActivity.COLLAGE_PHOTO_URI, imageView.getmOriginBitmapUri());
							setResult(RESULT_OK, result);
							finish();
						} else {
							onBackPressed();
							BeautyActivity.this.finish();
						}
					}
				}
			}
		});

		// from_grid relabels the save button as a confirm action. fromSource also picks the
		// behaviour of the back and save buttons.
		if (getIntent().hasExtra("from")) {
			fromSource = getIntent().getStringExtra("from");
			if ("from_grid".equals(fromSource)) {
				((TextView) findViewById(R.id.save_share_text)).setText(R.string.confirm_text);
			}

		}

		// This listener is the one in effect. The collage grid gets the edited file's Uri back;
		// otherwise the edited picture is saved and the share screen opens without finishing this
		// one.
		findViewById(R.id.save_share_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("from_grid".equals(fromSource)) {
					Intent result = new Intent();
					result.putExtra(MainActivity.COLLAGE_PHOTO_URI, imageView.getmOriginBitmapUri());
					setResult(RESULT_OK, result);
					finish();
				} else {
					saveAndShare();
				}

			}
		});

		// Tapping the error view calls CommonUtils.startAppMarket with this app's package name.
		View errorIV = findViewById(R.id.error_bad_uri);
		errorIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.startAppMarket(BeautyActivity.this, getPackageName());
			}
		});

		// Clears the interstitial ads held on the application object each time this screen is
		// created.
		MagicPhotoApplication application = (MagicPhotoApplication) getApplication();
		application.setFbInterstitialAd(null);
		application.setAdmobInterstitialAd(null);

	}

	/**
	 * Dismisses the loading dialog and releases the GL editor before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		if (imageView != null)
			imageView.onDestroy();
		super.onDestroy();
	}

	/**
	 * The back key follows the same rules as the on-screen back button, except that from_grid does
	 * not return a result here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (currentEditIndex != -1) {
				BeautyActivity.this.hideCurrentEditView();
				return true;
			} else {
				if (hasImageChanged() && !getIntent().hasExtra("from")) {
					AlertDialog dialog = new AlertDialog.Builder(BeautyActivity.this).setTitle(getString(R.string.tips)).setMessage(getString(R.string.sure_to_exit))
							.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									BeautyActivity.this.finish();
								}
							}).setPositiveButton(getString(R.string.no), null).create();
					dialog.show();
				} else {
					onBackPressed();

				}

			}
			// Handled here: the key-up must not go back a second time, nor leave the dialog.
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Dismisses the loading dialog and pauses the GL editor, which onResume restarts.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (loadingDialog != null)
			loadingDialog.dismiss();
		if (imageView != null)
			imageView.onPause();

	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so priorityList is already
		// filled.
		super.onResume();
		resetToFirstPriority();
		if (imageView != null)

			imageView.onResume();
	}

	/**
	 * Saves the edited picture to the app's folder and opens the share screen with it.
	 */
	private void saveAndShare() {
		// saveJPEGResult recycles the bitmap it is given, so it gets a copy.
		Uri outputUri = ImageSaver.saveJPEGResult(this, imageView.getBitmap().copy(Bitmap.Config.ARGB_8888, false));
		startActivity(new Intent(this, ResultShareActivity.class).putExtra("image_uri", outputUri).putExtra("from", "edit"));
	}

	/**
	 * Replaces slot 4 with a new crop panel wired to the same editor and listener. Because the new
	 * instance is not added, the next crop tap adds it to the container.
	 */
	public void resetCropFragment() {
		ImageCropFragment cf = new ImageCropFragment(this, imageView);
		cf.setOnHideListener(hideListener);
		editViews[4] = cf;
	}

	/**
	 * Asks AdMob for either an app-install or a content ad. Either one fills the AdMob container
	 * and posts LOAD_NATIVE_App_Install_Ad, which hides the Facebook banner. A failure posts
	 * TRY_ANOTHER_AD to move down priorityList.
	 */
	private void loadAdmobNativeAd() {

		AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");

		// OnAppInstallAdLoadedListener
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
				loadAppInstallAd(ad);
				if (handler != null)
					handler.sendEmptyMessage(AdConstants.LOAD_NATIVE_App_Install_Ad);

			}
		});
		// OnContentAdLoadedListener

		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd ad) {
				loadContentAd(ad);
				if (handler != null)
					handler.sendEmptyMessage(AdConstants.LOAD_NATIVE_App_Install_Ad);

			}
		});
		// The request comes from AdRequestFactory, whereas the interstitial requests below use a
		// plain AdRequest builder.
		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (handler != null)
					handler.sendEmptyMessage(AdConstants.TRY_ANOTHER_AD);
			}

		}).build();
		adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());

	}

	/**
	 * State of the interstitial chain. interstitialIndex walks interstitialPriorityList the way
	 * priorityIndex walks priorityList. Both flags are set when a loaded ad is shown.
	 */
	int interstitialIndex = 0;
	private List<String> interstitialPriorityList;
	InterstitialAd facebookInterstitialAd = null;
	boolean interstitialShowing = false;

	boolean interstitialLoaded = false;

	/**
	 * Clears both flags and loads from the network at interstitialIndex without advancing it. The
	 * failure listeners below reload and advance, just as TRY_ANOTHER_AD does for the banner.
	 */
	final void loadInterstitialAd() {
		interstitialShowing = false;
		interstitialLoaded = false;
		try {
			if (interstitialIndex >= interstitialPriorityList.size())
				return;
			String adFrom = "facebook";
			try {
				adFrom = interstitialPriorityList.get(interstitialIndex);
			} catch (Exception e1) {
			}
			if ("facebook".equalsIgnoreCase(adFrom)) {
				loadFacebookInterstitial();
			} else if ("admob".equalsIgnoreCase(adFrom)) {
				// A new AdMob interstitial is created for each load, and it shares
				// admobInterstitialListener.
				admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
				admobInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
				admobInterstitialAd.setAdListener(admobInterstitialListener);
				AdRequest adRequest = new AdRequest.Builder().build();
				admobInterstitialAd.loadAd(adRequest);
			} else if ("none".equalsIgnoreCase(adFrom)) {
				return;
			} else {
				loadFacebookInterstitial();
			}

		} catch (Exception e) {
		}
	}

	private void loadFacebookInterstitial() {
		facebookInterstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
		facebookInterstitialAd.setAdListener(facebookInterstitialListener);
		facebookInterstitialAd.loadAd();
	}

	/**
	 * Shows the Facebook interstitial as soon as it loads. On error, while ads are enabled, it
	 * loads the entry at interstitialIndex and advances the index; none stops the chain without
	 * advancing.
	 */
	private InterstitialAdListener facebookInterstitialListener = new InterstitialAdListener() {
		@Override
		public void onInterstitialDisplayed(Ad ad) {

		}

		@Override
		public void onInterstitialDismissed(Ad ad) {

		}

		@Override
		public void onError(Ad ad, AdError adError) {
			if (MagicPhotoApplication.adsEnable) {
				if (interstitialIndex < interstitialPriorityList.size()) {
					String adFrom = "facebook";
					try {
						adFrom = interstitialPriorityList.get(interstitialIndex);
					} catch (Exception e) {
					}
					if ("facebook".equalsIgnoreCase(adFrom)) {
						loadFacebookInterstitial();
						interstitialIndex++;
					} else if ("admob".equalsIgnoreCase(adFrom)) {
						admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(BeautyActivity.this);
						// The retry uses the unit id from AdConstants.AD_UNIT_ID_FULL_SCREEN, not
						// the one used in loadInterstitialAd.
						admobInterstitialAd.setAdUnitId(AdConstants.AD_UNIT_ID_FULL_SCREEN);
						admobInterstitialAd.setAdListener(admobInterstitialListener);
						AdRequest adRequest = new AdRequest.Builder().build();
						admobInterstitialAd.loadAd(adRequest);
						interstitialIndex++;
					} else if ("none".equalsIgnoreCase(adFrom)) {
						return;
					} else {
						try {
							loadFacebookInterstitial();
						} catch (Exception ex) {
						}
						interstitialIndex++;
					}
				}
			}

		}

		// Marks the ad as loaded and showing, then displays it straight away.
		@Override
		public void onAdLoaded(Ad ad) {
			interstitialLoaded = true;
			interstitialShowing = true;
			facebookInterstitialAd.show();
		}

		@Override
		public void onAdClicked(Ad ad) {

		}

	};

	/**
	 * Shows the AdMob interstitial as soon as it loads. Failures walk interstitialPriorityList the
	 * same way the Facebook listener's onError does.
	 */
	AdListener admobInterstitialListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			interstitialLoaded = true;
			interstitialShowing = true;
			admobInterstitialAd.show();
		}

		// Nothing happens while ads are disabled or once interstitialIndex has passed the end of
		// the list.
		@Override
		public void onAdFailedToLoad(int error) {
			if (MagicPhotoApplication.adsEnable) {
				if (interstitialIndex < interstitialPriorityList.size()) {
					String adFrom = "facebook";
					try {
						adFrom = interstitialPriorityList.get(interstitialIndex);
					} catch (Exception e) {
					}
					if ("facebook".equalsIgnoreCase(adFrom)) {
						try {
							loadFacebookInterstitial();
						} catch (Exception ex) {
						}
						interstitialIndex++;

					} else if ("admob".equalsIgnoreCase(adFrom)) {

						admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(BeautyActivity.this);
						admobInterstitialAd.setAdUnitId(AdConstants.AD_UNIT_ID_FULL_SCREEN);
						admobInterstitialAd.setAdListener(admobInterstitialListener);
						AdRequest adRequest = new AdRequest.Builder().build();
						admobInterstitialAd.loadAd(adRequest);
						interstitialIndex++;
					} else if ("none".equalsIgnoreCase(adFrom)) {

						return;
					} else {
						loadFacebookInterstitial();
						interstitialIndex++;
					}
				}
			}

		}

		@Override
		public void onAdClosed() {

		}
	};
}
