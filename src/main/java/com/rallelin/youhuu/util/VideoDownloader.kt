package com.rallelin.youhuu.util

import android.content.Context
import android.net.Uri
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Caches videos in the app's private files directory, keyed by the last path segment of the URL.
 */
class VideoDownloader(private val context: Context) {

    // Function to get the local file name from the video URL
    private fun getFileNameFromUrl(videoUrl: String): String {
        return videoUrl.substringAfterLast("/")
    }

    // Function to check if the video file exists locally
    private fun getLocalUriIfExists(videoUrl: String): Uri? {
        val fileName = getFileNameFromUrl(videoUrl)
        val file = File(context.filesDir, fileName)
        return if (file.exists()) Uri.fromFile(file) else null
    }

    // Function to get the local URI or trigger download if not present
    fun getVideoLocalUri(videoUrl: String): Uri {
        val localUri = getLocalUriIfExists(videoUrl)
        if (localUri == null) {
            // If local file doesn't exist, start background download
            GlobalScope.launch {
                downloadVideo(videoUrl)
            }
        }
        // Return the local URI if available, otherwise return the remote URL
        return localUri ?: Uri.parse(videoUrl)
    }

    // Function to download the video in the background
    private suspend fun downloadVideo(videoUrl: String) = withContext(Dispatchers.IO) {
        val fileName = getFileNameFromUrl(videoUrl)
        val file = File(context.filesDir, fileName)

        // Checked again because an earlier launch for the same URL may already have written the
        // file.
        if (file.exists()) {
            return@withContext Uri.fromFile(file)
        }

        try {
            val url = URL(videoUrl)
            val outputFile = File(context.filesDir, fileName)
            val tempFile = File.createTempFile("video", ".part", context.filesDir)
            try {
                val inputStream = FirebasePerfUrlConnection.openStream(url)
                inputStream.use { input ->
                    tempFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
                if (!tempFile.renameTo(outputFile)) {
                    throw IOException("Could not move downloaded video into place")
                }
                Uri.fromFile(outputFile)
            } finally {
                tempFile.delete()
            }
        } catch (e: IOException) {
            // On IOException the error is only logged, and the next call starts another download.
            e.printStackTrace()
        }
    }
}
