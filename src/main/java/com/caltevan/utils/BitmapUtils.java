package com.caltevan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Bitmap helpers: Base64 previews, sampled decoding from files, video thumbnails, EXIF rotation
 * and the combined group chat avatar.
 */
public class BitmapUtils {

	// longest side of a preview made by decodeSampledBitmapFromPath
	private static final int PREVIEW_SIZE = 200;
	// longest side of a picture scaled down before upload
	private static final int MAX_UPLOAD_SIZE = 1280;
	// side of the group chat avatar
	private static final int GROUP_AVATAR_SIZE = 150;

	private static BitmapUtils instance;

	public static synchronized BitmapUtils getInstance() {
		if (instance == null) {
			instance = new BitmapUtils();
		}
		return instance;
	}

	// region Base64
	public static Bitmap base64ToBitmap(String base64) {
		if (StringUtil.isNull(base64)) {
			return null;
		}
		try {
			// Malformed Base64 throws IllegalArgumentException and gives null; valid Base64 of
			// bytes that are not an image gives null from decodeByteArray.
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG ignores the quality 100, so the result is lossless and can be large. NO_WRAP leaves
		// out line breaks.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
	}
	// endregion

	/**
	 * Crops the centre square of the bitmap.
	 */
	public static Bitmap getSquaredBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// An already square bitmap is returned itself, not a copy, so recycling the result
		// recycles the input too.
		if (bitmap.getWidth() == bitmap.getHeight()) {
			return bitmap;
		}
		// Example: 300x200 gives size 200, cut at x 50, y 0.
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
	}

	// region Decoding files
	/**
	 * Decodes the picture with a sample size that keeps its longest side near maxSize (not below).
	 */
	public static Bitmap decodeBitmapFromPath(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds pass decodes no pixels. An unreadable file leaves outWidth and outHeight
		// non-positive, and the method returns null.
		BitmapFactory.decodeFile(path, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		if (longest <= 0) {
			return null;
		}
		int sampleSize = 1;
		// Sample sizes are powers of two and stop before the side falls below maxSize. Example:
		// 4000 px with maxSize 1280 gives 2, so 2000 px is decoded and then scaled to 1280.
		// maxSize must be above 0; with 0 the condition always holds.
		while (longest / (sampleSize * 2) >= maxSize) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// decodeFile can return null; scaleDown passes that through.
		return scaleDown(BitmapFactory.decodeFile(path, options), maxSize);
	}

	public static Bitmap decodeSampledBitmapFromPath(String path) {
		return decodeBitmapFromPath(path, PREVIEW_SIZE);
	}

	/**
	 * The picture at most MAX_UPLOAD_SIZE on its longest side, for upload.
	 */
	public static Bitmap getMaxnSizeBitmapFromPath(String path) {
		return decodeBitmapFromPath(path, MAX_UPLOAD_SIZE);
	}

	private static Bitmap scaleDown(Bitmap bitmap, int maxSize) {
		if (bitmap == null) {
			return null;
		}
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest <= maxSize) {
			return bitmap;
		}
		// Example: 2000x1500 with maxSize 1280 gives a scale of 0.64 and 1280x960. Math.max keeps
		// a very thin side from rounding to 0, which createScaledBitmap rejects.
		float scale = (float) maxSize / longest;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}
	// endregion

