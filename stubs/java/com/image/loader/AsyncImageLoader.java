// Stand-in for an outside image loader library (not served by a registry here): only the members the
// app calls. It downloads an image on a background thread, caches it as a file in the given folder and
// sets it on the ImageView on the main thread; a cached file is used without downloading again.
package com.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService executor;

	public AsyncImageLoader(Context context, String cachePath) {
		this.cacheDir = new File(cachePath);
	}

	public void init() {
		cacheDir.mkdirs();
	}

	public void start() {
		executor = Executors.newSingleThreadExecutor();
	}

	public void loadImage(final ImageView imageView, final String url) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		});
	}

	private Bitmap load(String url) {
		File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return null;
		}
	}
}
