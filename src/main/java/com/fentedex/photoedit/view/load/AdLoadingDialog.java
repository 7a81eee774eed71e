/*
 * Wraps a styled Dialog that shows a loading view, a prompt, a cancel text and a slot for one
 * native ad from either Facebook or AdMob. The constructor inflates the layout and looks up every
 * view once, so all later calls act on those same views. AdMob ads are bound to a freshly inflated
 * ad view that replaces whatever the AdMob container held, and that container is shown only while
 * the Facebook container is not visible. Facebook ads are written into the container inflated at
 * construction and then registered with the SDK. Callers set listeners and texts, then call show()
 * and dismiss().
 */
package com.fentedex.photoedit.view.load;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.util.CommonUtils;

import java.util.List;

public class AdLoadingDialog {
    private Context context;
    private Dialog dialog;
    private View dialogView;

    /**
     * Looked up from the layout but not read by any method here.
     */
    private LoadingAdView loadingAdView;
    private View dialogBgView;

    private TextView cancelText;
    private TextView promptText;
    private LinearLayout fbAdContainer;
    private LinearLayout fbAdView;
    private FrameLayout admobContainer;

    /**
     * Kept across calls so that the Facebook ad-choices badge is created and added only once per
     * dialog.
     */
    private AdChoicesView adChoicesView;

    public AdLoadingDialog(Context context) {
        this.context = context;
        // Passes null, so no key listener is attached at construction; setDialogOnKeyListen adds
        // one later.
        initDialog(null);
    }

