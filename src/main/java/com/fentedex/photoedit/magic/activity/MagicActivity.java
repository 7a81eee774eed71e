/*
 * Lets the user pick a photo, choose an artistic style from a horizontal list, and then view, save
 * or share the styled result, while a loading dialog shows native ads during each request. A style
 * tap goes to StyleItemClickListener. That class either posts a cached-result message or opens the
 * dialog and schedules the upload and a minimum-display timer through MessageHandler;
 * ProcessCallback then fills in the result. The helper classes in this package read and write this
 * activity's package-private fields directly (processing, resultShown, loadFinished, hasError,
 * errorCode, requestCounter and the ad flags). Ad loading walks a priority list of networks, with
 * adFailCount as the index that each failure listener advances.
 */
package com.fentedex.photoedit.magic.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.fentedex.photoedit.MagicPhotoApplication;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.LocaleActivity;
import com.fentedex.photoedit.common.activity.PhotoSelectActivity;
import com.fentedex.photoedit.common.utils.ImageSaver;
import com.fentedex.photoedit.common.utils.PriorityListManager;
import com.fentedex.photoedit.common.utils.AdRequestFactory;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.magic.MagicStyleInfo;
import com.fentedex.photoedit.magic.style.MagicPhotoManager;
import com.fentedex.photoedit.magic.style2.StyleAdapter;
import com.fentedex.photoedit.magic.style2.StyleClickListener;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.activity.ResultShareActivity;
import com.fentedex.photoedit.util.CommonUtils;
import com.fentedex.photoedit.view.load.AdLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagicActivity extends LocaleActivity {
    @InjectView(R.id.img_magic_img)
	ImageView magicPhoto;
	@InjectView(R.id.rl_magic_title)
	View backtitle;
	@InjectView(R.id.rl_magic_back)
	View backbtn;
	@InjectView(R.id.rl_magic_cancel)
	View cancelbtn;
	@InjectView(R.id.ll_magic_save)
	View savebtn;
    @InjectView(R.id.recyler_magic_styles)
    RecyclerView stylesView;
    /**
     * Request code for the photo picker; onActivityResult handles it as case 1.
     */
    private final int requestCode = 1;
    /**
     * Filled from shared preferences by initData; tap positions index into this list.
     */
    List<MagicStyleInfo> styleItems;
    private StyleAdapter styleAdapter;
    // A system property named after the host points it at another server.
    private final String stylePicUrlPrefix = System.getProperty("styles.example", "http://styles.example") + "/get_sytles_pic?name=";
    /**
     * photoPath is the picked image's path, sent with each request. fileSuffix ends every cached
     * result name, which takes the form style_md5.jpg.
     */
    String photoPath, fileSuffix = ".jpg";
    /**
     * MD5 of the picked file. It ties cached results to this photo, so the same style on the same
     * picture always maps to one file name.
     */
    String photoMd5;
    MagicPhotoManager magicTask;
    Bitmap originalBitmap, resultBitmap;
    AdLoadingDialog loadingDialog;
    Uri resultUri;
    /**
     * processing is true from a style tap until the request succeeds, fails or is cancelled, and
     * it blocks new taps and saving. resultShown marks that a styled image is on screen.
     */
    boolean processing = false, resultShown = false;
    /**
     * Counts style requests that reached the network step. It tags each 6-second timer message and
     * decides when ads reset: on the first request and every third after that.
     */
    int requestCounter = 0;
    /**
     * loadFinished turns true when the current request's 6-second timer fires. hasError records a
     * failed request, so whichever of the timer or the callback comes second shows the error.
     */
    boolean loadFinished = false, hasError = false;
    /**
     * -1 means no failure code has been recorded for the current request.
     */
    int errorCode = -1;
    public StyleClickListener itemClickListener = new StyleItemClickListener(this);
    private Toast toast;

    /**
     * Created while the activity is constructed, so its messages run on that thread's looper.
     */
    Handler messageHandler = new MessageHandler(this);

    /**
     * Set by the load listeners and read when the dialog opens, to pick which stored ad to
     * display.
     */
    boolean fbAdLoaded = false, admobAdLoaded = false;
    private List<String> priorityList;
    boolean fbAdFailed = false, admobAdFailed = false;
    boolean fbAdDestroyed = false, activityDestroyed = false;
    NativeAd fbAd;
    NativeAppInstallAd admobAppInstallAd;
    NativeContentAd admobContentAd;
    boolean adClicked = false;
    /**
     * Index into priorityList of the network to try next; each failure adds one.
     */
    int adFailCount = 0;


    private long firstTimestamp = 0, secondTimestamp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magic);
        requestCounter = 0;
		// Views must be bound before the layout manager and adapter are attached below.
		ButterKnife.inject(this);
		// The picker opens at once, and its result arrives in onActivityResult after onCreate
		// returns.
		initMagicPreview();
        styleItems = new ArrayList<>();
		magicTask = new MagicPhotoManager(this);
        loadingDialog = new AdLoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setCancelTextVisbility(View.VISIBLE);
        loadingDialog.setCancelListen(new CancelClickListener(this));
        loadingDialog.setLoadingText(getString(R.string.loading_title));

        // One horizontal span gives a single scrolling strip of style covers.
        stylesView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        styleAdapter = new StyleAdapter(this, styleItems, itemClickListener);
        stylesView.setAdapter(styleAdapter);

        // Must run after styleAdapter exists, because initData calls notifyDataSetChanged on it.
        initData();

		savebtn.setOnClickListener(new SaveClickListener(this));
		backbtn.setOnClickListener(new BackClickListener(this));
		cancelbtn.setOnClickListener(new CancelTaskClickListener(this));

        // The priority list is first used when the first style tap calls resetAds.
        loadPriorityList();

	}

    @Override
    protected void onDestroy() {
        if(loadingDialog!=null)
            loadingDialog.dismiss();
        // Queued style messages and a running upload stop here; the AdMob listeners drop late
        // results.
        messageHandler.removeCallbacksAndMessages(null);
        magicTask.cancelTask();
        activityDestroyed = true;
        super.onDestroy();
    }

    /**
     * Builds the style list from a JSON object stored under lion_magic_styles, whose sytles_name
     * array holds style names; each name is also appended to stylePicUrlPrefix to form its cover
     * URL. An empty or missing value leaves the list empty, and a parse error is printed and ends
     * the loop.
     */
    public void initData() {
        SharedPreferences localStat = SharedPrefsProvider.getLocalStatShared(this);
        String nameJson = localStat.getString("lion_magic_styles", "");
        if (!TextUtils.isEmpty(nameJson)) {
            try {
                JSONObject jsonObject = new JSONObject(nameJson);
                JSONArray nameJsonArr = jsonObject.getJSONArray("sytles_name");
                for (int i = 0; i < nameJsonArr.length(); i++) {
                    MagicStyleInfo item = new MagicStyleInfo();
                    item.styleName = nameJsonArr.getString(i);
                    item.coverUri = Uri.parse(stylePicUrlPrefix + nameJsonArr.getString(i));
                    styleItems.add(item);
                }
                styleAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	 /**
	  * Opens PhotoSelectActivity for a result; the chosen photo is handled in onActivityResult.
	  */
	 public void initMagicPreview(){
		 Intent intent = new Intent(this, PhotoSelectActivity.class);
		 startActivityForResult(intent, requestCode);
	 }
	
	 @Override  
      protected void onActivityResult(int requestCode, int resultCode, Intent data)  
      {  

         switch (requestCode) {  
         case 1:  
            // Any other result, such as a cancelled picker, closes this screen, since there is no
            // photo to style.
            if(resultCode==RESULT_OK)  
            {
            	// A failure while reading the photo is only printed; the screen stays open with
            	// whatever of the three fields were set before it.
            	try {
            		photoPath = data.getData().getPath();
            		photoMd5 = CommonUtils.getFileMD5(this, data.getData());
            		originalBitmap = MediaStoreHelper.getLocalBitmap(this, data.getData());
            		magicPhoto.setImageBitmap(originalBitmap);
            	} catch (Exception e) {
					e.printStackTrace();
				} 
            }else{ 
            	finish();
            }  

            break; 

         default:  
            super.onActivityResult(requestCode, resultCode, data);  
         }  
      }  

    @Override
     public void onBackPressed() {
    	// While a request runs, back only cancels it and stays on this screen.
    	if(processing){
    		// The upload may still wait in the queue (message 1002).
    		messageHandler.removeMessages(1002);
    		magicTask.cancelTask();
    		processing = false;
    	}else if(resultShown) {
			// With a result on screen, leaving asks first. The yes answer sits on the negative
			// button and finishes via LeaveDialogClickListener, while no only closes the dialog.
			new AlertDialog.Builder(this).setTitle(getString(R.string.tips))
			.setMessage(getString(R.string.sure_leave))
			.setNegativeButton(getString(R.string.yes), new LeaveDialogClickListener(this))
			.setPositiveButton(getString(R.string.no), new NoDialogClickListener(this))
			.create().show();  
		}else {
			finish();
		}
     }

    /**
     * Example: a failure with status 11 shows the server-busy message, while -1 or any unlisted
     * status falls through to the network-error message.
     */
    public void showErrorMessage() {
        if(errorCode==10)
            showToast(getString(R.string.error_message_server_error));
        else if(errorCode==11)
            showToast(getString(R.string.error_message_server_busy));
        else if(errorCode==12)
            showToast(getString(R.string.error_message_image_format_error));
        else
            showToast(getString(R.string.error_message_netork_error));
    }

    /**
     * Saves the current image as a PNG, opens ResultShareActivity with its Uri and then finishes
     * this screen. The image comes from resultBitmap, else the file at resultUri, else the bitmap
     * the preview shows (the original photo if no style was applied). If saving throws, the share
     * screen still opens, with a null image_uri.
     */
    final void saveAndShare() {
		loadingDialog.show();
        Uri uri = null;
        try {
            Bitmap bitmap = null;
            if (resultBitmap != null) {
                bitmap = resultBitmap;
            } else if (resultUri != null) {
                bitmap = BitmapFactory.decodeFile(resultUri.getPath());
            } else {
                BitmapDrawable drawable = (BitmapDrawable) magicPhoto.getDrawable();
                bitmap = drawable.getBitmap();
            }
            if (bitmap != null) {
                uri = ImageSaver.savePNGResult(this, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingDialog.dismiss();

        Intent intent = new Intent(this, ResultShareActivity.class);
        intent.putExtra("image_uri", uri);
        intent.putExtra("from", "magic");
        startActivity(intent);
        finish();
    }

    // Loads the ad network at the given position of the priority list
    void tryAdAt(int start) {
        try {
            if (start >= priorityList.size()) {
                return;
            }
            String next;
            try {
                next = priorityList.get(start);
            } catch (Exception e) {
                next = "facebook";
            }

            if ("facebook".equalsIgnoreCase(next)) {
                loadFacebookAd();
            } else if ("admob".equalsIgnoreCase(next)) {
                loadAdmobAd();
            } else if (!"none".equalsIgnoreCase(next)) {
                loadFacebookAd();
            }

        } catch (Exception e) {}
    }

    /**
     * Cancels the previous toast first, so quick messages replace each other instead of queueing.
     */
    void showToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * Fetches the network order for MAGIC_CREATE from PriorityListManager; if that throws or
     * returns nothing, the order falls back to facebook, then admob.
     */
    private void loadPriorityList() {
        try {
            priorityList = PriorityListManager.initInstance(
                    getApplicationContext(), (MagicPhotoApplication) getApplication())
                    .getPriorityList(getApplicationContext(), "MAGIC_CREATE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (priorityList == null || priorityList.size() == 0) {
            priorityList = new ArrayList<>();
            priorityList.add("facebook");
            priorityList.add("admob");
        }
    }

    /**
     * Clears the stored ads and all ad state, then starts again from the first network in the
     * list. StyleItemClickListener calls this on the 1st, 4th, 7th request and so on, so later
     * dialogs show ads from a new load.
     */
    final void resetAds() {
        fbAd = null;
        admobAppInstallAd = null;
        admobContentAd = null;
        adFailCount = 0;
        fbAdDestroyed = false;
        fbAdLoaded = false;
        admobAdLoaded = false;
        admobAdFailed = false;
        fbAdFailed = false;
        activityDestroyed = false;
        adClicked = false;
        tryAdAt(adFailCount);
    }

    /**
     * A new NativeAd each time means FacebookAdListener's identity check drops callbacks from the
     * previous one.
     */
    private void loadFacebookAd() {
        Log.d("magic_ad", "fb request");
        fbAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        fbAd.setAdListener(new FacebookAdListener(this));
        fbAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        fbAdLoaded = false;
        fbAdDestroyed = false;
    }

    /**
     * Builds one AdLoader that accepts either an app-install or a content ad. The matching
     * listener stores whichever format arrives, and a failure goes to AdmobFailureListener.
     */
    private void loadAdmobAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_AD_UNIT_ID");
        builder.forAppInstallAd(new AdmobAppInstallListener(this));
        builder.forContentAd(new AdmobContentListener(this));
        AdLoader adLoader = builder.withAdListener(new AdmobFailureListener(this)).build();
        adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
        admobAdLoaded = false;
        activityDestroyed = false;
    }

}
