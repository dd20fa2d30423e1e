/*
 * Downloads a URL on a background thread into a file named by `name` in the app's external cache
 * directory. On the UI thread it then stores that file name in preferences under a key chosen by
 * `from`. doInBackground returns "done" or "failed", and only "done" writes the preference, so a
 * failed download leaves the stored name unchanged.
 */
package com.rallelin.youhuu.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<Void, Void, String>
{
Context context;
String urls,name,from;
ProgressDialog mProgressDialog;
PreferenceStore preferencesStorage;

    public  FileDownloadTask(Context context,String urls,String name,String from) {

this.context=context;
        this.urls = urls;
        this.name = name;
this.from=from;
        preferencesStorage = new PreferenceStore(context);
    }

    @Override
    protected void onPreExecute() {

    }
    @Override
    protected String doInBackground(Void... params) {
        try {
            URL url = new URL(urls);
            // The connection is wrapped by Firebase Performance so that the request's network
            // timing is recorded.
            HttpURLConnection c = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();
            // getExternalCacheDir can return null when shared storage is unavailable. The
            // resulting exception is caught below and reported as "failed".
            String PATH = context.getExternalCacheDir().toString();
            File file = new File(PATH);
            File outputFile = new File(file, name);

            // Opening the stream truncates any existing file with the same name.
            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream is = null;
            // The finally block closes both streams and disconnects even if reading throws. The
            // exception still reaches the outer catch and yields "failed".
            try {
                is = c.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
            } finally {
                fos.close();
                if (is != null) {
                    is.close();
                }
                c.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "failed";
        }

        return "done";
    }

    @Override
    protected void onPostExecute(String result) {

        if (result.equals("done"))
        {
            // A `from` of "vo" stores the name under VO_FILE_NAME. Any other value stores it under
            // SPLASH_FILE_NAME.
            if (from.equals("vo"))
            {
                preferencesStorage.saveStringData(AppConstants.VO_FILE_NAME, name);
            }
            else
            {
                preferencesStorage.saveStringData(AppConstants.SPLASH_FILE_NAME, name);
            }
        }

    }

}
