/*
 * Hosts a WebView that loads a camera-control web page from the intent's URL. It also implements
 * the presenter's view interface for progress dialogs, snackbars and navigation. Calls from the
 * page reach WebAppInterface through the JavaScript bridge, then go to the presenter, which calls
 * back into this activity. Calls from the native side to the page are made by posting
 * "javascript:" URLs that call AndroidInterface functions. The WebView and the headset preview
 * state manager are static fields, so the static nested bridge can reach them; both are set in
 * onCreate, so the bridge depends on onCreate having run.
 */
package net.lanlavia.app.cameracontrol.webcontrol.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.R;
import net.lanlavia.app.cameracontrol.Config;
import net.lanlavia.app.cameracontrol.HeadsetPreviewStateManager;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.app.cameracontrol.utils.NativeConfig;
import net.lanlavia.app.cameracontrol.webcontrol.WebControlPresenter;
import net.lanlavia.app.cameracontrol.webcontrol.WebControlView;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.liveeventdetails.impl.LiveEventDetailsActivity;
import net.lanlavia.app.liveeventsetup.impl.LiveEventDetailsSetupActivity;
import net.lanlavia.app.signin.impl.LoginActivity;
import net.lanlavia.app.utils.Utils;
import net.lanlavia.app.utils.ui.ProgressDialogHelper;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

public class WebControlActivity extends BaseActivity implements WebControlView {

    private static final String TAG = WebControlActivity.class.getName();

    public static final String JAVASCRIPT_INTERFACE_NAME = "Android";

    public static final String USER_AGENT_STRING = "LanlaVia_Android_MobileApp";

    public static final String EVENT_OBJ_EXTRA = "EVENT_OBJ_EXTRA";

    @BindView(R.id.closeButton)
    ImageView closeButton;

    @BindView(R.id.webview_parent)
    ConstraintLayout webviewParent;

    @BindView(R.id.snackBarView)
    FrameLayout snackBarView;

    /**
     * Static so the static nested WebAppInterface can post to it; it is set in onCreate and
     * cleared in cleanupWebView.
     */
    private static WebView mWebview;

    private WebControlPresenter mPresenter;

    private ProgressDialog mProgress;

    /**
     * Starts as an empty disposable, so disposing it before the timer is set up does nothing.
     */
    private Disposable mDisposable = Disposables.empty();

    private CameraDataAccessor mDataAccessor;

    private Snackbar mSnackBar;

    private WebAppInterface webAppJSInterface;

    private AlertDialog liveEventCreateProgressDialog;

    /**
     * Static for the same reason as mWebview; it holds the Application cast to the state manager,
     * which records when a headset preview was clicked.
     */
    static HeadsetPreviewStateManager headsetPreviewStateManager;

    /**
     * Removes the bridge, detaches the WebView from its parent and then destroys it. Nulling the
     * static field afterwards makes repeated calls do nothing.
     */
    private void cleanupWebView() {
        if (mWebview != null) {
            mWebview.removeJavascriptInterface(JAVASCRIPT_INTERFACE_NAME);
            webviewParent.removeAllViews();
            mWebview.destroy();
            mWebview = null;
        }
    }

