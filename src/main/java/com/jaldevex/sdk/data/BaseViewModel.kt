package com.jaldevex.sdk.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import api.ApiClient

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Looked up once per view model from the application, but reassignable.
     */
    var apiService = ApiClient.getInstance(application).apiService
}
