/*
 * Decodes a Base64 string into a bitmap off the UI thread and shows the result in the owning
 * CaptchaDialog's image view. The decoded bytes and bitmap are written into the dialog's shared
 * fields. The progress bar and the progress dialog are shown before the decode and hidden after
 * it.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.Base64Codec;

public final class CaptchaImageTask extends AsyncTask<Void, Void, Void> {

	final CaptchaDialog owner;
	private String encodedImage;
	
	public CaptchaImageTask(CaptchaDialog dialog, String encodedImage) {
		super();
		owner = dialog;
		this.encodedImage = encodedImage;
	}
	
	@Override
	protected final Void doInBackground(final Void... params){
		return decodeImage();
	}
	
	@Override
	protected final void onPreExecute() {
		owner.progressBar.setVisibility(View.VISIBLE);
		if (owner.progressDialog != null) {
			owner.progressDialog.show();
		}
		super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(final Void result) {
		super.onPostExecute(result);
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		owner.progressBar.setVisibility(View.GONE);
		if(owner.captchaBitmap != null){
			owner.captchaImage.setImageBitmap(owner.captchaBitmap);
		}
	}
	
	/**
	 * If decoding throws, the exception is caught before captchaBitmap is assigned, so the earlier
	 * bitmap stays and onPostExecute shows it again. When decodeByteArray returns null for bytes
	 * that are not an image, captchaBitmap becomes null and the view keeps its old contents.
	 */
	private Void decodeImage() {
		try{
			owner.captchaBytes = Base64Codec.decode(encodedImage);
			owner.captchaBitmap = BitmapFactory.decodeByteArray(owner.captchaBytes, 0, owner.captchaBytes.length);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

}
