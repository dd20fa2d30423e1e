/*
 * Gives each subclass view model an API service built from the application.
 */
package com.jaldevex.sdk.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.network.api.WiseApiClient

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    var apiService = WiseApiClient.getInstance(application).getApiService()
}
