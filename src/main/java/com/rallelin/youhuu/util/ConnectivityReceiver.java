/*
 * Reports network status to a static ConnectivityListener in two stages. onReceive, on a
 * broadcast, and isConnected, called directly, first ask ConnectivityManager for an active
 * network. Without one, the listener hears (false, false) at once. With one, a
 * ConnectivityInternetCheckTask makes an HTTP request and later reports (true, whether it got
 * 200). connectionType and manualCheck answer synchronously without any request, using the
 * application context from MyApplication.getInstance().
 */
package com.rallelin.youhuu.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Static and shared by every receiver instance. Each call site checks it for null, so results
     * are dropped while no listener is set.
     */
    public static ConnectivityListener connectivityReceiverListener;

    public static String connectionType() {
        // "None" is returned when there is no active network, when neither mobile nor Wi-Fi
        // reports connected or connecting, or when anything throws.
        String networkName = "None";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    boolean isCarrier = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
                    boolean isWiFi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
                    // Mobile is tested first, so a device with both mobile and Wi-Fi up reports
                    // "MobileData".
                    if (isCarrier) {
                        networkName = "MobileData";
                    } else if (isWiFi) {
                        networkName = "WIFI";
                    }
                }
            }
        } catch (Exception e) {

        }

        return networkName;
    }

    /**
     * Says only that some network is connected or connecting, not that the internet is reachable.
     * It sends no request, so it can run on the main thread.
     */
    public static boolean manualCheck() {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;

        }
        return isConnected;
    }

    /**
     * Same flow as onReceive but using the application context, so the check can be triggered
     * without a broadcast. The result comes later through the listener, not as a return value.
     */
    public void isConnected() {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance()
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;
        }
        if (isConnected){
            // A new task is needed each time because an AsyncTask instance runs only once.
            new ConnectivityInternetCheckTask().execute();
        } else{
            if (connectivityReceiverListener != null) {
                // The second argument is false because no HTTP check was attempted.
                connectivityReceiverListener.onNetworkConnectionChanged(isConnected, false);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is treated as
        // disconnected.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;
        }
        if (isConnected) {
            new ConnectivityInternetCheckTask().execute();
        } else {
            if (connectivityReceiverListener != null) {
                connectivityReceiverListener.onNetworkConnectionChanged(isConnected, false);
            }
        }
    }

    public interface ConnectivityListener {
        /**
         * isConnected means an active network exists; internetcheck means the HTTP request
         * returned 200. The combinations sent are (false,false), (true,false) and (true,true).
         */
        void onNetworkConnectionChanged(boolean isConnected, boolean internetcheck);
    }

    private class ConnectivityInternetCheckTask extends AsyncTask<String, String, String> {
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
                // Any status other than 200, or an exception below, leaves the internet flag
                // false.
                isConnectedInternet = (urlConnection.getResponseCode() == 200);
            } catch (IOException e) {
                isConnectedInternet = false;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return isConnectedInternet + "";
        }

        @Override
        protected void onPostExecute(String result) {
            if (connectivityReceiverListener != null) {
                // The first argument is always true because the task is only started after an
                // active network was found.
                connectivityReceiverListener.onNetworkConnectionChanged(true, isConnectedInternet);
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }
}
