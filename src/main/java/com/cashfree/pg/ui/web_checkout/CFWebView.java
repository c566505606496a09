package com.cashfree.pg.ui.web_checkout;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.webkit.WebView;

import app.analytics.Analytics;
import app.sdk.report.EventLogger;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Set;

import resources.checkout.web.R;

/**
 * UI host to render web pages and javacsript.
 */
public class CFWebView extends WebView {
    /**
     * @var HIDE_HEADER Parameter name to pass in webview postData
     */
    public static final String HIDE_HEADER = "hideHeader";
    /**
     * @var HIDE_HEADER_TRUE Parameter value for HIDE_HEADER
     */
    public static final String HIDE_HEADER_TRUE = "1";
    /**
     * @var APP_VERSION Parameter name for app version
     */
    public static final String APP_VERSION = "appVersion";
    /**
     * @var FB Form param prefix indicating field should not be posted in the form
     */
    public static final String FB = "_fb";
    /**
     * @var CF_PAYMENT_JS_INTERFACE Name of global variable to refer js interface
     */
    public static final String CF_PAYMENT_JS_INTERFACE = "PaymentJSInterface";
    public String actionTemplate = "";
    /**
     * @var templateAvailable Flag to check if actionTemplate has been injected or not
     */
    public boolean templateAvailable;
    public String pendingUrl = "";
    /**
     * @var eventLog Logs events in webview for analytics reporting
     */
    public EventLogger eventLog;


    /**
     * Static setter that returns the value it stored.
     */
    public static boolean setTemplateAvailable(CFWebView webView, boolean available) {
        webView.templateAvailable = available;
        return available;
    }

     public boolean isTemplateAvailable() {
        Log.d("CFWebView", "actionTemplateAvailable :" + templateAvailable);
        return templateAvailable;
    }

    public void setPaymentEventLog(EventLogger eventLogger) {
        eventLog = eventLogger;
    }

    /**
     * The event is logged even below KitKat, where no script runs. JSONObject.quote escapes the
     * id, e.g. abc gives loginTriggered("abc").
     */
    public void loginTriggered(final String customerId) {
        eventLog.log(Analytics.AnalyticsEvent.NB_LOGIN_TRIG, this.toString(), null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String script = " loginTriggered(" + JSONObject.quote(customerId) + ");";
            evaluateJavascript(script, null);
        }
    }

    public void setCustomerID(final String customerId, final String pendingUrl) {
        // Nothing is sent for an empty id or below KitKat. A null id throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && !customerId.isEmpty()) {
            eventLog.log(Analytics.AnalyticsEvent.SET_SAVED_CUST_ID, this.toString(), null);
            evaluateJavascript(" handleCustId(" + JSONObject.quote(customerId) + ", "
                    + JSONObject.quote(pendingUrl) + ");", null);
          }
    }

    /**
     * Fills the raw form template, whose first %s takes the endpoint and whose second takes the
     * hidden inputs, then loads it.
     */
    public static void loadPaymentForm(CFWebView webView, HashMap formParams) {
        String endpoint;

        // Only the exact value PROD selects production. Anything else, including null, uses the
        // test endpoint.
        if ("PROD".equals(formParams.get("stage"))) {
            endpoint = webView.getContext().getText(R.string.endpoint_prod).toString();
        } else {
            endpoint = webView.getContext().getText(R.string.endpoint_test).toString();
        }

        // load the html file out of the res/raw/ folder
           InputStream inputStream = webView.getResources().openRawResource (R.raw.cashfree_pay_form);

           // convert the file to a string
           StringBuilder everything = new StringBuilder();
           try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
               String line;
               // Lines are joined without separators, so line breaks in the template are lost.
               while((line = br.readLine()) != null) {
                   everything.append(line);
               }
           } catch (IOException e) {
               // keep what was read so far
           }
           String fileContent = everything.toString();

           StringBuilder builder = new StringBuilder();
           Set<String> keys = formParams.keySet();

           for (String key: keys) {
               // Keys starting with _fb are not posted. Keys and values are HTML-escaped, e.g. a&b
               // becomes a&amp;b, and a null value becomes "null".
               if (!key.startsWith(FB)) {
                   builder.append(
                        String.format("<input type=\"hidden\" name=\"%s\" value=\"%s\"/>",
                        TextUtils.htmlEncode(key),
                        TextUtils.htmlEncode(String.valueOf(formParams.get(key))))
                   );
               }
           }

           // hideHeader=1 and appVersion=1.5.1 always follow the caller's fields.
           builder.append(
               String.format("<input type=\"hidden\" name=\"%s\" value=\"%s\"/>",
                       HIDE_HEADER, HIDE_HEADER_TRUE))
            .append(String.format("<input type=\"hidden\" name=\"%s\" value=\"%s\"/>",
                       APP_VERSION, "1.5.1"));

        // Any other % in the template must be written as %%, or String.format throws or misplaces
        // the arguments.
        fileContent = String.format(fileContent, endpoint, builder.toString());

        Log.d("CFWebView", "Form " + fileContent);
        // The page is loaded with an empty base URL, so it has no origin to resolve relative links
        // against.
        webView.loadDataWithBaseURL("", fileContent, "text/html", Xml.Encoding.UTF_8.name(),"");
    }

    public CFWebView(Context context) {
        super(context);
    }

    public CFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CFWebView(Context context,
                     AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CFWebView(Context context,
                     AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CFWebView(Context context,
                     AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }
}
