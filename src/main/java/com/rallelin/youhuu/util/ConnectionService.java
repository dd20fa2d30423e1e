/*
 * Probes internet reachability on a repeating timer and reports each result to a static callback.
 * onStartCommand reads the interval and replaces any running timer with a new one. Each tick
 * passes through triggerNetworkCheck and isNetworkAvailable to start a fresh InternetCheckTask,
 * which makes an HTTP request off the main thread. onPostExecute then reports on the main thread
 * through mConnectionServiceCallback, which must be assigned before the first probe finishes.
 */
package com.rallelin.youhuu.util;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectionService extends Service {
    /**
     * Static, so a screen can register without binding to the service; one listener is shared by
     * every instance and every tick.
     */
    public static ConnectionCallback mConnectionServiceCallback;
    private Timer mTimer = null;

    private int interval;

    public static String TAG_INTERVAL = "interval";
    public interface ConnectionCallback{
        public void hasInternetConnection();
        public void hasNoInternetConnection();
    }


    @Override
    public void onDestroy(){
        // Stops the periodic checks. The timer exists only once onStartCommand has run.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Falls back to 10 seconds when the extra is absent or the intent is null, which happens
        // when the system restarts the service.
        interval = intent != null ? intent.getIntExtra(TAG_INTERVAL,10) : 10;
        // Cancels the earlier schedule so that repeated starts do not stack several timers firing
        // in parallel.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // A delay of 0 runs the first check at once, and the period is in milliseconds: an
        // interval of 10 gives a check every 10000 ms.
        mTimer.scheduleAtFixedRate(new ConnectionCheckTimerTask(),0,interval*1000);
        return super.onStartCommand(intent, flags, startId);
    }

    class ConnectionCheckTimerTask extends TimerTask{
        @Override
        public void run() {
            // Runs on the Timer's own thread and only hands work on to a new AsyncTask.
            triggerNetworkCheck(ConnectionService.this);
        }
    }

    static void triggerNetworkCheck(ConnectionService service) {
        service.isNetworkAvailable();

    }

    private void isNetworkAvailable() {
        // A new task is created on every tick because an AsyncTask instance can be executed only
        // once.
        new InternetCheckTask().execute();
    }

    class InternetCheckTask extends AsyncTask<String, String, String> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the write visible
         * on the main thread.
         */
        boolean isConnectedInternet = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            try {

                URL url = new URL("http://www.google.com");
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                urlConnection.setRequestProperty("User-Agent", "Test");
                urlConnection.setRequestProperty("Connection", "close");
                urlConnection.setConnectTimeout(3000);
                urlConnection.setReadTimeout(4000);
                urlConnection.connect();
                // Only an exact 200 counts as online. Any other status code is reported as no
                // connection.
                isConnectedInternet = (urlConnection.getResponseCode() == 200);
            } catch (IOException e) {
                // Timeouts arrive as IOException subclasses, so a stalled network ends up here as
                // offline.
                isConnectedInternet = false;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // Callers ignore the returned string; onPostExecute reads the field instead.
            return isConnectedInternet + "";
        }

        @Override
        protected void onPostExecute(String result) {
            if (isConnectedInternet) {
                mConnectionServiceCallback.hasInternetConnection();
            }else{
                mConnectionServiceCallback.hasNoInternetConnection();
            }

        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }
}
