/*
 * Shows a multi-choice dialog whose item labels come from the R.array.choiceErase resource, tracks
 * which item indexes are checked, and on OK passes that list to the host activity. onAttach binds
 * the activity as the listener, so the activity must implement OnEraseCompleteListener before the
 * OK handler in onCreateDialog can call it. The list of checked indexes lives only in the dialog
 * built by each onCreateDialog call. Cancel dismisses the dialog without calling the listener.
 */
package com.velvebex.curvetextonphoto.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvebex.curvetextonphoto.R;

import java.util.ArrayList;

public class EraseChoiceDialog extends DialogFragment {

    /**
     * Set in onAttach from the host activity and null before that.
     */
    public OnEraseCompleteListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the interface fails here, at attach time,
            // rather than later when OK is pressed.
            this.listener = (OnEraseCompleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCompleteListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Holds the checked item indexes in the order they were checked. It starts empty because
        // no item is preset, since the checked-state array passed below is null.
        final ArrayList<Integer> choices = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choice erase").setMultiChoiceItems(R.array.choiceErase, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    choices.add(which);
                } else if (choices.contains(which)) {
                    // Boxing with Integer.valueOf makes this remove by value. remove(which) with a
                    // plain int would remove by position, so unchecking item 3 while the list is
                    // [3] would throw.
                    choices.remove(Integer.valueOf(which));
                }
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the same list instance, so an empty list is delivered when nothing is
                // checked.
                listener.onChoicesSelected(choices);
                EraseChoiceDialog.this.dismiss();
            }
        }).setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EraseChoiceDialog.this.dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // getDialog is null when the fragment is not shown as a dialog, so the flag is only
            // set when a dialog exists.
            getDialog().setCanceledOnTouchOutside(false); // Disable close dialog when tap outside
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public interface OnEraseCompleteListener {
        void onChoicesSelected(ArrayList choices);
    }

}
