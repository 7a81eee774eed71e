/*
 * Dispatches taps from the text tool buttons and the photo, by view id, into the owning
 * TextEditFragment, reading and changing its fields directly. Every case except opening the effect
 * panel hides that panel first. The change-text and style cases need a selected text sticker and
 * otherwise show a toast: add text when the layer is empty, select text when it is not.
 */
package com.fentedex.photoedit.common.views.edit.text;

import android.view.View;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.sticker.TextSticker;

public class TextToolClickListener implements View.OnClickListener{
    final TextEditFragment owner;

    public TextToolClickListener(TextEditFragment parent) {
        owner = parent;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the photo drops an untouched placeholder and clears the sticker focus.
            case R.id.pv_photo:
                owner.textAdded();
                owner.stickerView.cancelHandlingStickerFocus();
                owner.effectgone();
                break ;
            case R.id.tf_btn_switch:
                // Clears the effect on a selected text sticker; the panel hides either way.
                if (owner.stickerView.getCurrentSticker() instanceof TextSticker) {
                    owner.stickerView.cleanTextEffect();
                    owner.effectgone();

                } else {
                    owner.effectgone();

                }
                break;
            case R.id.ll_add_text:
                owner.effectgone();
                // New stickers copy the owner's current color and, when shaderType is 0, its
                // shader color. The single space marks them as placeholders for textAdded.
                TextSticker sticker = new TextSticker(owner.activityContext);
                sticker.setText(" ");
                sticker.setMaxTextSize(20.0F);
                sticker.resizeText();
                sticker.setTextColor(owner.textColor);
                if (owner.shaderType == 0) {
                    sticker.setShaderColor(owner.shaderColor);
                    sticker.setShader();
                }

                owner.stickerView.addTextSticker(sticker);
                break;
            case R.id.ll_change_text:
                owner.effectgone();
                // Mirrors the fragment's double-tap handler.
                if (owner.stickerView.getCurrentSticker() instanceof TextSticker) {
                    owner.currentText = ((TextSticker) owner.stickerView.getCurrentSticker()).getText();
                    owner.textInputDialog.setText(owner.currentText);
                    owner.textInputDialog.show(owner.getFragmentManager(),"TextDialogFragment");
                    owner.stylePanel.setVisibility(View.GONE);

                } else {
                    if (owner.stickerView.getStickerCount() == 0) {
                        owner.showToast(owner.getString(R.string.text_addtext));
                    } else {
                        owner.showToast(owner.getString(R.string.text_checktext));
                    }
                }
                break;
            case R.id.ll_textstyle_text:
                owner.effectgone();
                // stylePanelClosed flips to false only when the panel opens; with no text selected
                // it stays hidden and the next tap tries again.
                if (!owner.stylePanelClosed) {
                    owner.stylePanel.setVisibility(View.GONE);

                    owner.stylePanelClosed = true;
                } else {
                    if (owner.stickerView.getCurrentSticker() instanceof TextSticker) {
                        owner.stylePanel.setVisibility(View.VISIBLE);
                        owner.stylePanelClosed = false;

                    } else {
                        if (owner.stickerView.getStickerCount() == 0) {
                            owner.showToast(owner.getString(R.string.text_addtext));
                        } else {
                            owner.showToast(owner.getString(R.string.text_checktext));
                        }
                    }
                }
                break;
            case R.id.ll_textcolor_text:
                owner.effectgone();
                // The color popup is anchored to the color button.
                owner.showTextMenu(owner.textColorButton);
                break;

            case R.id.ll_textshaper_text:
                owner.effectgone();
                owner.showShaperDialog();
                break;
            case R.id.ll_texteffect_text:
                // Toggles the panel; only the closing branch goes through effectgone.
                if (owner.effectPanelHidden) {

                    owner.textEffectPanel.setVisibility(View.VISIBLE);
                    owner.effectPanelHidden = false;
                } else {
                    owner.effectgone();

                }
                break;
        }
    }
}
