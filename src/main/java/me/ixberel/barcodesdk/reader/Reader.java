/*
 * Entry point for decoding. read applies a configure dict to the shared Config, then starts either
 * the album reader or the camera reader with the stored listener. readImage instead decodes a
 * Bitmap directly and returns the result.
 */
package me.ixberel.barcodesdk.reader;

import android.graphics.Bitmap;
import android.util.Log;

import me.ixberel.barcodesdk.common.Config;
import me.ixberel.barcodesdk.reader.album.AlbumReader;
import me.ixberel.barcodesdk.reader.album.ImageReader;
import me.ixberel.barcodesdk.reader.capture.CaptureReader;
import me.ixberel.barcodesdk.reader.result.Result;

import org.appcelerator.kroll.KrollDict;

public class Reader {
	
	private static final String TAG = Reader.class.getSimpleName();
	private ReaderListener mReaderListener;
	/**
	 * Shared with every other Reader, since getInstance returns one object.
	 */
	private Config config = Config.getInstance();
	
	/**
	 * Set this before read, which hands the same listener to whichever reader it creates.
	 */
	public void setReaderListener(ReaderListener readerListener) {
		this.mReaderListener = readerListener;
	}
	
	public Reader() {
		
	}
	
	public Result readImage(Bitmap image) {
		ImageReader imageReader = new ImageReader();
		
		return imageReader.read(image);
	}
	
	public void read(KrollDict args) {
		
		Log.i(TAG, "try to read , args ===> " + args);

		// Must run before the check below, because the source type tested there comes from these
		// args or, if they lack it, from an earlier scan.
		this.config.updateConfig(args);
		
		if(config.sourceType.equals(Config.SourceType.Album)) {
			Log.i(TAG, "try to scan image use album reader ");
			
			AlbumReader reader = new AlbumReader();
			reader.setReaderListener(mReaderListener);
			
			reader.read(args);
		}
		else {
			// Camera and the default Unknown source type both reach this branch.
			Log.i(TAG, "try to scan image use capture reader ");
			CaptureReader captureReader = new CaptureReader();
			captureReader.setReaderListener(mReaderListener);
			
			captureReader.read(args);
		}
		
	}
}
