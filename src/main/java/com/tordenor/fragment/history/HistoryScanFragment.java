/*
 * Shows saved scan results from ScanResultCache in a RecyclerView whose adapter is handed the
 * results list, and switches between that list and an empty panel with a scan action. loadHistory,
 * the clear handler and the delete handler all change results in place and then call
 * notifyDataSetChanged and updateEmptyState. Views are built in onActivityCreated, the list
 * reloads on every onResume, and a clear button owned by the activity is shared with the other
 * history tab. Clicks go through the click tracer and the closures to handleClick or the static
 * confirm handlers.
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
import com.tordenor.adapter.ScanHistoryAdapter;
import com.tordenor.bean.ResultContent;
import com.tordenor.bean.ScanResultBean;
import com.tordenor.db.ScanResultCache;
import com.tordenor.callback.Callbacks;
import com.tordenor.util2.Assertions;
import com.tordenor.util2.IntentHelper;
import com.tordenor.widget.AlertDialogBuilder;
import com.document.pdf.scanner.docscan.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HistoryScanFragment extends BBaseFragment implements View.OnClickListener{
    ScanHistoryAdapter adapter;
    ScanResultCache dataStore;
    /**
     * Handed to the adapter in initViews and never reassigned; loadHistory and the confirm
     * handlers clear, refill or remove from it and then notify the adapter. Each change to a
     * CopyOnWriteArrayList copies its backing array.
     */
    List<ResultContent> results = new CopyOnWriteArrayList<>();
    private RecyclerView recyclerView;
    private ImageView clearButton;
    private View clearLabel;
    private RelativeLayout emptyContainer;
    private TextView emptyActionView;
    private boolean dataLoaded;
    /**
     * Mirrors the last visibility hint and stays false until setUserVisibleHint(true); initViews
     * and updateEmptyState use it to decide whether to touch the shared clear button.
     */
    private boolean userVisible = false;
    private View rootView;
    private OnPositionSelectedListener listener;

    public HistoryScanFragment() {
        dataStore = ScanResultCache.getInstance();
    }

    public static HistoryScanFragment newInstance(OnPositionSelectedListener listener) {
        HistoryScanFragment fragment = new HistoryScanFragment();
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so initViews and updateEmptyState can find their child views through it.
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the clear button and label are looked up in the activity's own views.
        initViews();
        // A fragment the system recreated has no listener: the host is the listener.
        if (listener == null) {
            // The cast throws ClassCastException if the host activity does not implement
            // OnPositionSelectedListener.
            listener = (OnPositionSelectedListener) getActivity();
        }
        // Set after initViews so setUserVisibleHint finds the views and adapter assigned.
        dataLoaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume; results changes only when the callback fires.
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
        // Stored before the dataLoaded check, so the value is kept even when the hint arrives
        // before the views exist.
        userVisible = isVisibleToUser;
        if (isVisibleToUser && dataLoaded) {
            // Decides from results, the list the adapter shows: with rows the button and label
            // appear and this tab takes the click; with none both hide and the click listener is
            // removed.
            if (results.size() != 0) {
                clearButton.setVisibility(View.VISIBLE);
                clearLabel.setVisibility(View.VISIBLE);
                clearButton.setOnClickListener(this);
            } else {
                clearButton.setVisibility(View.GONE);
                clearLabel.setVisibility(View.GONE);
                clearButton.setOnClickListener(null);
            }
        }
    }

    // The click is routed through the click tracer, which then runs handleClick
    @Override
    public void onClick(View v) {
        // The state array order fragment, view, join point must match the slots
        // ScanClickClosure.run reads.
        ClickTracer.aspectOf().traceClick(new ScanClickClosure(new Object[] {this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), LinearLayoutManager.VERTICAL));
        clearButton = getActivity().findViewById(R.id.iv_history_clear);
        clearLabel = getActivity().findViewById(R.id.tv_history_clear_label);
        // The button is shared: only the tab on screen takes it; the other takes it when shown.
        if (userVisible) {
            clearButton.setOnClickListener(this);
        }
        emptyContainer = rootView.findViewById(R.id.rl_history_empty);
        emptyActionView = rootView.findViewById(R.id.tv_empty_action);
        // Receives the results list, which stays empty until loadHistory's callback fills it.
        adapter = new ScanHistoryAdapter(getContext(), results);
        recyclerView.setAdapter(adapter);
        bindAdapter();
    }

    private void loadHistory() {
        dataStore.loadAsync(new Callbacks.ListCallback<ScanResultBean>() {
            @Override
            public void onLoaded(List<ScanResultBean> beans) {
                // Clears and refills in place, then notifies: a load of two beans leaves two
                // entries and shows the list, while a load of none shows the empty panel.
                results.clear();
                results.addAll(beans);
                adapter.notifyDataSetChanged();
                updateEmptyState(results.size() == 0);
            }

            @Override
            public void onFailed() {
                // On failure only Assertions.fail is called; results keeps its previous entries.
                Assertions.fail("Fail to load data from db");
            }
        });
    }

    private void updateEmptyState(boolean empty) {
        if (empty) {
            emptyContainer.setVisibility(View.VISIBLE);
            // The scan action is routed like the clear button, through onClick to the
            // tv_empty_action case in handleClick.
            emptyActionView.setOnClickListener(this);
            recyclerView.setVisibility(View.GONE);
            if (userVisible) {
                clearButton.setVisibility(View.GONE);
                clearLabel.setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.rc_view_divider_top).setVisibility(View.GONE);
            rootView.findViewById(R.id.rc_view_divider_bottom).setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (userVisible) {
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
        adapter.setListener(new RowListener(this));
    }
    /**
     * Static description of onClick, built once when the class loads; Factory.makeJP pairs it with
     * each click's target and view.
     */
    private static final JoinPoint.StaticPart clickJoinPoint;
    static {
        Factory factory = new Factory("HistoryScanFragment.java", HistoryScanFragment.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.fragment.history.HistoryScanFragment", "android.view.View", "v", "", "void"), 107);
    }

    /**
     * Static and given the fragment explicitly so the click closure can call it; it dispatches on
     * the view id, and any other id does nothing.
     */
    static final void handleClick(HistoryScanFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.iv_history_clear: {
                UsageRecorder.recordJoined("/APP/HISTORY_CLEAN");
                new AlertDialogBuilder(fragment.getActivity())
                        .setTitleAndMessage(R.string.alert_dialog_title, R.string.alert_dialog_message)
                        .setPositiveButton(R.string.alert_dialog_btn_ok, new ClearConfirmListener(fragment))
                        .setNegativeButton(R.string.alert_dialog_btn_cancel, AlertDialogBuilder.DISMISS_LISTENER)
                        .show();
                break;
            }
            case R.id.tv_empty_action:
                // Asks the host to select position 0, where the create tab sends 1.
                fragment.listener.onPositionSelected(0);
                UsageRecorder.recordJoined("/APP/HISTORY_NULL_SCAN");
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
        final HistoryScanFragment fragment;

        ClearConfirmListener(HistoryScanFragment fragment) {
            this.fragment = fragment;
        }

        static final void onClearConfirmed(ClearConfirmListener listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
            // Empties results and redraws before wiping the store, then forces the empty panel
            // since the list was just cleared.
            listener.fragment.results.clear();
            listener.fragment.adapter.notifyDataSetChanged();
            listener.fragment.dataStore.deleteAll();
            listener.fragment.updateEmptyState(true);
            UsageRecorder.recordJoined("/APP/HISTORY_CLEAN_ACK");
        }

        // The click is routed through the click tracer, which then runs onClearConfirmed
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Four state slots, listener, dialog, boxed button index and join point, which
            // ScanClearConfirmClosure.run unpacks in that order.
            ClickTracer.aspectOf().traceDialogClick(new ScanClearConfirmClosure(new Object[] {this, dialog, Conversions.intObject(which), Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
        }

        private static final JoinPoint.StaticPart clickJoinPoint;
        static {
            Factory factory = new Factory("HistoryScanFragment.java", ClearConfirmListener.class);
            clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.fragment.history.HistoryScanFragment$ClearConfirmListener", "android.content.DialogInterface:int", "dialog:which", "", "void"), 116);
        }
    }

    /**
     * Receives row taps and long presses from the adapter and reads rows from the fragment's
     * results by position.
     */
    static class RowListener implements ScanHistoryAdapter.ScanHistoryListener {
        final HistoryScanFragment fragment;

        RowListener(HistoryScanFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(int position) {
            // The bundle carries a source flag plus the type, formatted content and raw content of
            // the row at position, so position must be a valid index into results.
            Bundle bundle = new Bundle();
            bundle.putInt("scan_result_src", 1);
            bundle.putString("/RESULT_TYPE", fragment.results.get(position).getType());
            bundle.putString("/RESULT_JSON", fragment.results.get(position).getFormatContent());
            bundle.putString("/RESULT_RAW", fragment.results.get(position).getContent());
            IntentHelper.openResult(fragment.getActivity(), bundle);
            UsageRecorder.recordJoined("/APP/HISTORY_RESULT_CLICK", fragment.results.get(position).getType());
        }

        @Override
        public void onItemLongClick(View view, int position) {
            // Only OK deletes, through DeleteConfirmListener. Cancel just dismisses.
            new AlertDialogBuilder(fragment.getActivity())
                    .setTitleAndMessage(R.string.alert_dialog_delete_title, R.string.alert_dialog_delete_msg)
                    .setPositiveButton(R.string.alert_dialog_btn_ok, new DeleteConfirmListener(this, position))
                    .setNegativeButton(R.string.alert_dialog_btn_cancel, AlertDialogBuilder.DISMISS_LISTENER)
                    .show();
            // Records the long press; the OK press is recorded separately in onDeleteConfirmed.
            UsageRecorder.recordJoined("/APP/HISTORY_DELETE");
        }
    }

    /**
     * Holds the row listener and the row position from the long press until OK is pressed.
     */
    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final RowListener outer;
        final int position;

        DeleteConfirmListener(RowListener outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        static final void onDeleteConfirmed(DeleteConfirmListener listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
            // Reads the entry before removing it by index; in the other order the next row would
            // be deleted from the store. With rows A, B, C and position 1, B leaves the store and
            // results becomes A, C. The cast holds for entries added by loadHistory.
            listener.outer.fragment.dataStore.delete((ScanResultBean) listener.outer.fragment.results.get(listener.position));
            listener.outer.fragment.results.remove(listener.position);
            listener.outer.fragment.adapter.notifyDataSetChanged();
            // Deleting the last row leaves size 0 and shows the empty panel; otherwise the list
            // stays shown.
            listener.outer.fragment.updateEmptyState(listener.outer.fragment.results.size() == 0);
            UsageRecorder.recordJoined("/APP/HISTORY_DELETE_ACK");
        }

        // The click is routed through the click tracer, which then runs onDeleteConfirmed
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Same four-slot layout that ScanDeleteConfirmClosure.run expects.
            ClickTracer.aspectOf().traceDialogClick(new ScanDeleteConfirmClosure(new Object[] {this, dialog, Conversions.intObject(which), Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
        }

        private static final JoinPoint.StaticPart clickJoinPoint;
        static {
            Factory factory = new Factory("HistoryScanFragment.java", DeleteConfirmListener.class);
            clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.fragment.history.HistoryScanFragment$DeleteConfirmListener", "android.content.DialogInterface:int", "dialog:which", "", "void"), 205);
        }
    }
}
