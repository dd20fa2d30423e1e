/*
 * Checks whether every permission in list is granted to activity and, if not, leads the user
 * toward granting them. checkPermissions shows a dialog whose OK button calls requestPermissions,
 * which first asks the system for the whole list and on later calls either asks again or opens the
 * app's settings screen. processPermissionsResult turns the system's grant results into one yes or
 * no.
 */
package com.rallelin.youhuu.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionChecker(val activity: Activity, val list: List<String>, val code: Int) {
    /**
     * Returns the first permission, in list order, that is denied, or an empty string when none
     * is.
     */
    private fun deniedPermission(): String {
        for (permission in list) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                return permission
            }
        }
        return ""
    }

    // Sum of the permission states; anything other than zero means at least one is denied
    private fun isPermissionsGranted(): Int {
        var counter = 0
        for (permission in list) {
            counter += ContextCompat.checkSelfPermission(activity, permission)
        }
        return counter
    }

    /**
     * Set by the first request and kept only for this instance's lifetime; after that, a denied
     * permission with no rationale to show leads to the settings screen instead of another prompt.
     */
    private var requested = false

    private fun requestPermissions() {
        val deniedPermission = deniedPermission()
        if (!requested || ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPermission)) {
            requested = true
            ActivityCompat.requestPermissions(activity, list.toTypedArray(), code)
        } else {
            // No rationale to show: send the user to the app's settings screen
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }
    }

    private fun showAlert() {
        val alertDialog = AlertDialog.Builder(activity)
        alertDialog.setTitle("Need permission(s)")
        alertDialog.setMessage("Some permissions are required to do the task.")
        alertDialog.setPositiveButton("OK") { _, _ -> requestPermissions() }
        alertDialog.setNeutralButton("Cancel", null)
        val alert = alertDialog.create()
        alert.show()
    }

    fun checkPermissions() {
        if (isPermissionsGranted() != PackageManager.PERMISSION_GRANTED) showAlert()
    }

    fun processPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        var result = 0
        // Each entry is zero when granted and negative when denied, so any denial makes the sum
        // nonzero; an empty array leaves the sum at zero, and the method returns true.
        if (grantResults.isNotEmpty()) for (item in grantResults) result += item
        return result == PackageManager.PERMISSION_GRANTED
    }
}
