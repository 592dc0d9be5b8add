/*
 * Receives a reader's outcome: a Result on success, or a bare cancel or error signal.
 */
package me.ixberel.barcodesdk.reader;

import me.ixberel.barcodesdk.reader.result.Result;

public interface ReaderListener {
	void onReaderSuccess(Result result);
	void onReaderCancel();
	void onReaderError();
}
