/*
 * Animator listener that sets the chat activity's record panel to GONE when an animation ends. The
 * panel then no longer takes layout space. The start, cancel and repeat callbacks are empty.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.animation.Animator;
import android.view.View;

final class AnimatorHideListener implements Animator.AnimatorListener
{
	final ChatActivity chatActivity;
	
	AnimatorHideListener(ChatActivity chatActivity)
	{
		this.chatActivity = chatActivity;
	}

	@Override
	public final void onAnimationStart(Animator animation)
	{
		
	}
	
	@Override
	public final void onAnimationEnd(Animator animation)
	{
		// GONE rather than INVISIBLE, so the layout around the panel closes up once it is hidden.
		chatActivity.recordPanel.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationCancel(Animator animation)
	{
		
	}

	@Override
	public final void onAnimationRepeat(Animator animation)
	{
		
	}
}
