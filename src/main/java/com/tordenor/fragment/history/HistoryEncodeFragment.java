/*
 * Shows the saved create-history entries from EncodeResultCache in a RecyclerView and switches
 * between that list and an empty panel with a create action. Views are built in onActivityCreated,
 * the data is reloaded on every onResume through an async callback, and updateEmptyState keeps the
 * list, the dividers and the activity-owned clear button in line with the item count. View clicks
 * go through onClick, the click tracer and EncodeClickClosure to handleClick; dialog OK clicks go
 * through the two confirm listeners and their closures to onClearConfirmed or onDeleteConfirmed.
 * The nested static classes reach fragment state through package-private fields.
 */
package com.tordenor.fragment.history;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cootek.business.base.BBaseFragment;
import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.UsageRecorder;
import com.tordenor.adapter.DividerItemDecoration2;
import com.tordenor.adapter.EncodeHistoryAdapter;
import com.tordenor.bean.UserInputQRCodeBean;
import com.tordenor.db.EncodeResultCache;
import com.tordenor.callback.Callbacks;
import com.tordenor.util2.Assertions;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.LogUtils;
import com.tordenor.widget.AlertDialogBuilder;
import com.document.pdf.scanner.docscan.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

public class HistoryEncodeFragment extends BBaseFragment implements View.OnClickListener{

    /**
     * Package-private so the nested static listeners can clear it and remove rows; created in
     * initViews and filled by loadHistory, so it is null before onActivityCreated.
     */
    EncodeHistoryAdapter adapter;
    /**
     * Store the list is loaded from and deleted in; taken from EncodeResultCache.getInstance when
     * the fragment is constructed.
     */
    EncodeResultCache dataStore;
    private RecyclerView recyclerView;
    /**
     * Found in the activity layout, not in rootView; whichever history tab last called
     * setOnClickListener on it receives its clicks.
     */
    private ImageView clearButton;
    private View clearLabel;
    private RelativeLayout emptyContainer;
    private TextView emptyActionView;
    private TextView emptyHintView;
    /**
     * False until onActivityCreated has run initViews; setUserVisibleHint checks it so it never
     * touches views or the adapter before they are assigned.
     */
    private boolean dataLoaded;
    private View rootView;
    private OnPositionSelectedListener listener;

    public HistoryEncodeFragment() {
        dataStore = EncodeResultCache.getInstance();
    }

    /**
     * The listener is set here; a fragment the system recreates takes its host activity in
     * onActivityCreated. handleClick calls it without a null check.
     */
    public static HistoryEncodeFragment newInstance(OnPositionSelectedListener listener) {
        HistoryEncodeFragment fragment = new HistoryEncodeFragment();
        fragment.setListener(listener);
        return fragment;
    }

