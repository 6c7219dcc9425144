/*
 * On click, closes the chat activity's emoticon popup and sets the emoticon button back to the
 * smiley icon; a click while the popup is hidden does nothing.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;

import com.tormeria.whozcallinggdirectory.R;

/**
 * Click listener for smiley panel's close and popup
 */
final class SmileyPanelCloseListener implements View.OnClickListener {
    final ChatActivity chatActivity;

    SmileyPanelCloseListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public final void onClick(View v) {
        if (chatActivity.emoticonsPopup.isShowing()) {
            chatActivity.emoticonsPopup.dismiss();
            chatActivity.emoButton.setImageResource(R.drawable.ic_msg_panel_smiles);

        }
    }
}
