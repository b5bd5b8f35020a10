/*
 * Keeps a screen-sized ARGB_8888 bitmap and copies the current frame of a TextureView into it on
 * request, acting as a RenderTarget. The constructor reads the display size, allocates the bitmap
 * and posts CreateTextureViewRunnable to the UI thread. When the SurfaceTexture becomes available
 * it is wrapped in a Surface and every registered RenderTargetListener is notified. The ready flag
 * is set on each frame update and cleared by getBitmap, so isReady reports whether a new frame
 * arrived since the last copy.
 */
package eldetia.game.browser.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

public final class VideoTexture implements TextureView.SurfaceTextureListener, RenderTarget {
	TextureView texture;
	Surface surface;
	private boolean ready;
	int width, height;
	Context context;
	private ArrayList listeners = new ArrayList();
	Bitmap bitmap;
	
	AbsoluteLayout layout = null;

	/**
	 * The context must be an Activity, because this constructor and dispose cast it in order to
	 * post work to the UI thread.
	 */
	public VideoTexture(Context context,AbsoluteLayout layout) {
		this.context = context;
		this.layout = layout;
		ready = false;
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics metrics = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(metrics);  
		
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		// Four bytes per pixel, so a 1080 by 1920 display gives about 8.3 MB.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		((Activity) this.context).runOnUiThread(new CreateTextureViewRunnable(this,this));
	}

	@Override
	public void dispose() {
		Log.i("LayaVideo", "[Debug][Video] dispose");
		((Activity) context).runOnUiThread(new DisposeRunnable(this));
	}

	@Override
	public void setPlayState(int state) {
	}

	@Override
	public void addListener(RenderTargetListener l) {
		this.listeners.add(l);
	}

	@Override
	public void setVolumeLevel(int level) {
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public Bitmap getBitmap() {
		// Cleared before the copy, so a frame that arrives during or after it sets the flag again.
		ready = false;
		texture.getBitmap(bitmap);
		return bitmap;
	}

	@Override
	public void setWidth(int w) {
		// A new bitmap is allocated only on a real change, and it uses the current height; calling
		// setWidth and then setHeight with new values allocates twice.
		if(width != w){
			width = w;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
	}
	
	@Override
	public Surface getSurface() {
		return surface;
	}

	@Override
	public void setHeight(int h) {
		if(height != h) {
			height = h;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		this.surface = new Surface(surfaceTexture);
		this.ready = true;
		for (int i = 0; i < this.listeners.size(); i++) {
			RenderTargetListener listener = (RenderTargetListener) this.listeners.get(i);
			listener.onRenderTargetCreated();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		ready = true;
	}

}
