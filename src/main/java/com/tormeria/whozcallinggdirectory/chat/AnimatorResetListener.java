/*
 * Animator listener that puts the chat activity's record panel back at x = 0 when an animation
 * ends, undoing any horizontal slide. The other three callbacks do nothing.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.animation.Animator;

final class AnimatorResetListener implements Animator.AnimatorListener
{
	final ChatActivity chatActivity;
	
	AnimatorResetListener(ChatActivity chatActivity)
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
		// setX is absolute within the parent, so the panel returns to the parent's left edge
		// whatever offset the animation reached.
		chatActivity.recordPanel.setX(0f);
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