    private void setListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept because initViews and updateEmptyState find their child views through it.
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after the activity is created, because initViews looks up the clear button
        // and label in the activity's own views.
        initViews();
        // A fragment the system recreated has no listener: the host is the listener.
        if (listener == null) {
            // The cast throws ClassCastException if the host activity does not implement
            // OnPositionSelectedListener.
            listener = (OnPositionSelectedListener) getActivity();
        }
        // Set only after initViews, so a later visibility change finds clearButton and adapter
        // already assigned.
        dataLoaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so entries stored while another screen was in front appear; the
        // list changes only when the callback fires.
        loadHistory();
        UsageRecorder.recordJoined("/APP/HISTORY_SHOW");
    }

    /**
     * Called when the visibility of the fragment changes to the user.
     *
     * @param isVisibleToUser true if this view is visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onActivityCreated; the dataLoaded check skips the update
        // then, and initViews reads getUserVisibleHint itself.
        if (isVisibleToUser && dataLoaded) {
            // Uses the adapter's count from the last load: three rows show the button and label
            // and make this tab take its clicks, zero rows hide both.
            if (adapter.getItemCount() != 0) {
                clearButton.setVisibility(View.VISIBLE);
                clearLabel.setVisibility(View.VISIBLE);
                clearButton.setOnClickListener(this);
            } else {
                clearButton.setVisibility(View.GONE);
                clearLabel.setVisibility(View.GONE);
            }
        }
    }

    // The click is routed through the click tracer, which then runs handleClick
    @Override
    public void onClick(View v) {
        // The state array order fragment, view, join point must match the slots
        // EncodeClickClosure.run reads.
        ClickTracer.aspectOf().traceClick(new EncodeClickClosure(new Object[] {this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), LinearLayoutManager.VERTICAL));
        clearButton = getActivity().findViewById(R.id.iv_history_clear);
        clearLabel = getActivity().findViewById(R.id.tv_history_clear_label);
        // The button is shared: only the tab on screen takes it; the other takes it when shown.
        if (getUserVisibleHint()) {
            clearButton.setOnClickListener(this);
        }
        emptyContainer = rootView.findViewById(R.id.rl_history_empty);
        emptyActionView = rootView.findViewById(R.id.tv_empty_action);
        emptyHintView = rootView.findViewById(R.id.tv_history_empty_hint);
        // A fresh, empty adapter; rows arrive only when loadHistory's callback calls setItems.
        adapter = new EncodeHistoryAdapter();
        recyclerView.setAdapter(adapter);
        bindAdapter();
    }

    private void loadHistory() {
        dataStore.loadAsync(new Callbacks.ListCallback<UserInputQRCodeBean>() {
            @Override
            public void onLoaded(List<UserInputQRCodeBean> beans) {
                // Replaces the adapter's rows with the loaded list, then derives the empty state
                // from the new count: a load of no beans gives 0 and shows the empty panel.
                adapter.setItems(beans);
                updateEmptyState(adapter.getItemCount() == 0);
                LogUtils.logError("vz-HistoryFragment", "loadData " + beans);
            }

            @Override
            public void onFailed() {
                // On failure only Assertions.fail is called; the adapter keeps whatever rows it
                // had.
                Assertions.fail("Fail to load data from db");
            }
        });
    }

    /**
     * true shows the empty container with the create action and hides the list and dividers. false
     * reverses that. The clear button changes only while this tab is on screen.
     */
    private void updateEmptyState(boolean empty) {
        if (empty) {
            emptyContainer.setVisibility(View.VISIBLE);
            // The create action is routed like the clear button, through onClick to the
            // tv_empty_action case in handleClick.
            emptyActionView.setOnClickListener(this);
            emptyActionView.setText(R.string.create_now);
            emptyHintView.setText(R.string.history_empty_hint_create);
            recyclerView.setVisibility(View.GONE);
            if (getUserVisibleHint()) {
                clearButton.setVisibility(View.GONE);
                clearLabel.setVisibility(View.GONE);
            }
            // Dividers are looked up through rootView on each call rather than kept in fields.
            rootView.findViewById(R.id.rc_view_divider_top).setVisibility(View.GONE);
            rootView.findViewById(R.id.rc_view_divider_bottom).setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (getUserVisibleHint()) {
                clearButton.setVisibility(View.VISIBLE);
                clearLabel.setVisibility(View.VISIBLE);
                // Re-attaches the shared button, since the other tab may have taken it.
                clearButton.setOnClickListener(this);
            }
            rootView.findViewById(R.id.rc_view_divider_top).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rc_view_divider_bottom).setVisibility(View.VISIBLE);
        }
    }

    private void bindAdapter() {
        adapter.setItemListener(new RowListener(this));
    }

    /**
     * Static description of onClick, built once when the class loads; each click combines it with
     * the current target and argument through Factory.makeJP.
     */
    private static final JoinPoint.StaticPart clickJoinPoint;
    static {
        Factory factory = new Factory("HistoryEncodeFragment.java", HistoryEncodeFragment.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.fragment.history.HistoryEncodeFragment", "android.view.View", "v", "", "void"), 104);
    }

    /**
     * Static and given the fragment explicitly so EncodeClickClosure can call it; it dispatches on
     * the view id, and any id other than the clear button or the empty action does nothing.
     */
    static final void handleClick(HistoryEncodeFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.iv_history_clear: {
                UsageRecorder.recordJoined("/APP/HISTORY_CLEAN_CREATE");
                // Clearing needs confirmation. Only the OK button runs ClearConfirmListener;
                // cancel just dismisses.
                new AlertDialogBuilder(fragment.getActivity())
                        .setTitleAndMessage(R.string.alert_dialog_title, R.string.alert_dialog_message_create)
                        .setPositiveButton(R.string.alert_dialog_btn_ok, new ClearConfirmListener(fragment))
                        .setNegativeButton(R.string.alert_dialog_btn_cancel, AlertDialogBuilder.DISMISS_LISTENER)
                        .show();
                break;
            }
            case R.id.tv_empty_action:
                // Asks the host to select position 1; the scan tab sends 0 for the same action.
                fragment.listener.onPositionSelected(1);
                UsageRecorder.recordJoined("/APP/HISTORY_NULL_CREATE");
                break;
            default:
                break;
        }
    }

    /**
     * Positive-button handler for the clear dialog; being static, it reaches the fragment only
     * through its own field.
     */
    static class ClearConfirmListener implements DialogInterface.OnClickListener {
        final HistoryEncodeFragment fragment;

        ClearConfirmListener(HistoryEncodeFragment fragment) {
            this.fragment = fragment;
        }

        static final void onClearConfirmed(ClearConfirmListener listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
            // Clears the rows on screen and every stored entry, then forces the empty panel
            // without re-reading the count, since the adapter was just emptied.
            listener.fragment.adapter.clearItems();
            listener.fragment.dataStore.deleteAll();
            listener.fragment.updateEmptyState(true);
            UsageRecorder.recordJoined("/APP/HISTORY_CLEAN_ACK_CREATE");
        }

        // The click is routed through the click tracer, which then runs onClearConfirmed
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Four state slots, listener, dialog, boxed button index and join point, which
            // EncodeClearConfirmClosure.run unpacks in that order.
            ClickTracer.aspectOf().traceDialogClick(new EncodeClearConfirmClosure(new Object[] {this, dialog, Conversions.intObject(which), Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
        }

        private static final JoinPoint.StaticPart clickJoinPoint;
        static {
            Factory factory = new Factory("HistoryEncodeFragment.java", ClearConfirmListener.class);
            clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.fragment.history.HistoryEncodeFragment$ClearConfirmListener", "android.content.DialogInterface:int", "dialog:which", "", "void"), 113);
        }
    }

    /**
     * Receives row taps and long presses from the adapter and reaches the fragment through its
     * field.
     */
    static class RowListener implements EncodeHistoryAdapter.EncodeHistoryItemListener {
        final HistoryEncodeFragment fragment;

        RowListener(HistoryEncodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View view, UserInputQRCodeBean bean, int position) {
            String type = bean.getStrType();
            // Opens the encode screen for the tapped bean; the position argument is not used here.
            IntentHelper.openEncode(fragment.getActivity(), bean, 3);
            UsageRecorder.recordJoined("/APP/HISTORY_RESULT_CLICK_CREATE", type);
            LogUtils.logError("vz-HistoryFragment", "click start " + bean);
        }

        @Override
        public boolean onItemLongClick(View view, UserInputQRCodeBean bean, int position) {
            UsageRecorder.recordJoined("/APP/HISTORY_DELETE_CREATE");
            // A long press asks before deleting: the bean and its position at this moment are
            // captured in DeleteConfirmListener, and only OK runs the delete.
            new AlertDialogBuilder(fragment.getActivity())
                    .setTitleAndMessage(R.string.alert_dialog_delete_title, R.string.alert_dialog_delete_msg)
                    .setPositiveButton(R.string.alert_dialog_btn_ok, new DeleteConfirmListener(this, bean, position))
                    .setNegativeButton(R.string.alert_dialog_btn_cancel, AlertDialogBuilder.DISMISS_LISTENER)
                    .show();
            return true;
        }
    }

    /**
     * Holds the row listener, the bean and its position from the long press until OK is pressed.
     */
    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final RowListener outer;
        final UserInputQRCodeBean bean;
        final int position;

        DeleteConfirmListener(RowListener outer, UserInputQRCodeBean bean, int position) {
            this.outer = outer;
            this.bean = bean;
            this.position = position;
        }

        /**
         * The store deletes by bean but the adapter removes by position. The row at position must
         * still be that bean when OK is pressed.
         */
        static final void onDeleteConfirmed(DeleteConfirmListener listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
            listener.outer.fragment.dataStore.delete(listener.bean);
            listener.outer.fragment.adapter.removeItem(listener.position);
            // The empty state follows the count after removal: deleting the only row leaves 0 and
            // shows the empty panel, while with rows left the list stays shown.
            listener.outer.fragment.updateEmptyState(listener.outer.fragment.adapter.getItemCount() == 0);
            UsageRecorder.recordJoined("/APP/HISTORY_DELETE_ACK_CREATE", listener.bean.getStrType());
        }

        // The click is routed through the click tracer, which then runs onDeleteConfirmed
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Same four-slot layout that EncodeDeleteConfirmClosure.run expects.
            ClickTracer.aspectOf().traceDialogClick(new EncodeDeleteConfirmClosure(new Object[] {this, dialog, Conversions.intObject(which), Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
        }

        private static final JoinPoint.StaticPart clickJoinPoint;
        static {
            Factory factory = new Factory("HistoryEncodeFragment.java", DeleteConfirmListener.class);
            clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.fragment.history.HistoryEncodeFragment$DeleteConfirmListener", "android.content.DialogInterface:int", "dialog:which", "", "void"), 204);
        }
    }
}
