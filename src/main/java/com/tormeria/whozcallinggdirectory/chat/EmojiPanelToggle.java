/*
 * Opens or closes the emoticon popup from the emoji button and swaps the button icon to match the
 * popup's new state.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.Gravity;
import android.view.View;

import com.tormeria.whozcallinggdirectory.R;

final class EmojiPanelToggle implements View.OnClickListener {
    final ChatActivity activity;

    EmojiPanelToggle(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.emoticonsPopup.isShowing()) {
            this.activity.emoButton
                    .setImageResource(R.drawable.ic_msg_panel_kb);
            // The popup takes the recorded keyboard height so it fills the same space as the
            // keyboard.
            this.activity.emoticonsPopup
                    .setHeight(this.activity.keyboardHeight);
            // When the keyboard is up, the popup sits over it and the footer is hidden. Otherwise
            // the footer shows, and the keyboard icon set just above is replaced with the hide
            // icon.
            if (this.activity.keyboardShown) {
                    /* We are overlaying soft keyboard. :) */
                this.activity.emoticonsFooter.setVisibility(View.GONE);
            } else {
                this.activity.emoButton
                        .setImageResource(R.drawable.ic_msg_panel_hide);
                this.activity.emoticonsFooter
                        .setVisibility(View.VISIBLE);
            }
            this.activity.emoticonsPopup.showAtLocation(
                    this.activity.listParent, Gravity.BOTTOM, 0, 0);
        } else {
            this.activity.emoButton
                    .setImageResource(R.drawable.ic_msg_panel_smiles);
            this.activity.emoticonsPopup.dismiss();
        }
    }
}
