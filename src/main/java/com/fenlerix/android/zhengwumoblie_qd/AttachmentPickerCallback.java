/*
 * Maps a picker choice to an activity launch by its label. The camera label starts image capture
 * with request code 1, and the gallery label starts a content chooser limited to images with code
 * 2. Other labels and the remaining callbacks do nothing.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.fenlerix.android.widget.PickerCallback;

/**
 * 附件选择：“相机”拍照，“图库”选图片，结果回到 WirteLetterActivity.onActivityResult
 */
class AttachmentPickerCallback implements PickerCallback {
	private WirteLetterActivity activity;

	AttachmentPickerCallback(WirteLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad(View view) {
	}

	@Override
	public void onSave(Object item) {
		if (item.toString().equals("相机")) {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
		} else if (item.toString().equals("图库")) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onCancel(Object o) {
	}

	@Override
	public void onClose() {
	}
}
