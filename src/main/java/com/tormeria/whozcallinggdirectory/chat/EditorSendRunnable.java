/*
 * Main-thread task queued by EditorActionListener. It sends the trimmed input text through the
 * chat activity unless isTyping is set, in which case it only clears the input.
 */
package com.tormeria.whozcallinggdirectory.chat;

final class EditorSendRunnable implements Runnable
{
	final EditorActionListener editorActionListener;

	EditorSendRunnable(EditorActionListener editorActionListener)
	{
		this.editorActionListener = editorActionListener;
	}

	@Override
	public final void run()
	{
		if (!editorActionListener.chatActivity.isTyping)
		{
			editorActionListener.chatActivity.sendText(editorActionListener.chatActivity.inputField.getText().toString().trim());
		}
		else
		{
			editorActionListener.chatActivity.clearInput();
		}
	}
}