    private void initFbAdViews() {
        fbAdContainer = (LinearLayout) dialogView.findViewById(R.id.nativeAdContainer);
        // Inflating with a non-null root attaches the layout to fbAdContainer and returns that
        // root, so fbAdView is the container itself and the lookups in inflateAd search the whole
        // container.
        fbAdView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.facebook_result_share_native_ads, fbAdContainer);
    }

    private void initDialog(DialogInterface.OnKeyListener onKeyListener) {
        dialog = new Dialog(context, R.style.custom_dialog);
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }

        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_ad_dialog, null);
        dialogBgView = dialogView.findViewById(R.id.layout_dialog_bg);

        loadingAdView = (LoadingAdView) dialogView.findViewById(R.id.loadView);
        dialog.setContentView(dialogView);

        cancelText = (TextView) dialogView.findViewById(R.id.tv_dialog_cancel);
        promptText = (TextView) dialogView.findViewById(R.id.prompt_text);

        // Runs after the dialog views are found because it looks up the Facebook container inside
        // dialogView.
        initFbAdViews();
    }

    private void showAdmobAppInstallAd(NativeAppInstallAd nativeAppInstallAd) {
        // The container is looked up on each call, and a layout without it makes the method do
        // nothing.
        admobContainer = (FrameLayout) dialogView.findViewById(R.id.layout_admob);
        if (null != admobContainer) {
            NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(R.layout.admob_result_share_appinstall_native_ad, null);
            bindAppInstallAdView(nativeAppInstallAd, adView);
            // Clearing first keeps exactly one AdMob ad view in the container when ads are shown
            // more than once.
            admobContainer.removeAllViews();
            admobContainer.addView(adView);
            // Visibility is decided at the time the AdMob ad arrives: if the Facebook container is
            // already visible the AdMob ad stays hidden; displayFBAd does not hide an AdMob ad
            // shown earlier.
            if(fbAdContainer != null && fbAdContainer.getVisibility() == View.VISIBLE) {
                admobContainer.setVisibility(View.GONE);
            } else {
                admobContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // Registers each child view with its asset role so the SDK can tell headline, body, button
        // and image apart.
        adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
        adView.setBodyView(adView.findViewById(R.id.nativeAdBody));
        adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
        // Only the first image is used; an empty list leaves the image view as the layout defines
        // it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // Called after every asset view is registered and filled, tying the ad object to this
        // view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    private void showAdmobContentAd(NativeContentAd nativeContentAd) {
        admobContainer = (FrameLayout) dialogView.findViewById(R.id.layout_admob);
        if (null != admobContainer) {
            NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(context).inflate(R.layout.admob_result_share_content_native_ad, null);
            bindContentAdView(nativeContentAd, adView);
            admobContainer.removeAllViews();
            admobContainer.addView(adView);
            // Same rule as for app-install ads: a visible Facebook container keeps the AdMob ad
            // hidden.
            if(fbAdContainer != null && fbAdContainer.getVisibility() == View.VISIBLE) {
                admobContainer.setVisibility(View.GONE);
            } else {
                admobContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
        adView.setImageView(adView.findViewById(R.id.adcontent_image));
        adView.setBodyView(adView.findViewById(R.id.nativeAdBody));
        adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));

        ((TextView) adView.getHeadlineView()).setText(Html.fromHtml(String.valueOf(nativeContentAd.getHeadline())));
        ((TextView) adView.getBodyView()).setText(Html.fromHtml(String.valueOf(nativeContentAd.getBody())));
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(nativeContentAd);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void displayAdmobAppInstallAd(NativeAppInstallAd nativeAppInstallAd) {
        showAdmobAppInstallAd(nativeAppInstallAd);
    }

    public void displayAdmobContentAd(NativeContentAd nativeContentAd) {
        showAdmobContentAd(nativeContentAd);
    }

    public void displayFBAd(final NativeAd fbNativeAd) {
        // The container is made visible before filling, which also makes later AdMob ads stay
        // hidden.
        fbAdContainer.setVisibility(View.VISIBLE);
        inflateAd(fbNativeAd, fbAdView);
    }

    public void inflateAd(final NativeAd fbNativeAd, View adView) {
        // Returning false means the touch is not consumed, so normal touch handling still runs.
        fbNativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        });

        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
        FrameLayout adChoiceParentView = (FrameLayout) adView.findViewById(R.id.layout_fb_image);
        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(fbNativeAd.getAdTitle());
        nativeAdBody.setText(fbNativeAd.getAdBody());
        // An empty or null body hides the body view so no blank line is left.
        if (TextUtils.isEmpty(fbNativeAd.getAdBody()))
            nativeAdBody.setVisibility(View.GONE);
        else
            nativeAdBody.setVisibility(View.VISIBLE);

        // Scale the media view to a fixed width, keeping the cover image's aspect ratio
        NativeAd.Image coverImage = fbNativeAd.getAdCoverImage();
        int initialWidth = coverImage.getWidth();
        int initialHeight = coverImage.getHeight();
        final int maxWidth = CommonUtils.dpToPx(context,  300);
        // The height is scaled by the same factor as the width; for example if maxWidth came to
        // 600 px for a 1200 by 628 cover, the factor is 0.5 and the height is 314 px.
        final int maxHeight = (int) (initialHeight * ((double) maxWidth / initialWidth));
        nativeAdMedia.setLayoutParams(new FrameLayout.LayoutParams(maxWidth, maxHeight));

        nativeAdMedia.setNativeAd(fbNativeAd);

        // Only the first Facebook ad shown creates the badge; later ads keep that first badge,
        // placed 24 dp square at the top right of the image frame.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, fbNativeAd, true);
            FrameLayout.LayoutParams ad_choices_params = new FrameLayout.LayoutParams(CommonUtils.dpToPx(context,  24), CommonUtils.dpToPx(context,  24));
            ad_choices_params.gravity = Gravity.TOP | Gravity.RIGHT;
            adChoiceParentView.addView(adChoicesView, ad_choices_params);
        }


        // Register the ad view with the SDK
        // so that impression and click can be counted.
        fbNativeAd.registerViewForInteraction(adView);
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

    public void setDialogOnKeyListen(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
    }

    public void setCancelListen(View.OnClickListener onClickListener) {
        cancelText.setOnClickListener(onClickListener);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setCancelTextVisbility(int visibility) {
        cancelText.setVisibility(visibility);
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setLoadingText(CharSequence text) {
        // Null or empty text hides the prompt; the text is still set so the view holds what was
        // passed.
        if(TextUtils.isEmpty(text)) {
            promptText.setVisibility(View.GONE);
        } else {
            promptText.setVisibility(View.VISIBLE);
        }
        promptText.setText(text);
    }

    public void show() {
        dialog.show();
    }

}
