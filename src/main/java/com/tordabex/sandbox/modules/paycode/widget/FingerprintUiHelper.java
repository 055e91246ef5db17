package com.tordabex.sandbox.modules.paycode.widget;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Listens for a fingerprint with FingerprintManager and reports the outcome to the pay-code popup.
 * Without a sensor or an enrolled finger, or once the sensor is locked out, it reports onError() so the
 * popup falls back to the pay code.
 */
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    public interface Callback {
        void onAuthenticated();

        /** Fingerprints can't be used now: use the pay code. */
        void onError();

        /** An error to show; listening has stopped. */
        void onError(CharSequence error);

        /** A finger that does not match. */
        void onAuthenticateFail();
    }

    private final FingerprintManager fingerprintManager;
    private final Callback callback;
    private CancellationSignal cancellationSignal;
    /**
     * Set while stopListening cancels, so the error that the cancel brings back is not passed to
     * the popup.
     */
    private boolean selfCancelled;

    public FingerprintUiHelper(FingerprintManager fingerprintManager, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.callback = callback;
    }

    public boolean isFingerprintAuthAvailable() {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Reports onError() without listening, so the caller gets no further callback for this
        // start.
        if (!isFingerprintAuthAvailable()) {
            callback.onError();
            return;
        }
        // A fresh signal each time, since a cancelled CancellationSignal can't be used again.
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (selfCancelled) {
            return;
        }
        cancellationSignal = null;
        // Lockout means too many failed tries. The popup then goes to the pay code instead of
        // showing the message.
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            callback.onError();
        } else {
            callback.onError(errString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // A mismatch does not end listening, so cancellationSignal stays set for the next try.
        callback.onAuthenticateFail();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Success ends listening. Clearing the signal makes a later stopListening do nothing.
        cancellationSignal = null;
        callback.onAuthenticated();
    }
}
