/*
 * Shows a centered rename dialog whose text field starts with the given name and the cursor at its
 * end. The OK and Cancel buttons are handled by separate listener classes that dismiss the dialog
 * and call onConfirm or onCancel. Dismissal itself, by any route, also reports the name through
 * onNameCommitted. show replaces a dialog already added under the same tag instead of stacking a
 * second one.
 */
package com.tordenor.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tordenor.widget.XEditText;
import com.document.pdf.scanner.docscan.R;

/**
 * Listener and initial name are held only in fields, never in arguments; a dialog the system
 * recreates takes its host activity as the listener.
 */
@SuppressLint("ValidFragment")
public class DocRenameDialogFragment extends DialogFragment {

    private String initialName;

    /**
     * Package-visible so the OK listener can read the entered text.
     */
    XEditText nameEditText;

    /**
     * Package-visible so both button listeners can call it; it stays null when neither newInstance
     * nor the host activity supplies one.
     */
    RenameListener listener;

    /**
     * The name is stored before onCreateDialog runs so bindViews can prefill it, and a null name
     * leaves the field empty.
     */
    public static DocRenameDialogFragment newInstance(RenameListener listener, String initialName) {
        DocRenameDialogFragment docRenameDialogFragment = new DocRenameDialogFragment();
        docRenameDialogFragment.setInitialName(initialName);
        docRenameDialogFragment.setListener(listener);
        return docRenameDialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog the system recreates has no listener: the host activity is the listener.
        if (listener == null && context instanceof RenameListener) {
            listener = (RenameListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.FragmentDialogStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.fragment_doc_rename_dialog, null);
        mDialog.setContentView(view);
        bindViews(view);
        // Touches outside leave the dialog open, but the back key still dismisses it.
        mDialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Together with FLAG_DIM_BEHIND, this darkens what lies behind the dialog by 0.6 on a
        // scale from 0 to 1.
        lp.dimAmount = 0.6f;
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        // A transparent window background means only the inflated layout's own background is
        // drawn, across the full screen width.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return mDialog;
    }

    private void bindViews(View rootView) {
        nameEditText = rootView.findViewById(R.id.x_edit);
        if (initialName != null) {
            nameEditText.setText(initialName);
            // Places the cursor after the last character, for example at position 6 for a
            // six-character name.
            nameEditText.setSelection(initialName.length());
        }
        rootView.findViewById(R.id.rename_ok).setOnClickListener(new RenameOkClickListener(this));
        rootView.findViewById(R.id.rename_cancel).setOnClickListener(new RenameCancelClickListener(this));
    }

    /**
     * Runs on every dismissal, after OK, cancel or back alike, reporting the trimmed text each
     * time. Without a listener nothing is reported.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onNameCommitted(nameEditText.getTrimmedString());
        }
    }

    public void setInitialName(String initialName) {
        this.initialName = initialName;
    }

    public void setListener(RenameListener listener) {
        this.listener = listener;
    }

    /**
     * Three callbacks from the dialog: cancel, confirm with the trimmed name, and a name report on
     * every dismissal.
     */
    public interface RenameListener {
        void onCancel();

        void onConfirm(String name);

        void onNameCommitted(String name);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removes an already-added fragment with this tag before adding the new one, so repeated
        // show calls leave a single dialog.
        Fragment f = manager.findFragmentByTag(tag);
        if (f != null && f.isAdded()) {
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove(f);
            trans.commit();
        }
        super.show(manager, tag);
    }
}
