/*
 * Copies a gzip-compressed asset to a file path on a background thread and reports the outcome
 * through a React Native promise. The bridged method starts a thread that calls run. run clears
 * any leftover temp file, checks the asset name against the root asset listing, inflates the asset
 * into the temp file, then moves that file over the destination. Each stage throws its own private
 * IOException subclass, and the thread turns that type into a rejection code.
 */
package me.ixberel

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.GZIPInputStream

/**
 * Native module that streams a gzipped JS bundle shipped in assets/
 * to a writable path on the local filesystem.
 *
 * Contract:
 *   - Opens assets/<assetName> via AssetManager
 *   - GZIPInputStream decompresses incrementally, 64 KiB chunks
 *   - Writes to `<dest>.tmp` then atomic-renames to `<dest>`
 *   - Resolves the promise with null after the rename
 *   - Rejects with SEED_BUNDLE_MISSING / SEED_WRITE_FAILED /
 *     SEED_RENAME_FAILED / SEED_DECOMPRESS_ERROR
 */
class SeedDecompressorModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript looks the module up in NativeModules under this string.
     */
    override fun getName(): String = "SeedDecompressor"

    @ReactMethod
    fun gunzipBundledAssetToPath(assetName: String, destinationPath: String, promise: Promise) {
        // Decompress on a background thread.
        Thread {
            try {
                // The promise is resolved only after run returns, which happens only once the move
                // has succeeded.
                run(assetName, destinationPath)
                promise.resolve(null)
            } catch (e: BundleMissingException) {
                // The three private exception types extend IOException, so these catches must stay
                // above the IOException catch or they become unreachable.
                promise.reject("SEED_BUNDLE_MISSING", e.message, e)
            } catch (e: WriteFailedException) {
                promise.reject("SEED_WRITE_FAILED", e.message, e)
            } catch (e: RenameFailedException) {
                promise.reject("SEED_RENAME_FAILED", e.message, e)
            } catch (e: IOException) {
                promise.reject("SEED_DECOMPRESS_ERROR", e.message ?: "I/O error", e)
            } catch (e: Exception) {
                // Catches non-I/O failures such as runtime exceptions, so the promise still gets a
                // rejection.
                promise.reject("SEED_DECOMPRESS_ERROR", e.message ?: "Unknown error", e)
            }
        }.start()
    }

    private fun run(assetName: String, destinationPath: String) {
        val destFile = File(destinationPath)
        val tmpFile = File(destinationPath + ".tmp")

        // Clean up any stale partial from a prior attempt
        if (tmpFile.exists()) {
            // The result of delete is not checked; if it fails, FileOutputStream later truncates
            // the file anyway.
            tmpFile.delete()
        }

        // Verify the asset exists so a missing bundle gets its own error code
        val assetList = try {
            // list("") names only top-level entries, so an assetName containing a subdirectory
            // path is reported as missing.
            reactApplicationContext.assets.list("") ?: emptyArray()
        } catch (e: IOException) {
            // A listing failure counts as an empty listing, so it surfaces as SEED_BUNDLE_MISSING
            // rather than an I/O error.
            emptyArray<String>()
        }
        if (!assetList.contains(assetName)) {
            throw BundleMissingException("Bundle asset not found: $assetName")
        }

        // Stream: asset -> GZIPInputStream -> FileOutputStream(tmp)
        try {
            reactApplicationContext.assets.open(assetName).use { inputStream ->
                GZIPInputStream(inputStream, CHUNK_SIZE).use { gz ->
                    FileOutputStream(tmpFile).use { out ->
                        val buf = ByteArray(CHUNK_SIZE)
                        var n: Int
                        // read returns -1 at the end of the inflated data; also stores the count
                        // in n before the comparison, so the body writes exactly that many bytes.
                        while (gz.read(buf).also { n = it } >= 0) {
                            out.write(buf, 0, n)
                        }
                        // Forces the bytes to storage before the move, so the renamed file does
                        // not depend on data still held only in kernel buffers.
                        out.fd.sync()
                    }
                }
            }
        } catch (e: IOException) {
            // A corrupt gzip stream also lands here, so it is reported as SEED_WRITE_FAILED, not
            // SEED_DECOMPRESS_ERROR.
            tmpFile.delete()
            throw WriteFailedException("Stream decompression failed: ${e.message}")
        }

        // Atomic rename where supported
        try {
            try {
                // REPLACE_EXISTING lets an earlier bundle at the destination be overwritten.
                Files.move(
                    tmpFile.toPath(),
                    destFile.toPath(),
                    StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING
                )
            } catch (e: AtomicMoveNotSupportedException) {
                // Fall back to a plain replacing move
                Files.move(
                    tmpFile.toPath(),
                    destFile.toPath(),
                    StandardCopyOption.REPLACE_EXISTING
                )
            }
        } catch (e: IOException) {
            tmpFile.delete()
            throw RenameFailedException("Could not move ${tmpFile.path} to $destinationPath: ${e.message}")
        }
    }

    companion object {
        /**
         * 64 * 1024 = 65536 bytes, used for both the inflater's input buffer and the copy buffer.
         */
        private const val CHUNK_SIZE = 64 * 1024
    }

    private class BundleMissingException(message: String) : IOException(message)
    private class WriteFailedException(message: String) : IOException(message)
    private class RenameFailedException(message: String) : IOException(message)
}
