package com.obvanor.pizzapienza.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.models.CheckVersionModel;

/**
 * The app's one dialog at a time. Its buttons name onClickEvent in their layouts, so the screen's
 * onClickEvent gets their ids and decides what each does.
 */
public class CustomDialog {

    /**
     * CheckAppVersion's update type for an update the user must take.
     */
    private static final int UPDATE_TYPE_FORCED = 2;
    private static CustomDialog customDialog;
    private Dialog dialog;

    public static synchronized CustomDialog getInstance() {
        if (customDialog == null) {
            customDialog = new CustomDialog();
        }
        return customDialog;
    }

    /**
     * A message with one button, btnOk, labelled okText.
     */
    public void showAlert(Context context, String msg, boolean cancelable, String okText) {
        Dialog alert = create(context, R.layout.dialog_alert, msg, cancelable);
        ((Button) alert.findViewById(R.id.btnOk)).setText(okText);
        show(alert);
    }

    /**
     * The update question: btnNo labelled noText, btnYes labelled yesText. A forced update can't be
     * dismissed by back or an outside tap, only through its buttons.
     */
    public void showAlert(Context context, String msg, boolean cancelable, String noText, String yesText,
                          CheckVersionModel checkVersionModel) {
        boolean forced = checkVersionModel != null && checkVersionModel.getIsUpdateType() == UPDATE_TYPE_FORCED;
        Dialog alert = create(context, R.layout.dialog_update, msg, cancelable && !forced);
        ((Button) alert.findViewById(R.id.btnNo)).setText(noText);
        ((Button) alert.findViewById(R.id.btnYes)).setText(yesText);
        show(alert);
    }

    /**
     * Shows the page at url (the restaurant's social page) inside the app.
     */
    public void openSocialDialog(Context context, String url, boolean cancelable) {
        Dialog page = new Dialog(context);
        page.requestWindowFeature(Window.FEATURE_NO_TITLE);
        page.setContentView(R.layout.dialog_social);
        page.setCancelable(cancelable);
        page.setCanceledOnTouchOutside(true);
        WebView webView = page.findViewById(R.id.webSocial);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        show(page);
        if (page.getWindow() != null) {
            page.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window went with a finished activity
                e.printStackTrace();
            }
        }
        dialog = null;
    }

    private Dialog create(Context context, int layoutId, String msg, boolean cancelable) {
        Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(layoutId);
        alert.setCancelable(cancelable);
        TextView txtMessage = alert.findViewById(R.id.txtAlertMessage);
        txtMessage.setText(msg);
        txtMessage.setVisibility(msg == null ? View.GONE : View.VISIBLE);
        return alert;
    }

    private void show(Dialog next) {
        hide();
        dialog = next;
        dialog.show();
    }
}
