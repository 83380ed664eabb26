/*
 * Builds and shows AlertDialogs for callers: message boxes with one to three buttons, a multi-line
 * text editor, a phone-number editor, a single-choice list, an info box with a checkbox and an
 * integer editor. Each method creates its views, wires the button handlers and shows the dialog at
 * once. Results go back only through the listener or one of the nested callback interfaces.
 * Nothing is returned, and no state is kept between calls. The phone-number and info dialogs take
 * over their positive button after showing, so their callback can keep the dialog open.
 */
package com.callerex;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class DialogHelper {

    /**
     * Three-button message box. AlertDialog places each button by its role, not by the order of
     * the builder calls. A click runs that button's listener, which may be null, and then
     * dismisses the dialog.
     */
    public static void dialog(Context cxt, String message, String negativeOption, DialogInterface.OnClickListener negativeListener, String neutralOption, DialogInterface.OnClickListener neutralListener, String positiveOption, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setMessage(message).
                setNegativeButton(negativeOption, negativeListener).
                setNeutralButton(neutralOption, neutralListener).
                setPositiveButton(positiveOption, positiveListener);
        builder.create().show();
    }

    /**
     * Two-button variant used by dialogOkCancel and dialogYesNo. Its arguments put the positive
     * button first, unlike the three-button overload, which starts with the negative one.
     */
    public static void dialog(Context cxt, String message, String positiveOption, DialogInterface.OnClickListener positiveListener, String negativeOption, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setMessage(message).
                setPositiveButton(positiveOption, positiveListener).
                setNegativeButton(negativeOption, negativeListener);
        builder.create().show();
    }

    public static void dialog(Context cxt, String message, String ok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        // A null listener still makes the button close the dialog, so this is a plain
        // acknowledgement box.
        builder.setMessage(message).setPositiveButton(ok, null);
        builder.create().show();
    }

    public static void dialog(Context cxt, String message, String ok, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setMessage(message).setPositiveButton(ok, okListener);
        builder.create().show();
    }

    public static void dialogOkCancel(Context cxt, String message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        dialog(cxt, message, "Ok", ok, "Cancel", cancel);
    }

    public static void dialogYesNo(Context cxt, String message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        dialog(cxt, message, "Yes", yes, "No", no);
    }

    public static void dialogEditText(Context cxt, String text, DialogEditTextInterface dialogEditTextInterface) {
        LinearLayout linearLayout = new LinearLayout(cxt);
        int dp10 = 10;
        float scale = cxt.getResources().getDisplayMetrics().density;
        // Converts 10 dp to whole pixels, rounding to nearest. At density 2.0 this is 10 * 2.0 +
        // 0.5 = 20.5, cast down to 20 px. At density 1.5 it gives 15.5, so 15 px.
        int padding_10dp = (int) (dp10 * scale + 0.5f);
        // Pads the left, top and right only; the bottom padding is 0.
        linearLayout.setPadding(padding_10dp, padding_10dp, padding_10dp, 0);
        final EditText editText = new EditText(cxt);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setLayoutParams(layoutParams);
        editText.setText(text);
        // Fixes the box at five lines and pins the text to the top, so short text starts at the
        // upper edge.
        editText.setLines(5);
        editText.setGravity(Gravity.TOP);
        linearLayout.addView(editText);
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setView(linearLayout).
                setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read only when Ok is pressed. Edits are lost on Cancel, or
                        // when the dialog is cancelled by back or an outside touch.
                        dialogEditTextInterface.onSave(editText.getText().toString());
                    }
                }).
                setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Empty on purpose: the builder's own dismiss is all Cancel has to do.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    public static void dialogPhoneNumber(Context cxt, String title, String number, DialogPhoneNumberInterface dialogPhoneNumberInterface) {
        LinearLayout linearLayout = new LinearLayout(cxt);
        int dp10 = 10;
        float scale = cxt.getResources().getDisplayMetrics().density;
        int padding_10dp = (int) (dp10 * scale + 0.5f);
        linearLayout.setPadding(padding_10dp, padding_10dp, padding_10dp, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final EditText editText = new EditText(cxt);
        editText.setLayoutParams(layoutParams);
        editText.setText(number);
        editText.setGravity(Gravity.TOP);
        // The phone input type only picks the keyboard and does not check the text, so onSave may
        // receive any string.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        linearLayout.addView(editText);
        // The buttons are given null listeners here only so that they exist. Their real handlers
        // are attached in onShow below.
        final AlertDialog dialog = new AlertDialog.Builder(cxt).
                setView(linearLayout).
                setTitle(title).
                setPositiveButton("Ok", null).
                setNegativeButton("Cancel", null).
                create();
        // The buttons are fetched once the dialog is shown, when its views are in place. A
        // View.OnClickListener set on a button replaces the builder's handler, which would dismiss
        // on every click. That replacement is what lets onSave keep the dialog open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a callback the dialog always closes. With one, returning false
                        // keeps it open, so the user can correct the number.
                        boolean quit = true;
                        if (dialogPhoneNumberInterface != null)
                            quit = dialogPhoneNumberInterface.onSave(editText.getText().toString());
                        if (quit)
                            dialog.dismiss();
                    }
                });
                button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Replacing the handler also removed the automatic dismiss, so Cancel must
                        // close the dialog itself.
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    public static void dialogList(Context cxt, int layout, ArrayList<String> arrayList, DialogListInterface dialogListInterface) {
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(cxt);
        // layout is the row layout for each item. This ArrayAdapter constructor expects that
        // resource to be a TextView layout.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(cxt, layout);
        for (String item : arrayList)
            arrayAdapter.add(item);

        // setAdapter makes the list itself the dialog's content. A tap on a row reports its
        // position and text.
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                // which is the row's position in arrayList, because the items were added in order.
                // dialogListInterface is called without a null check, so it must not be null.
                dialogListInterface.onSelect(which, strName);
                dialog.dismiss();
            }
        });
        builderSingle.show();
    }

    public static void dialogInfo(Context cxt, String title, String message, String doNotShowAgainText, boolean doNotShowAgain, DialogInfoInterface dialogInfoInterface) {
        int dp10 = 10;
        float scale = cxt.getResources().getDisplayMetrics().density;
        int padding_10dp = (int) (dp10 * scale + 0.5f);
        LinearLayout dialoglinearLayout = new LinearLayout(cxt);
        dialoglinearLayout.setPadding(padding_10dp, padding_10dp, padding_10dp, 0);
        final CheckBox againCheckbox = new CheckBox(cxt);
        againCheckbox.setText(doNotShowAgainText);
        // The checkbox starts in the caller's stored state. Its current state is read only when Ok
        // is pressed.
        againCheckbox.setChecked(doNotShowAgain);
        dialoglinearLayout.addView(againCheckbox);
        // Only a positive button is declared. Its handler is replaced in onShow, as in
        // dialogPhoneNumber.
        final AlertDialog dialog = new AlertDialog.Builder(cxt).
                setView(dialoglinearLayout).
                setTitle(title).
                setMessage(message).
                setPositiveButton("Ok", null).
                create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Returning false from onOk keeps the dialog up. A null callback always
                        // closes it.
                        boolean quit = true;
                        if (dialogInfoInterface != null)
                            quit = dialogInfoInterface.onOk(againCheckbox.isChecked());
                        if (quit)
                            dialog.dismiss();
                    }
                });
                button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Integer editor. Ok passes the parsed text to onSave, and Cancel calls onQuit, as Ok does
     * when the text is empty or too long for an int.
     */
    public static void dialogEditInteger(Context cxt, int number, DialogEditIntegerInterface dialogEditIntegerInterface) {
        LinearLayout linearLayout = new LinearLayout(cxt);
        int dp10 = 10;
        float scale = cxt.getResources().getDisplayMetrics().density;
        int padding_10dp = (int) (dp10 * scale + 0.5f);
        linearLayout.setPadding(padding_10dp, padding_10dp, padding_10dp, 0);
        final EditText editText = new EditText(cxt);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setLayoutParams(layoutParams);
        // Shows the current value as decimal text. TYPE_CLASS_NUMBER brings up a digit keyboard
        // for the single line.
        editText.setText(String.valueOf(number));
        editText.setLines(1);
        editText.setGravity(Gravity.TOP);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        linearLayout.addView(editText);
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setView(linearLayout).
                setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The Integer result is unboxed into onSave's int parameter. For
                            // example, "2147483648" exceeds Integer.MAX_VALUE, so it lands in
                            // onQuit.
                            dialogEditIntegerInterface.onSave(Integer.valueOf(editText.getText().toString()));
                        } catch (NumberFormatException e) {
                            dialogEditIntegerInterface.onQuit();
                        }
                    }
                }).
                setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogEditIntegerInterface.onQuit();
                    }
                });
        builder.create().show();
    }

    /**
     * Receives the tapped row's position and its text.
     */
    public interface DialogListInterface {
        void onSelect(int which, String text);
    }

    public interface DialogEditTextInterface {
        void onSave(String text);
    }

    /**
     * onQuit covers Cancel and unparsable text. Dismissal by back or an outside touch calls
     * neither method.
     */
    public interface DialogEditIntegerInterface {
        void onSave(int number);
        void onQuit();
    }

    /**
     * Return true to let the dialog close, or false to keep it open with the text as entered.
     */
    public interface DialogPhoneNumberInterface {
        boolean onSave(String text);
    }

    /**
     * Receives the checkbox state. The return value decides whether the dialog closes, as for
     * DialogPhoneNumberInterface.
     */
    public interface DialogInfoInterface {
        boolean onOk(boolean doNotShowAgain);
    }
}
