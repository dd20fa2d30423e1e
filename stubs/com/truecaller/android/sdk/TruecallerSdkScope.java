// Stand-in for the Truecaller SDK (com.truecaller.android.sdk), not served by Maven Central: the
// settings of the Truecaller sign-in screen, and the callback that hears the result.
package com.truecaller.android.sdk;

import android.content.Context;

public class TruecallerSdkScope {

    final ITrueCallback callback;

    private TruecallerSdkScope(ITrueCallback callback) {
        this.callback = callback;
    }

    /** The look of the consent screen; the stand-in never shows it, so the settings are not kept. */
    public static class Builder {
        private final ITrueCallback callback;

        public Builder(Context context, ITrueCallback callback) {
            this.callback = callback;
        }

        public Builder consentMode(int consentMode) {
            return this;
        }

        public Builder consentTitleOption(int option) {
            return this;
        }

        public Builder footerType(int footerType) {
            return this;
        }

        public Builder sdkOptions(int sdkOptions) {
            return this;
        }

        public Builder buttonColor(int color) {
            return this;
        }

        public Builder buttonTextColor(int color) {
            return this;
        }

        public Builder loginTextPrefix(int prefix) {
            return this;
        }

        public Builder loginTextSuffix(int suffix) {
            return this;
        }

        public Builder ctaTextPrefix(int prefix) {
            return this;
        }

        public Builder buttonShapeOptions(int options) {
            return this;
        }

        public Builder privacyPolicyUrl(String url) {
            return this;
        }

        public Builder termsOfServiceUrl(String url) {
            return this;
        }

        public TruecallerSdkScope build() {
            return new TruecallerSdkScope(callback);
        }
    }
}
