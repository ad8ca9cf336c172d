/*
 * Shows alert dialogs and a progress dialog for one context, sending button taps to a
 * ButtonOnClick callback. Each alert method does nothing while the activity is finishing. The one
 * progressDialog field is shared by showProgressDialog and dismissProgressDialog, so callers pair
 * those two calls. The showAlertDialog1 overload without a callback parameter reads the boc field
 * instead, so boc has to be set beforehand.
 */
package my.velredor.cinemas.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context

/**
 * To show dialog
 */
class DialogUtil
/**
 * The context must be an Activity, because every alert method casts it; a plain application
 * context throws ClassCastException there.
 */
constructor(internal var context: Context) {
    internal var progressDialog: ProgressDialog? = null
    // Read only by the three-argument showAlertDialog1, and read when the button is tapped, not
    // when the dialog is shown.
    var boc: ButtonOnClick? = null

    /**
     * To show dialog
     */
    fun showAlertDialog(dialog_Title: String, dialog_Message: String, button_Message: String) {
        if (!(context as Activity).isFinishing) {
            // The button listener is empty; the platform closes the dialog on the click by itself.
            AlertDialog.Builder(context).setTitle(dialog_Title).setMessage(dialog_Message)
                .setNegativeButton(
                    button_Message
                ) { _, _ -> }.show()
        }
    }

    fun showAlertDialog1(
        dialog_Title: String,
        dialog_Message: String,
        button_Message: String,
        btn: ButtonOnClick
    ) {
        if (!(context as Activity).isFinishing) {
            // With setCancelable(false), neither the back key nor a tap outside closes the dialog,
            // so the only way out is the button, and onClickButton1 always runs.
            AlertDialog.Builder(context).setCancelable(false).setTitle(dialog_Title)
                .setMessage(dialog_Message)
                .setNegativeButton(
                    button_Message
                ) { _, _ -> btn.onClickButton1() }.show()
        }
    }

    fun showAlertDialog1(dialog_Title: String, dialog_Message: String, button_Message: String) {
        if (!(context as Activity).isFinishing) {
            // This variant stays cancelable, so the back key closes it without calling boc.
            AlertDialog.Builder(context).setTitle(dialog_Title).setMessage(dialog_Message)
                .setNegativeButton(
                    button_Message
                ) { _, _ -> boc!!.onClickButton1() }.show()
        }
    }

    fun showAlertDialog2(
        dialog_Title: String,
        dialog_Message: String,
        button_Message1: String,
        button_Message2: String,
        btn: ButtonOnClick
    ) {
        if (!(context as Activity).isFinishing) {
            // Positive maps to onClickButton1 and negative to onClickButton2. The dialog is not
            // cancelable, so exactly one of them runs.
            AlertDialog.Builder(context).setCancelable(false).setTitle(dialog_Title)
                .setMessage(dialog_Message)
                .setPositiveButton(
                    button_Message1
                ) { _, _ -> btn.onClickButton1() }.setNegativeButton(
                    button_Message2
                ) { _, _ -> btn.onClickButton2() }.show()
        }
    }

    fun showAlertDialog3(
        dialog_Title: String,
        dialog_Message: String,
        button_Message1: String,
        button_Message2: String,
        button_Message3: String,
        btn: ButtonOnClick
    ) {
        if (!(context as Activity).isFinishing) {
            // Positive, neutral and negative map to callbacks 1, 2 and 3. The dialog is
            // cancelable, so the back key closes it with no callback at all.
            AlertDialog.Builder(context).setTitle(dialog_Title).setMessage(dialog_Message)
                .setPositiveButton(
                    button_Message1
                ) { _, _ -> btn.onClickButton1() }.setNeutralButton(
                    button_Message2
                ) { _, _ -> btn.onClickButton2() }.setNegativeButton(
                    button_Message3
                ) { _, _ -> btn.onClickButton3() }.show()
        }
    }

    fun showProgressDialog(dialog_Title: String, dialog_Message: String) {
        // A new dialog is created only when none is showing. A second call while one is visible
        // keeps the first dialog and its texts.
        if (progressDialog != null) {
            if (!progressDialog!!.isShowing) {
                progressDialog = ProgressDialog.show(context, dialog_Title, dialog_Message)
            }
        } else {
            progressDialog = ProgressDialog.show(context, dialog_Title, dialog_Message)
        }
    }

    // Does nothing when no dialog was ever shown or it is already closed. The field keeps the old
    // instance, and the next showProgressDialog replaces it.
    fun dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    // Implementers must define all three methods, even for dialogs with only one or two buttons.
    interface ButtonOnClick {
        fun onClickButton1()
        fun onClickButton2()
        fun onClickButton3()
    }
}