    /**
     * Only one progress dialog is kept: a showing one is dismissed before being replaced, so a new
     * label never stacks a second dialog on top.
     */
    private void createProgressDialogAndShow(final String label) {
        if (mProgress != null) {
            //shouldn't show 2 at same time
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
        mProgress = ProgressDialogHelper.create(this, label);
        mProgress.setCancelable(false);
        mProgress.show();

    }

    /**
     * Starts the screen for a result without event data; the URL goes straight into the intent
     * extras.
     */
    public static void startActivity(Activity parent, String url, int requestCode) {

        WebControlActivity.startActivity(parent, null, url, requestCode);
    }

    /**
     * Passes -1 as the request code, so the private overload calls plain startActivity and no
     * result is expected.
     */
    public static void startActivity(Activity parent, EventData eventData, String url) {

        WebControlActivity.startActivity(parent, eventData, url, -1);
    }

    private static void startActivity(Activity parent, EventData eventData, String url,
            int requestCode) {

        Intent intent = new Intent(parent, WebControlActivity.class);

        // Both branches store the URL under Config.APP_URL, so onCreate finds it whether or not an
        // event object was sent.
        if (eventData != null) {
            Bundle args = new Bundle();
            args.putParcelable(EVENT_OBJ_EXTRA, eventData);
            args.putString(Config.APP_URL, url);
            intent.putExtras(args);
        }
        else {
            intent.putExtra(Config.APP_URL, url);
        }

        // Any request code of 0 or more starts the activity for a result; -1 or below starts it
        // normally.
        if (requestCode > -1) {
            parent.startActivityForResult(intent, requestCode);
        }
        else {
            parent.startActivity(intent);
        }

    }

    @Override
    public void hideLiveEventProgress() {
        // The reference is cleared even when no dialog exists, so a second call is harmless.
        if (liveEventCreateProgressDialog != null) {
            liveEventCreateProgressDialog.dismiss();
        }
        liveEventCreateProgressDialog = null;
    }

    @Override
    public void hideProgress() {

        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    public void onBackPressed() {
        // When the close button is visible, back closes the activity. When it is hidden, the
        // page's own back handling is invoked through the bridge.
        if (closeButton.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
        else {
            webAppJSInterface.goBack();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcontrol);
        ButterKnife.bind(this);

        // Assumes the intent always carries extras: both startActivity paths put at least the URL.
        final Bundle extras = getIntent().getExtras();
        final String url = extras.getString(Config.APP_URL);
        EventData eventData = extras.getParcelable(EVENT_OBJ_EXTRA);

        // The Application is expected to implement HeadsetPreviewStateManager,
        // CameraDataAccessible and AppDataComponent; if it does not, these casts throw
        // ClassCastException.
        headsetPreviewStateManager = (HeadsetPreviewStateManager) getApplication();

        CameraDataAccessible dataApp = (CameraDataAccessible) getApplication();
        mPresenter = new WebControlPresenterImpl(this, dataApp,
                                                         (AppDataComponent) getApplication());

        mWebview = (WebView) findViewById(R.id.webview_camera_control);
        // The event object is handed to the presenter before the page loads, so the presenter can
        // return its id when the page asks through getLiveEventId.
        if (eventData != null) {
            LogUtil.v(TAG, "got event obj with id: "+eventData.getId());
            mPresenter.setCurrentLiveEventObj(eventData);
        }

        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        // The custom user agent lets the page know it is running inside this app.
        mWebview.getSettings().setUserAgentString(USER_AGENT_STRING);

        webAppJSInterface = new WebAppInterface(this, url, mPresenter);

        // The bridge is registered before loadUrl so the page's scripts can see the "Android"
        // object from the first load.
        mWebview.addJavascriptInterface(webAppJSInterface, JAVASCRIPT_INTERFACE_NAME);
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.loadUrl(url);

        mDataAccessor = ((CameraDataAccessible) getApplication()).getCameraDataAccessor();

        // After 5 seconds checks the camera's discover endpoint; on error the activity closes
        final Activity activity = this;
        // Disposed in onDestroy, so the check cannot finish an activity that has already been torn
        // down.
        mDisposable = Observable.timer(5L, TimeUnit.SECONDS)
                .flatMapSingle(tick -> mDataAccessor.verifyUrlConnection(
                        url + NativeConfig.slash() + NativeConfig.discover()))
                .subscribe(connected -> {
                    LogUtil.d(TAG, "Connected: " + connected);
                }, throwable -> {
                    LogUtil.e(TAG, throwable);
                    activity.setResult(Activity.RESULT_FIRST_USER);
                    activity.finish();
                });

        // The close button finishes without setting a result, unlike the connection-failure path,
        // which sets RESULT_FIRST_USER.
        closeButton.setOnClickListener(v -> {activity.finish();});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.v(TAG, "onDestroy");

        // Removing the bridge and destroying the WebView here means later bridge calls that post
        // to mWebview find it null.
        if(mDisposable!=null){
            mDisposable.dispose();
        }
        cleanupWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling, including onBackPressed,
        // does not run while the WebView has history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Assumes the new intent carries extras; a missing event object only logs, and the
        // presenter keeps its previous event.
        EventData eventData = intent.getExtras().getParcelable(EVENT_OBJ_EXTRA);
        if (eventData != null) {
            LogUtil.v(TAG, "onNewIntent got live Event obj with id: " + eventData.getId());
            if (mPresenter != null) {
                mPresenter.setCurrentLiveEventObj(eventData);
            }
        }
        else {
            LogUtil.v(TAG, "onNewIntent live event obj null");
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Re-sends the live event id to the page each time the screen resumes, for example after
        // returning from the event setup or details screens.
        String liveEventId = mPresenter.getLiveEventId();

        if (!TextUtils.isEmpty(liveEventId) && webAppJSInterface != null) {
            webAppJSInterface.recordLiveEventId(String.valueOf(liveEventId));
        }
        else {
            LogUtil.v(TAG,
                      "onResume not calling recordLiveEventId..." + "LiveEvent Id = " + liveEventId);
        }

        if (webAppJSInterface != null) {

            // Skips the "preview ended" notice when the preview was clicked 1000 ms or less ago.
            // For example, a click at time T and a resume at T+600 gives timeDiff 600, so the
            // method returns. A resume at T+1500 notifies the page and records the preview as
            // ended.
            if (headsetPreviewStateManager.getHeadsetPreviewState() != null
                    && headsetPreviewStateManager.getHeadsetPreviewState().headsetPreviewClicked) {
                long tempTimeStamp = System.currentTimeMillis();
                long timeDiff = tempTimeStamp
                        - headsetPreviewStateManager.getHeadsetPreviewState().timeStampHeadsetPreviewClicked;
                LogUtil.v(TAG, "onResume, timeDiff = " + timeDiff);

                if (timeDiff <= 1000) {
                    return;
                }
            }

            webAppJSInterface.notifyHeadsetPreviewEnded();
            headsetPreviewStateManager.recordHeadsetPreviewEnded();

        }
    }

    @Override
    public void onStop() {

        super.onStop();

        // The dialog is dismissed but the reference is kept, so a later hideProgress can still
        // dismiss and clear it.
        if (mProgress != null) {
            mProgress.dismiss();
        }

        if (mSnackBar != null) {
            mSnackBar.dismiss();
            mSnackBar = null;
        }

        // Presenter teardown happens on every stop, not only on destroy.
        mPresenter.destroy();
    }

    @Override
    public void openHeadsetPreview(ViewportConfig viewportConfig, CameraData cameraData) {
        LogUtil.v(TAG, "openHeadsetPreview");
        // The click time is recorded before the preview opens, so the 1000 ms check in onResume
        // and notifyJSBridgeReady can tell that the return came straight after a click.
        headsetPreviewStateManager.recordHeadsetPreviewStarted();
        Utils.openMonoViewForCameraPreview(this, viewportConfig, cameraData);
    }

    @Override
    public void openLiveEventDetails(EventData eventData) {
        LiveEventDetailsActivity.startActivity(this, eventData);
    }

    @Override
    public void openSetupLiveEventDetails(String eventId) {
        LogUtil.v(TAG, "openSetupLiveEventDetails");
        LiveEventDetailsSetupActivity.Companion.startActivity(this, eventId);
    }

    @Override
    public void setCloseButtonVisible(boolean visible) {
        LogUtil.d(TAG, "set close button visible: "+visible);
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCameraAuthError() {
        // One Snackbar is created lazily and shared by every show*Error method. The text is set
        // again on each call because the shared instance may still hold another method's message.
        if (mSnackBar == null) {
            mSnackBar = SnackBarHelper
                    .createSnackBar(this, snackBarView,
                                    getApplicationContext().getResources()
                                            .getString(R.string.auth_camera_failed), null,
                                    null);
        }
        mSnackBar.setText(R.string.auth_camera_failed);

        mSnackBar.show();
    }

    @Override
    public void showCameraAuthProgress() {
        this.createProgressDialogAndShow(
                getApplicationContext().getResources().getString(R.string.auth_camera));
    }

    @Override
    public void showCameraDataFetchError() {
        if (mSnackBar == null) {
            mSnackBar = SnackBarHelper
                    .createSnackBar(this, snackBarView,
                                    getApplicationContext().getResources()
                                            .getString(R.string.camera_data_fetch_error), null,
                                    null);
        }
        mSnackBar.setText(R.string.camera_data_fetch_error);

        mSnackBar.show();
    }

    @Override
    public void showEventNotFoundError() {
        if (mSnackBar == null) {
            mSnackBar = SnackBarHelper
                    .createSnackBar(this, snackBarView,
                                    getApplicationContext().getResources()
                                            .getString(R.string.event_not_found_error), null,
                                    null);
        }
        mSnackBar.setText(R.string.event_not_found_error);

        mSnackBar.show();
    }

    @Override
    public void showFetchCameraDataProgress() {
        this.createProgressDialogAndShow(
                getApplicationContext().getResources().getString(R.string.fetching_camera_data));
    }

    @Override
    public void showLiveEventCreationFailedError() {
        if (mSnackBar == null) {
            mSnackBar = SnackBarHelper
                    .createSnackBar(this, snackBarView,
                                    getApplicationContext().getResources()
                                            .getString(R.string.live_event_creation_failed), null,
                                    null);
        }
        mSnackBar.setText(R.string.live_event_creation_failed);

        mSnackBar.show();
    }

    @Override
    public void showLoadingStreamError() {

        if (mSnackBar == null) {
            mSnackBar = SnackBarHelper
                    .createSnackBar(this, snackBarView,
                                    getApplicationContext().getResources()
                                            .getString(R.string.error_fetching_stream_data), null,
                                    null);
        }
        mSnackBar.setText(R.string.error_fetching_stream_data);
        mSnackBar.show();
    }

    @Override
    public void showLogin() {
        LoginActivity.start(this, false);
    }

    public static final class WebAppInterface {

        private Context mContext;
        /**
         * Stored from the constructor's URL argument but not read by any method shown here.
         */
        private String mIp;

        private WebControlPresenter presenter;

        WebAppInterface(Context c, String playerIP, WebControlPresenter presenter) {
            this.mContext = c;
            this.mIp = playerIP;
            this.presenter = presenter;
        }

        /**
         * Returns nothing to the page; the id is pushed back asynchronously through
         * AndroidInterface.recordLiveEventId. String.valueOf turns a null id into the text "null".
         */
        @JavascriptInterface
        public void getLiveEventId() {
            String id = String.valueOf(presenter.getLiveEventId());
            recordLiveEventId(id);
        }

        @JavascriptInterface
        public void goBack() {

            // Evaluated on the WebView's thread; this is the path onBackPressed uses when the
            // close button is hidden.
            mWebview.post(() -> mWebview
                    .loadUrl("javascript:(function () {AndroidInterface.goBack();})()"));
        }

        @JavascriptInterface
        public void notifyHeadsetPreviewEnded() {
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.v(TAG, "notifyHeadsetPreviewEnded");
                    mWebview.loadUrl("javascript:(function () {AndroidInterface.notifyHeadsetPreviewEnded();})()");
                }
            });
        }

        @JavascriptInterface
        public void notifyJSBridgeReady() {
            LogUtil.v(TAG, "notifyJSBridgeReady");

            // Same one-second rule as onResume, run when the page reports its bridge is ready.
            // This covers a page that reloads after returning from the preview.
            if (headsetPreviewStateManager.getHeadsetPreviewState() != null
                    && headsetPreviewStateManager.getHeadsetPreviewState().headsetPreviewClicked) {
                long tempTimeStamp = System.currentTimeMillis();
                long timeDiff = tempTimeStamp
                        - headsetPreviewStateManager.getHeadsetPreviewState().timeStampHeadsetPreviewClicked;
                LogUtil.v(TAG, "notifyJSBridgeReady, timeDiff = " + timeDiff);
                if (timeDiff <= 1000) {
                    return;
                }
            }

            notifyHeadsetPreviewEnded();
            headsetPreviewStateManager.recordHeadsetPreviewEnded();
        }

        @JavascriptInterface
        public void openHeadsetPreview() {
            LogUtil.v(TAG, "headset preview clicked");
            presenter.handleOpenHeadsetPreview();
        }

        /**
         * The id is escaped before being placed inside a single-quoted JavaScript string, so
         * quotes or other characters in it cannot end the literal early.
         */
        @JavascriptInterface
        public void recordLiveEventId(final String id) {
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    mWebview.loadUrl("javascript:(function () {AndroidInterface.recordLiveEventId('"
                            + escapeForJsString(id) + "');})()");
                }
            });
        }

        private static String escapeForJsString(String value) {
            if (value == null) {
                return "null";
            }
            StringBuilder sb = new StringBuilder(value.length());
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                    sb.append(c);
                }
                else {
                    String hex = Integer.toHexString(c);
                    sb.append("\\u");
                    for (int p = hex.length(); p < 4; p++) {
                        sb.append('0');
                    }
                    sb.append(hex);
                }
            }
            return sb.toString();
        }

        @JavascriptInterface
        public void resumeLiveEventPreview(String eventId) {
            this.presenter.resumeLiveEventPreviewClicked(eventId);
        }

        @JavascriptInterface
        public void setCloseHidden(String value) {

            // Posted because the presenter ends up changing the close button, and views may only
            // be changed on the UI thread.
            mWebview.post(() -> {
                // Only the exact text "false" makes the button visible; any other value, including
                // null, hides it.
                presenter.setCloseButtonVisible("false".equals(value));
            });
        }

        @JavascriptInterface
        public void startLiveStream() {
            LogUtil.v(TAG, "startLiveStream clicked...");
            presenter.handleLiveStreamClicked();
        }

    }

}
