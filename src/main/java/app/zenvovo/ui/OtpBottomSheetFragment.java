/*
 * Reads an OTP from an SMS through the SMS User Consent API and submits it after a countdown.
 * onCreateView binds the views, creates the consent receiver and enters WAITING_SMS, which starts
 * the consent request. onActivityCreated registers the receiver for SMS_RETRIEVED broadcasts, and
 * onStop or onDismiss unregister it. A result with request code 1021 and RESULT_OK has its digits
 * extracted and moves to SMS_RECEIVED. That state's timer calls otpListener unless
 * autoFillCancelled has been set by a dismissal or from outside.
 */
package app.zenvovo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.payment.api.PaymentStatusContract;
import app.payment.api.SmsConsentReceiver;
import app.sdk.report.EventLogger;

import payment.gateway.R;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Exact digit count the OTP pattern requires.
     */
    public final int otpLength;
    /**
     * Countdown length in seconds before automatic submission.
     */
    public final int timeoutSeconds;
    /**
     * While true, the countdown neither updates its text nor submits; only a newly parsed OTP
     * clears it.
     */
    public boolean autoFillCancelled;
    public TextView otpText;
    public TextView messageText;
    public TextView topLabelText;
    public View loaderView;
    /**
     * Created in onCreateView and cast to SmsConsentReceiver wherever its smsReceiver is needed,
     * so it must exist before onActivityCreated runs.
     */
    public PaymentStatusContract smsConsentController;
    public String otpValue;
    public EventLogger eventLogger;
    public OtpSubmitListener otpListener;

    public OtpBottomSheetFragment(int otpLength, int timeoutSeconds) {
        this.otpLength = otpLength;
        this.timeoutSeconds = timeoutSeconds;
    }

    public final void showState(OtpState state) {
        // Switches on the ordinal, so the case numbers follow the enum order: 0 is WAITING_SMS, 1
        // is TIMED_OUT and 2 is SMS_RECEIVED. Reordering the enum changes this behaviour.
        switch (state.ordinal()) {
            case 0:
                eventLogger.log(Analytics.AnalyticsEvent.OTP_UI_SHOWN, toString(), null);
                messageText.setText(Html.fromHtml("Please click on <b>Allow</b> when prompted to share the OTP."));
                new SmsConsentReceiver();
                // A null sender asks the consent API to accept a message from any number.
                SmsRetriever.getClient(getActivity()).startSmsUserConsent(null);
                return;
            case 1:
                // TIMED_OUT changes nothing on screen.
                return;
            case 2:
                eventLogger.log(Analytics.AnalyticsEvent.OTP_RECEIVED, toString(), null);
                topLabelText.setText("OTP RECEIVED");
                otpText.setText(otpValue);
                // A timer then runs for timeoutSeconds, ticking each second. Example: 5 gives 5000
                // ms, so the text counts down from about 5 and the listener is called once at the
                // end.
                loaderView.setVisibility(View.INVISIBLE);
                // Submits the OTP automatically once the countdown ends, unless cancelled.
                new CountDownTimer(timeoutSeconds * 1000, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!autoFillCancelled) {
                            try {
                                messageText.setText(String.format("Auto filling OTP in %s secs.", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                            } catch (NullPointerException e) {
                                // A NullPointerException while setting the text is printed, and
                                // only that tick's update is lost.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Checked again at the end, because a dismissal during the countdown sets
                        // the flag.
                        if (!autoFillCancelled) {
                            otpListener.onOtpSubmitted(otpValue);
                            eventLogger.log(Analytics.AnalyticsEvent.OTP_UI_SUBMITTED, toString(), null);
                        }
                    }
                }.start();
                return;
            default:
                throw new IllegalStateException("Unexpected value: " + state);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context activity = getActivity();
        SmsConsentReceiver receiver = (SmsConsentReceiver) smsConsentController;
        IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        activity.registerReceiver(receiver.smsReceiver, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            FragmentActivity activity = getActivity();
            // Restarts the consent request right away, so a later SMS can be offered as well.
            SmsRetriever.getClient(activity).startSmsUserConsent(null);
            Bundle extras = data.getExtras();
            String message = extras.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
            assert message != null;
            // The OTP is the first standalone run of exactly otpLength digits.
            Matcher matcher = Pattern.compile("\\b\\d{" + otpLength + "}\\b").matcher(message);
            String otp;
            // Example: with otpLength 6, the text "code 123456 ref 9876543" yields 123456; the
            // seven-digit run fails because \b needs a boundary right after six digits.
            if (matcher.find()) {
                otp = message.substring(matcher.start(), matcher.end());
            } else {
                // No match leaves otpValue empty, and the state stays as it was.
                otp = "";
            }
            otpValue = otp;
            if (!otpValue.isEmpty()) {
                // Clearing the flag re-arms automatic submission after an earlier dismissal or
                // back-to-start navigation.
                autoFillCancelled = false;
                showState(OtpState.SMS_RECEIVED);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cf_otp, container, false);
        otpText = view.findViewById(R.id.otpET);
        messageText = view.findViewById(R.id.notifTV);
        topLabelText = view.findViewById(R.id.topLabel);
        loaderView = view.findViewById(R.id.loader);
        smsConsentController = new SmsConsentReceiver();
        showState(OtpState.WAITING_SMS);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Set first, so a running countdown stops submitting once the sheet is gone.
        autoFillCancelled = true;
        Context activity = getActivity();
        SmsConsentReceiver receiver = (SmsConsentReceiver) smsConsentController;
        try {
            activity.unregisterReceiver(receiver.smsReceiver);
        } catch (Exception e) {
            // the receiver may already be unregistered
        }
        eventLogger.log(Analytics.AnalyticsEvent.OTP_UI_CANCELLED, toString(), null);
    }

    @Override
    public void onStop() {
        super.onStop();
        Context activity;
        SmsConsentReceiver receiver;
        try {
            // A failure while reading the activity or casting the receiver is printed and skips
            // unregistering.
            activity = getActivity();
            receiver = (SmsConsentReceiver) smsConsentController;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            activity.unregisterReceiver(receiver.smsReceiver);
        } catch (Exception e) {
            // the receiver may already be unregistered
        }
    }

    public interface OtpSubmitListener {
        void onOtpSubmitted(String otp);
    }

    public enum OtpState {
        WAITING_SMS,
        TIMED_OUT,
        SMS_RECEIVED
    }
}