	// region Video
	/**
	 * The frame of the video at timeMs milliseconds.
	 */
	public static Bitmap createVideoThumbnailByTime(String path, long timeMs) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// getFrameAtTime takes microseconds: 1500 ms becomes 1500000.
			return retriever.getFrameAtTime(timeMs * 1000);
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				// nothing to release
			}
		}
	}

	public static Bitmap createVideoThumbnailByTime(String path, long timeMs, int maxSize) {
		return scaleDown(createVideoThumbnailByTime(path, timeMs), maxSize);
	}
	// endregion

	/**
	 * Turns the picture file upright according to its EXIF orientation and writes it back.
	 */
	public static void setImageDegree(String path) {
		int degree;
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					// Normal, mirrored or missing orientations leave the file untouched.
					return;
			}
		} catch (IOException e) {
			return;
		}
		// Decoded at full size with no sampling, so large photos need the whole pixel buffer in
		// memory.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		FileOutputStream out = null;
		try {
			// Opening the stream empties the file first; if compress fails, the file stays
			// incomplete.
			out = new FileOutputStream(path);
			// The file is always rewritten as JPEG, and compress writes no EXIF. The orientation
			// tag is gone, so a second call leaves the file as it is.
			rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			MLog.e(BitmapUtils.class.getSimpleName(), e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// already written
				}
			}
		}
	}

	/**
	 * Draws up to three member avatars overlapping each other diagonally on one square.
	 */
	public static Bitmap generateOverlapingGroupChatAvatar(List<Bitmap> bitmaps) {
		int count = Math.min(3, bitmaps.size());
		// Integer math: items are 100 px on a 150 px square.
		int itemSize = GROUP_AVATAR_SIZE * 2 / 3;
		// Example: 3 items give step 25 and offsets 0, 25, 50; 2 give 0 and 50; 1 gives one item
		// at the top left. An empty list gives a blank transparent square.
		int step = count > 1 ? (GROUP_AVATAR_SIZE - itemSize) / (count - 1) : 0;

		Bitmap result = Bitmap.createBitmap(GROUP_AVATAR_SIZE, GROUP_AVATAR_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint border = new Paint();
		border.setColor(Color.WHITE);
		for (int i = 0; i < count; i++) {
			Bitmap item = getSquaredBitmap(bitmaps.get(i));
			if (item == null || item.isRecycled()) {
				// A skipped item leaves an empty gap at its offset; later items keep their places.
				continue;
			}
			int offset = i * step;
			// The white square is 1 px wider on each side and drawn first, so it frames each
			// avatar over the one below.
			canvas.drawRect(offset - 1, offset - 1, offset + itemSize + 1, offset + itemSize + 1, border);
			canvas.drawBitmap(Bitmap.createScaledBitmap(item, itemSize, itemSize, true), offset, offset, null);
		}
		return result;
	}

	// region Async decoding of Base64 previews
	/**
	 * Decodes the Base64 preview off the main thread, keeps it in the ImageController memory cache
	 * under the preview string when addToCache, and shows it scaled to width x height.
	 */
	public DecodePictureAsync decodePictureAsync(String base64, ImageView imageView, int width, int height, boolean addToCache) {
		DecodePictureAsync task = new DecodePictureAsync(base64, imageView, width, height, addToCache);
		// execute runs these tasks one after another on AsyncTask's serial executor.
		task.execute();
		return task;
	}

	/**
	 * Decodes the Base64 preview off the main thread at its own size, caches it and shows it.
	 */
	public DecodePictureAsync decodeToSetBitmapPictureAsync(String base64, ImageView imageView) {
		// Width and height of 0 keep the decoded size, because scaling needs both above 0.
		return decodePictureAsync(base64, imageView, 0, 0, true);
	}

	public static class DecodePictureAsync extends AsyncTask<Void, Void, Bitmap> {
		private final String base64;
		private final WeakReference<ImageView> imageViewReference;
		private final int width;
		private final int height;
		private final boolean addToCache;

		DecodePictureAsync(String base64, ImageView imageView, int width, int height, boolean addToCache) {
			this.base64 = base64;
			// Weak, so the task never keeps the view alive; the view may be gone when decoding
			// ends.
			this.imageViewReference = new WeakReference<>(imageView);
			this.width = width;
			this.height = height;
			this.addToCache = addToCache;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = base64ToBitmap(base64);
			// Scales to exactly width x height and does not keep the aspect ratio.
			if (bitmap != null && width > 0 && height > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null || isCancelled()) {
				return;
			}
			if (addToCache) {
				// The key is the Base64 text alone, not the size, so decodes of one preview at
				// different sizes share one entry and the last one stays.
				ImageController.addToMemory(base64, bitmap);
			}
			ImageView imageView = imageViewReference.get();
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
	// endregion
}
